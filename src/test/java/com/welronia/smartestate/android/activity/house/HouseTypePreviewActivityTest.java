/*
 * Robolectric test of the floor plan carousel. It is opened with the building's plan list, fetched
 * through the app's ApiManager, and with plan 102 as the plan to show first. The test checks the
 * header texts for the current pager page and the call button. It then checks that tapping a
 * plan's picture opens HouseTypeDetailPreviewActivity with that plan's photos. Pager pages are
 * fragments looked up by their android:switcher tag.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseTypePreviewActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    @Test
    public void theCarouselShowsEachPlanAndATapOpensItsPhotos() throws Exception {
        HouseApplication app = (HouseApplication) RuntimeEnvironment.getApplication();
        // as the building page opens its floor plan link {"id":"102"}
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // getHouseTypeDetail("1") is called directly, so the plan data comes from the stub server
        // before the screen is built.
        HouseTypePreviewActivity.actionToHouseTypeAct(caller, app.getApiManager().getHouseTypeDetail("1").getInfo(), "102", false,
                "1", "0592-5550001", "NORMAL", null);
        HouseTypePreviewActivity plans = Robolectric.buildActivity(HouseTypePreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("B户型 四室两厅 128㎡", ((TextView) plans.findViewById(R.id.housetype_name)).getText().toString());
        assertEquals("9.8折", ((TextView) plans.findViewById(R.id.housetype_detail)).getText().toString());
        // Plan 102 opens as page 2 of 2, so the id picks the start page. The photo count view is
        // gone for this plan.
        assertEquals("2/2", ((TextView) plans.findViewById(R.id.housetype_count)).getText().toString());
        assertEquals(View.GONE, plans.findViewById(R.id.house_type_count).getVisibility());

        ((ViewPager) plans.findViewById(R.id.house_type_veiwpager)).setCurrentItem(0);
        assertEquals("A户型 三室两厅 89㎡", ((TextView) plans.findViewById(R.id.housetype_name)).getText().toString());
        assertEquals("3张", ((TextView) plans.findViewById(R.id.house_type_count)).getText().toString());
        assertEquals("1/2", ((TextView) plans.findViewById(R.id.housetype_count)).getText().toString());
        plans.findViewById(R.id.title_img_right_left).performClick();
        Intent dial = shadowOf(plans).getNextStartedActivity();
        // The call button dials the phone number passed when the screen was opened.
        assertEquals("tel:0592-5550001", dial.getDataString());

        // A page fragment's tag is "android:switcher:" plus the pager id, a colon and the
        // position, here 0.
        View page = plans.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.house_type_veiwpager + ":0").getView();
        // The picture becomes visible only after it loads, so the tap waits for it.
        Device.waitUntil("the plan's picture", () -> page.findViewById(R.id.house_preview_img_2).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.house_preview_img_2).performClick();
        HouseTypeDetailPreviewActivity photos = Robolectric.buildActivity(HouseTypeDetailPreviewActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        // The photo pager holds 3 pages, matching the 3张 shown for plan A.
        assertEquals(3, ((ViewPager) photos.findViewById(R.id.house_type_detail_veiwpager)).getAdapter().getCount());
    }
}
