/*
 * Robolectric tests of the followed-buildings list. Set-up logs in, follows buildings 1, 3 and 2
 * on the stub server, opens the list through its start helper and waits until the adapter holds
 * three rows. Rows are rendered by calling the adapter's getView directly. The edit button
 * switches between edit and delete, then removes ticked buildings from both the list and the
 * server.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.Buildings;
import com.welronia.smartestate.android.activity.house.NewHouseDetailInfoActivity;
import com.welronia.smartestate.android.data.dto.AroundDTO;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    private StubServer server;
    private CollectionActivity followed;
    /**
     * The pull-to-refresh view that owns the list and its data adapter; list is its inner
     * ListView.
     */
    private MySwipeRefreshListview<?> refresh;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        Buildings.follow(server, "1");
        Buildings.follow(server, "3");
        Buildings.follow(server, "2");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CollectionActivity.startAction(caller);
        followed = Robolectric.buildActivity(CollectionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        refresh = followed.findViewById(R.id.lv_re);
        list = refresh.getListView();
        // Rows arrive asynchronously from the server, so tests start only once all three are in.
        Device.waitUntil("the followed buildings", () -> refresh.getDataAdapter().getCount() == 3);
    }

    private String name(int position) {
        return ((AroundDTO) refresh.getDataAdapter().getItem(position)).buildingname;
    }

    @Test
    public void rowsShowTheBuildingsAndOpenTheirDetail() {
        View row = refresh.getDataAdapter().getView(0, null, list);
        // Row 0 is building 2, the last one followed, not the first.
        assertEquals("海湾公馆", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("28000元/m²", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("湖里区 五缘湾", ((TextView) row.findViewById(R.id.tv_house_location)).getText().toString());
        assertEquals("看房送礼", ((TextView) row.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.hui_text).getVisibility());
        assertEquals("鼓浪苑", name(1));

        // Clicking row 0 opens the detail screen with that row's AroundDTO as BUILD_BEAN_INFO. Its
        // index URL is built from the server.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(followed).getNextStartedActivity();
        assertEquals(NewHouseDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        AroundDTO building = (AroundDTO) detail.getSerializableExtra("BUILD_BEAN_INFO");
        assertEquals("2", building.buildingId);
        assertEquals(server.url() + "app/estate/building/normal/info/?buildingid=2", building.indexUrl);
    }

    @Test
    public void tickedBuildingsAreUnfollowedAndLeaveTheList() {
        Button right = followed.findViewById(R.id.title_right);
        right.performClick();
        // The first click enters edit mode and relabels the button; clicking again with nothing
        // ticked only shows a toast.
        assertEquals("删除", right.getText().toString());
        right.performClick();
        assertEquals("请选择楼盘", ShadowToast.getTextOfLatestToast());
        followed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("编辑", right.getText().toString());
        // Pressing back in edit mode leaves edit mode instead of closing the screen.
        assertFalse(followed.isFinishing());

        right.performClick();
        // Ticking the checkboxes of rows 1 and 2 through freshly built row views marks them for
        // removal.
        refresh.getDataAdapter().getView(1, null, list).findViewById(R.id.cb).performClick();
        refresh.getDataAdapter().getView(2, null, list).findViewById(R.id.cb).performClick();
        right.performClick();
        Device.waitUntil("the unfollow", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Device.waitUntil("the list without them", () -> refresh.getDataAdapter().getCount() == 1);
        assertEquals("海湾公馆", name(0));
        // Only one attentions row is left on the server, and the button is back to its edit label.
        assertEquals(1, server.data.rows("attentions", x -> true).size());
        assertEquals("编辑", right.getText().toString());
    }
}
