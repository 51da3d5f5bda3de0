/*
 * Robolectric tests of a building's review list, opened as the building page opens it: building id
 * 1, a phone number and the CONTRACT type. setUp keeps the ActivityController so a test can later
 * pause and resume the list. It also unwraps the HeaderViewListAdapter so counts include only
 * reviews, and it waits for the first page of 15. The tests cover paging through the footer, the
 * end-of-list toast, a pull refresh driven by touch events, a failed load, and a review written in
 * SendBuildHouseCommentsActivity that then heads the list.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.BuildCommentListBean1;
import com.welronia.smartestate.android.view.AbPullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseBuildCommentListActivityTest {

    private StubServer server;
    private ActivityController<HouseBuildCommentListActivity> controller;
    private HouseBuildCommentListActivity reviews;
    private AbPullListView list;
    private ListAdapter rows;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // as the building page opens its reviews link
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseBuildCommentListActivity.actionActionToHouseBuildCommentAct(caller, false, "1", "0592-5550001", "CONTRACT", null);
        // The controller is kept, not just the activity, because the review test pauses and
        // resumes the list to make it reload.
        controller = Robolectric.buildActivity(HouseBuildCommentListActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        reviews = controller.get();
        list = reviews.findViewById(R.id.build_comments_list);
        // The wrapped adapter leaves out the list's header and footer views, so getCount is the
        // number of reviews.
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Device.waitUntil("the first page", () -> rows.getCount() == 15);
    }

    private BuildCommentListBean1 row(int position) {
        // Adapter items are BuildCommentListBean1, so rows are checked by content, nick name, id
        // and age text.
        return (BuildCommentListBean1) rows.getItem(position);
    }

    @Test
    public void loadMoreAddsTheNextPageAndPullingReloadsTheFirst() {
        assertEquals("离地铁站步行五分钟，上下班很方便。", row(0).getContent());
        assertEquals("陈先生", row(0).getNickName());
        // The footer loads more. The second page adds 2 reviews (15 + 2 = 17), and all 17 ids must
        // differ, so no review repeats across pages.
        list.getFooter().performClick();
        Device.waitUntil("the second page", () -> rows.getCount() == 17);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 17; i++) {
            ids.add(row(i).getId());
        }
        assertEquals(17, ids.size());
        assertEquals("整体满意，准备下定了。", row(16).getContent());
        // A third footer click finds nothing more and only shows the all-loaded toast.
        list.getFooter().performClick();
        Device.waitUntil("the end", () -> "点评已全部加载".equals(ShadowToast.getTextOfLatestToast()));

        long now = SystemClock.uptimeMillis();
        // A down at y=10, a move to y=400 and an up make a 390-pixel downward drag that triggers
        // the pull refresh. The refresh reloads only the first page, bringing the count back from
        // 17 to 15.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        Device.waitUntil("the reload", () -> rows.getCount() == 15);
    }

    @Test
    public void aFailedLoadMoreKeepsTheReviewsShown() {
        // Pointing the first base URI at port 1 on the loopback address makes the next request
        // fail. The 15 reviews already loaded must stay, and the list must stay visible.
        Config.Uri.BASE_URIS[0] = "http://127.0.0.1:1/";
        list.getFooter().performClick();
        Device.waitUntil("the failed load", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(15, rows.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aReviewNeedsALogInAndTenCharactersAndThenLeadsTheList() throws Exception {
        // Without a login, the write button starts LoginActivity.
        reviews.findViewById(R.id.top_comments_btn_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reviews).getNextStartedActivity().getComponent().getClassName());
        Accounts.logIn();
        reviews.findViewById(R.id.top_comments_btn_layout).performClick();
        SendBuildHouseCommentsActivity write = Robolectric.buildActivity(SendBuildHouseCommentsActivity.class,
                shadowOf(reviews).getNextStartedActivity()).setup().get();
        EditText text = write.findViewById(R.id.building_comments_edit);
        // "户型不错，价格偏高" has 9 characters, one short of the minimum the toast names. The second text,
        // "户型不错，价格偏高了一点", has 12 and is accepted.
        text.setText("户型不错，价格偏高");
        write.findViewById(R.id.title_right).performClick();
        assertEquals("点评内容至少10个字符", ShadowToast.getTextOfLatestToast());
        text.setText("户型不错，价格偏高了一点");
        write.findViewById(R.id.title_right).performClick();
        // Sending succeeds with a toast and closes the writing screen.
        Device.waitUntil("the review", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(write.isFinishing());

        // Pausing and resuming the list makes it reload. The new review then comes first, with the
        // nick name 小王 and 刚刚 as its age.
        controller.pause().resume();
        Device.waitUntil("the list with the review", () -> "户型不错，价格偏高了一点".equals(row(0).getContent()));
        assertEquals("小王", row(0).getNickName());
        assertEquals("刚刚", row(0).getPastTime());
    }
}
