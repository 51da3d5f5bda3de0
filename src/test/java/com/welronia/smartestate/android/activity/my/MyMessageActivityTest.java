/*
 * Checks the MyMessageActivity consultant list and how its unread badges behave under Robolectric
 * against the stub server. setUp logs in, launches the screen through its static starter and waits
 * for the two consultant rows. The test reads the badges, clicks the first consultant and checks
 * the page URL. It then fetches that URL as the page would, and brings the screen back through the
 * lifecycle so it reloads. The controller field is kept so the test can replay pause and resume on
 * the same activity.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private StubServer server;
    private ActivityController<MyMessageActivity> controller;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyMessageActivity.actionMyMessAct(caller);
        controller = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        MySwipeRefreshListview<?> refresh = controller.get().findViewById(R.id.mymess_refresh_listview);
        list = refresh.getListView();
        // Two rows is the full consultant list in the stub data, so later positions 0 and 1 are
        // the only rows.
        Device.waitUntil("the consultants", () -> refresh.getDataAdapter().getCount() == 2);
    }

    /**
     * Each call inflates a fresh row, so the badge always reflects the adapter's current item
     * rather than a view that has gone stale.
     */
    private TextView badge(int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.mess_new_count);
    }

    @Test
    public void openingAConsultantClearsItsUnreadBadge() throws Exception {
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李顾问", ((TextView) row.findViewById(R.id.mess_name)).getText().toString());
        // The first consultant has two unread messages and shows the badge; the second has none,
        // so its badge is hidden rather than showing zero.
        assertEquals("2", badge(0).getText().toString());
        assertEquals(View.VISIBLE, badge(0).getVisibility());
        assertEquals(View.GONE, badge(1).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        String url = page.getStringExtra(CooperationHouseBuildActivity.BUILD_URL);
        assertEquals(server.url() + "app/estate/myInformation/info?consultantId=c1&userId=1", url);
        // The badge is already hidden right after the click, before any reload, so the list clears
        // it locally.
        assertEquals(View.GONE, badge(0).getVisibility());

        // the page read the messages (as the web view does); back on the list, the reload keeps the badge off
        try (InputStream in = new URL(url).openStream()) {
            in.read();
        }
        // The old item is held by reference so that the wait below can spot the reload by
        // identity: a reloaded list holds new item objects.
        Object before = list.getAdapter().getItem(0);
        // Pausing and resuming replays leaving for the page and coming back, which is what makes
        // the list fetch again.
        controller.pause().resume();
        Device.waitUntil("the reload", () -> list.getAdapter().getItem(0) != before);
        // This check now runs on reloaded data, so it shows the server-side read holds and not
        // just the local clear.
        assertEquals(View.GONE, badge(0).getVisibility());
    }
}
