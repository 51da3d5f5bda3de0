/*
 * Drives the MyInventAndRecActivity list against the stub server under Robolectric. setUp resets
 * the device, logs in, and starts the screen through its own static starter from a bare caller
 * activity. It then waits until the first page of 15 rows has loaded. The single test reads the
 * first row, scrolls to the end to load the next page, then clicks a row and checks the intent
 * sent to CooperationHouseBuildActivity.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.data.dto.InventRecBean1;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyInventAndRecActivityTest {

    private StubServer server;
    private MyInventAndRecActivity customers;
    private MySwipeRefreshListview<?> refresh;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyInventAndRecActivity.actionInventRecAct(caller);
        // Building the screen from the intent the starter handed the caller means it gets exactly
        // the extras actionInventRecAct sets.
        customers = Robolectric.buildActivity(MyInventAndRecActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        refresh = customers.findViewById(R.id.lv_re);
        list = refresh.getListView();
        // The test's later counts depend on starting from exactly this first page.
        Device.waitUntil("the first page", () -> refresh.getDataAdapter().getCount() == 15);
    }

    @Test
    public void theNextPageAddsTheNextRowsAndARowOpensThePartnerPage() {
        // A null convert view makes getView inflate a fresh row, so the text comes from the
        // adapter's data for position 0 and not from a recycled view.
        TextView count = list.getAdapter().getView(0, null, list).findViewById(R.id.ir_house_info_count);
        assertEquals("1", count.getText().toString());

        // Selecting the last row, letting it settle, then reporting SCROLL_STATE_IDLE by hand
        // stands in for a user stopping at the bottom, which is what asks for the next page.
        list.setSelection(list.getCount() - 1);
        Device.idle();
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 15 rows plus a second page of 2 gives 17; index 15 is the first row of the new page.
        Device.waitUntil("the second page", () -> refresh.getDataAdapter().getCount() == 17);
        assertEquals("16", ((InventRecBean1) refresh.getDataAdapter().getItem(15)).getInfluenceNum());

        list.performItemClick(list.getChildAt(0), 2, 2);
        Intent page = shadowOf(customers).getNextStartedActivity();
        assertEquals(CooperationHouseBuildActivity.class.getName(), page.getComponent().getClassName());
        // The expected link is built from server.url(), so it holds whatever address the stub
        // server runs on.
        assertEquals(server.url() + "app/estate/influenceCustomer/info?id=103", page.getStringExtra(CooperationHouseBuildActivity.BUILD_URL));
        assertEquals(CooperationHouseBuildActivity.COIN_INTO_ACTION, page.getIntExtra(CooperationHouseBuildActivity.BUILD_ACTION_TAG, 0));
    }
}
