/*
 * Checks two comment lists served by the stub server. One shows the replies to a review with reply
 * and at-reply actions; the other shows who agreed with a review, including an unknown review and
 * a failed second page. Both activities are set up blank and loaded by calling doGetDataTask with
 * the review id. They report through application broadcasts, which broadcast() finds newest first.
 * Each test starts logged in through Accounts.logIn.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.base.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

/** Nothing in the app starts these two lists: their host hands them a review's id through doGetDataTask. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.server();
        Accounts.logIn();
    }

    private static ListAdapter rows(ListView list) {
        // The list adds header and footer views, so row counts and row views come from the wrapped
        // adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The newest broadcast of the action. */
    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scanning from the end lets the later of two broadcasts with the same action win, as the
        // two comment-bar checks below need.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void aReviewsRepliesOfferReplyAndAtReplyFromARow() {
        CommentListAct replies = Robolectric.buildActivity(CommentListAct.class).setup().get();
        replies.doGetDataTask("1");
        ListView list = replies.findViewById(R.id.list_refresh);
        Device.waitUntil("the replies", () -> rows(list).getCount() == 2);
        // Loading the replies also broadcasts the comment and agree counts, here 2 and 2.
        Intent counts = broadcast("com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_NUM");
        assertEquals("2", counts.getStringExtra("COMMENT"));
        assertEquals("2", counts.getStringExtra("GOOD"));

        View row = rows(list).getView(0, null, list);
        // A row's texts in order are author, date and content, then each reply; a reply to someone
        // reads "name 回复 target: text".
        assertEquals(Arrays.asList("老李", "2016-05-24", "同意，位置很好", "小王: 谢谢", "阿明 回复 小王: 我也这么觉得"), Device.texts(row));
        row.findViewById(R.id.comment_replay).performClick();
        Intent reply = broadcast("com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_BAR");
        assertEquals("REPLY", reply.getStringExtra("REPLAYTYPE"));
        assertEquals("老李", reply.getStringExtra("USERNAME"));
        // Replying to the review itself sends REPLY with the author's name and the review's
        // comment id c1.
        assertEquals("c1", reply.getStringExtra("REPLAYID"));

        ((ViewGroup) row.findViewById(R.id.replay_lay)).getChildAt(1).performClick();
        // Clicking the second reply line sends REPLYAT with that reply's author and user id, still
        // under comment c1.
        Intent atReply = broadcast("com.welronia.smartestate.intent.INTENT_ACTION_SHOW_COMMENT_BAR");
        assertEquals("REPLYAT", atReply.getStringExtra("REPLAYTYPE"));
        assertEquals("阿明", atReply.getStringExtra("USERNAME"));
        assertEquals("3", atReply.getStringExtra("ATUSERID"));
        assertEquals("c1", atReply.getStringExtra("REPLAYID"));
    }

    @Test
    public void whoAgreedWithAReviewAndNobodyForAnUnknownOne() {
        GoodListAct good = Robolectric.buildActivity(GoodListAct.class).setup().get();
        good.doGetDataTask("1");
        ListView list = good.findViewById(R.id.list_refresh);
        Device.waitUntil("who agreed", () -> rows(list).getCount() == 2);
        assertEquals(Arrays.asList("阿明"), Device.texts(rows(list).getView(1, null, list)));

        GoodListAct none = Robolectric.buildActivity(GoodListAct.class).setup().get();
        // Review 9 has no agrees, so the list hides and the no-data text shows.
        none.doGetDataTask("9");
        Device.waitUntil("the empty notice", () -> none.findViewById(R.id.no_data_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list_refresh).getVisibility());
    }

    @Test
    public void aFailedSecondPageOfAgreesKeepsTheFirstShown() {
        StubServer server = Device.server();
        // With the two agrees already there, review 1 ends with 16 agrees. That is one more than
        // the 15 rows the first page shows, so a next page exists to request.
        for (int i = 0; i < 14; i++) {
            JSONObject agree = new JSONObject();
            agree.put("commentId", "1");
            agree.put("userId", "2");
            server.data.insert("commentAgrees", agree);
        }
        GoodListAct good = Robolectric.buildActivity(GoodListAct.class).setup().get();
        good.doGetDataTask("1");
        ListView list = good.findViewById(R.id.list_refresh);
        Device.waitUntil("the first page", () -> rows(list).getCount() == 15);

        // Points the base address at one the test expects to fail, so the footer's next-page
        // request errors.
        Config.Uri.BASE_URIS[0] = "http://127.0.0.1:1/";
        // The footer is the list's last view and comes from the outer adapter, not the wrapped
        // one.
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        // The wait ends on either outcome: the footer back at its load-more text, or the list
        // hidden. The asserts then require the first.
        Device.waitUntil("the failed load", () -> "加载更多".equals(footer.getText().toString()) || list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, good.findViewById(R.id.no_data_txt).getVisibility());
        // The failed page adds nothing, and the first 15 rows stay shown.
        assertEquals(15, rows(list).getCount());
    }
}
