/*
 * Robolectric tests of the photo album, opened with album 12 of building 1, a phone number, the
 * CONTRACT type and a consult URL. setUp logs in and follows the building before building the
 * screen, and opens it with the followed flag set. The tests cover the group tabs, the pager's
 * per-photo number and description, the panorama link, unfavouriting and its broadcast, and the
 * consult button.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HousesPhotosActivityTest {

    private StubServer server;
    private HousesPhotosActivity album;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        // The building is followed on the server and the screen is opened with true, so the server
        // and the favourite button agree from the start.
        Buildings.follow(server, "1");
        HouseApplication app = (HouseApplication) RuntimeEnvironment.getApplication();
        // as the building page opens its album link {"id":"12"} of a followed partner building
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HousesPhotosActivity.actionToHousePhotoAct(caller, app.getApiManager().getHousePhotoDetail("1").getInfo(), "12", true,
                "1", "0592-5550001", "CONTRACT", server.url() + "consult");
        album = Robolectric.buildActivity(HousesPhotosActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    @Test
    public void groupsAreTabsAndThePagerShowsEachPhotosNumberAndDescription() {
        // The tab buttons are the children of the first child of smooth_tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) album.findViewById(R.id.smooth_tabs)).getChildAt(0);
        assertEquals("效果图", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The album first shows a group of 2 photos, not tab 0, along with the first photo's
        // number and description. That group offers the panorama link.
        assertEquals("1/2", text(R.id.pic_count_text));
        assertEquals("89㎡样板间客厅", text(R.id.pic_description));
        album.findViewById(R.id.pic_allpic_text).performClick();
        Intent panorama = shadowOf(album).getNextStartedActivity();
        // The panorama URL carries album 12 and photo index 0, and 全景图 is passed as the title,
        // both in CooperationHouseBuildActivity's extras.
        assertEquals(server.url() + "app/estate/photoAlbum/panorama?album=12&photo=0", panorama.getStringExtra(CooperationHouseBuildActivity.BUILD_URL));
        assertEquals("全景图", panorama.getStringExtra(CooperationHouseBuildActivity.BUILD_NAME));

        // Tab 0, 效果图, holds 3 photos and hides the panorama link. The count is the index plus 1
        // over the group size, so moving to index 1 shows "2/3".
        tabs.getChildAt(0).performClick();
        assertEquals("1/3", text(R.id.pic_count_text));
        assertEquals("小区正门", text(R.id.pic_description));
        assertEquals(View.GONE, album.findViewById(R.id.pic_allpic_text).getVisibility());
        ((ViewPager) album.findViewById(R.id.photo_pager_content)).setCurrentItem(1);
        assertEquals("2/3", text(R.id.pic_count_text));
        assertEquals("中心花园", text(R.id.pic_description));
    }

    @Test
    public void favouriteShowsTheStateItWasOpenedWithAndTogglesIt() {
        ImageButton favourite = album.findViewById(R.id.title_img_right);
        // The icon shows the opening state: favourite while followed, favourite_nol after
        // unfavouriting.
        assertEquals(R.drawable.favourite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        // Unfavouriting deletes the attentions record and swaps the icon. It also sends a
        // broadcast whose houseid extra is the building id, 1.
        Device.waitUntil("the unfavourite", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.data.find("attentions", "userId", "1"));
        assertEquals(R.drawable.favourite_nol, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("1", told.getStringExtra("houseid"));

        album.findViewById(R.id.title_img_right_left).performClick();
        // The consult button opens the consult URL given at launch.
        assertEquals(server.url() + "consult", shadowOf(album).getNextStartedActivity().getStringExtra(CooperationHouseBuildActivity.BUILD_URL));
    }
}
