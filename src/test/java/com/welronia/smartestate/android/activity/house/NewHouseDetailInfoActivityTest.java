/*
 * Robolectric tests drive the building detail screen for building 1 against the stub server. Each
 * test opens the screen through the start helper the followed list uses, then waits until its
 * WebView has loaded the info page. Links the page would follow are passed straight to the
 * WebView's client. Results are read from the next started Intent, the WebView's last loaded URL,
 * the title icon's drawable, toasts or a popup window. Favourite and consult clicks are checked
 * before and after logging in, together with the server's attentions table.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.activity.my.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewHouseDetailInfoActivityTest {

    private StubServer server;
    private NewHouseDetailInfoActivity detail;
    private WebView web;
    private String page;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Expected info URL for building 1. It is built only after the server is obtained, and
        // later checks append &uid=1 or &consult=1 to it.
        page = server.url() + "app/estate/building/normal/info/?buildingid=1";
    }

    /** Opens building 1 as the followed-buildings list does and waits for its page. */
    private void open() {
        // A plain Activity calls the real start helper, so the Intent and its extras are the ones
        // the app builds; the detail screen is then created from that recorded Intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewHouseDetailInfoActivity.actionToNewHouseDetailAct(caller, Buildings.seaBay(server));
        detail = Robolectric.buildActivity(NewHouseDetailInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        web = detail.findViewById(R.id.house_detail_webview);
        // The page loads asynchronously, so checks made before this wait would find no loaded URL.
        Device.waitUntil("the page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
    }

    private int favouriteIcon() {
        ImageButton icon = detail.findViewById(R.id.title_img_right);
        // Gives the resource id the icon's drawable was created from, or 0 when there is none, so
        // it can be compared with R.drawable ids.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private String next() {
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Each call takes the next started Intent off the queue and gives its class name, or null
        // when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theLinksOfThePageOpenAlbumFloorPlansReviewsMapAndShare() throws Exception {
        Accounts.logIn();
        Buildings.follow(server, "1");
        Buildings.locate();
        open();
        Device.waitUntil("the favourite state", () -> favouriteIcon() == R.drawable.favourite);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The apartment link is retried until the client handles it and a screen starts. next() in
        // the condition consumes that Intent, so the album check below reads the one after it.
        Device.waitUntil("album and floor plans", () -> client.shouldOverrideUrlLoading(web,
                server.url() + "hmf_building_apartment:" + URLEncoder.encode("{\"id\":\"102\"}")) && next() != null);

        client.shouldOverrideUrlLoading(web, server.url() + "hmf_building_photos:" + URLEncoder.encode("{\"id\":\"12\"}"));
        Intent album = shadowOf(detail).getNextStartedActivity();
        assertEquals(HousesPhotosActivity.class.getName(), album.getComponent().getClassName());
        // The id in the JSON after the photos scheme becomes the album's selected id. The
        // collection flag is true because building 1 was followed.
        assertEquals("12", album.getStringExtra("HOUSE_PHOTO_DATA_SELECID"));
        assertTrue(album.getBooleanExtra(HousesPhotosActivity.HOUSE_COLLECTION_STATE, false));
        client.shouldOverrideUrlLoading(web, server.url() + "hmf_building_qa");
        assertEquals(HouseBuildCommentListActivity.class.getName(), next());

        client.shouldOverrideUrlLoading(web, server.url() + "hmf_building_location");
        assertEquals("http://api.map.baidu.com/marker?location=24.47,118.12&title=海湾一号&content=思明区莲前路1号&output=html&src=com.welronia.smartestate.android",
                shadowOf(web).getLastLoadedUrl());
        String share = "{\"title\":\"海湾一号\",\"desc\":\"海景三房\",\"link\":\"" + page + "\",\"imgUrl\":\"" + server.url() + "img/building1.png\"}";
        // The share JSON is encoded as UTF-8 because it holds non-ASCII text; the link succeeds
        // when a popup window is showing.
        client.shouldOverrideUrlLoading(web, server.url() + "share?share_data:" + URLEncoder.encode(share, "UTF-8"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void favouriteAndConsultNeedALogInAndTheUserIsAddedToThePageOnce() throws Exception {
        open();
        Device.waitUntil("the favourite state", () -> favouriteIcon() == R.drawable.favourite_nol);
        detail.findViewById(R.id.title_img_right_left).performClick();
        // With no user set, both the consult button and the favourite button open LoginActivity.
        assertEquals(LoginActivity.class.getName(), next());
        detail.findViewById(R.id.title_img_right).performClick();
        assertEquals(LoginActivity.class.getName(), next());

        Accounts.logIn();
        detail.findViewById(R.id.title_img_right).performClick();
        Device.waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.favourite, favouriteIcon());
        // Favouriting adds an attentions row for user 1, and the second click removes it again.
        assertNotNull(server.data.find("attentions", "userId", "1"));
        detail.findViewById(R.id.title_img_right).performClick();
        Device.waitUntil("the unfavourite", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.data.find("attentions", "userId", "1"));

        // the log in, then a favourite change on another screen, tell the page
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));
            // Device.idle after each broadcast lets it be delivered before the next one and before
            // the URL check.
            Device.idle();
        }
        assertEquals(page + "&uid=1", shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.title_img_right_left).performClick();
        Intent consult = shadowOf(detail).getNextStartedActivity();
        assertEquals(page + "&consult=1", consult.getStringExtra(CooperationHouseBuildActivity.BUILD_URL));
    }
}
