/*
 * Robolectric tests for the question-message list, run against the stub server that Device hands
 * out. setUp resets the device, logs the seed user in and opens the list, which must show three
 * messages. open launches the screen through its own static starter from a bare caller, so the
 * test uses the intent the app really builds. It then waits on the wrapped adapter, because
 * messages arrive asynchronously. One test follows a message and its avatar to other screens and
 * checks the result on back; the other covers the offline cache and paging.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.QuestionMsgBean;
import com.welronia.smartestate.android.view.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogicaMessagelListActTest {

    /**
     * The tests seed extra rows through server.data before reopening the list.
     */
    private StubServer server;
    private DialogicaMessagelListAct messages;
    private PullRefreshListView list;
    /**
     * This is the data adapter inside the list's HeaderViewListAdapter, so its positions count
     * only messages, while list.getCount() also counts header and footer rows.
     */
    private ListAdapter rows;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        // Every test starts with the screen loaded and its three seeded messages shown; the second
        // test opens it again under other conditions.
        open(3);
    }

    /** Opens the messages as the question list does. */
    private void open(int count) {
        // A plain caller lets the starter's intent be read back from its shadow;
        // getNextStartedActivityForResult returns null if the starter stops using
        // startActivityForResult.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DialogicaMessagelListAct.actionDialogicaMessagelListAct(caller);
        messages = Robolectric.buildActivity(DialogicaMessagelListAct.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        list = messages.findViewById(R.id.question_msg_list_refresh);
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // waitUntil polls until the count is exactly the expected number, so a page that is too
        // short or too long both fail here.
        Device.waitUntil("the messages", () -> rows.getCount() == count);
    }

    @Test
    public void aMessageOpensItsQuestionAndTheAvatarTheAskersQuestions() {
        View row = rows.getView(0, null, list);
        // subList(1, 4) skips the row's first text and takes the sender, the message and the
        // question it concerns.
        assertEquals(Arrays.asList("阿明", "车位要另外买", "海湾一号有没有地下车位？"), Device.texts(row).subList(1, 4));
        // List position 1 is data row 0, because the list holds one header row ahead of the
        // wrapped adapter.
        list.performItemClick(row, 1, 0);
        Intent question = shadowOf(messages).getNextStartedActivity();
        assertEquals(QuestionContentAct.class.getName(), question.getComponent().getClassName());
        assertEquals("3", question.getStringExtra("questionId"));
        // The name passed on is the question's asker, not the sender shown on the row.
        assertEquals("小王", question.getStringExtra("name"));

        // The avatar in the same row opens the asker's own question list rather than the question.
        row.findViewById(R.id.dialog_msg_icon).performClick();
        Intent asker = shadowOf(messages).getNextStartedActivity();
        DialogicalQuesionListAct own = Robolectric.buildActivity(DialogicalQuesionListAct.class, asker).setup().get();
        assertEquals("小王的提问", ((TextView) own.findViewById(R.id.title_text)).getText().toString());
        // The grouped list is the first child of the R.id.list container.
        ListView grouped = (ListView) ((android.view.ViewGroup) own.findViewById(R.id.list)).getChildAt(0);
        Device.waitUntil("the asker's questions", () -> grouped.getAdapter().getCount() == 2);
        // Each grouped row starts with its group label, followed by the asker, the date and the
        // question; the second row's first text is a building label.
        assertEquals(Arrays.asList("其他", "小王", "2016-05-16", "买房要准备哪些材料？"),
                Device.texts(grouped.getAdapter().getView(0, null, grouped)).subList(0, 4));
        assertEquals("海湾一号", Device.texts(grouped.getAdapter().getView(1, null, grouped)).get(0));
        // Clicking position 1 in the grouped list opens question 3 with its asker's name, as the
        // message row did.
        grouped.performItemClick(grouped.getAdapter().getView(1, null, grouped), 1, 1);
        Intent open = shadowOf(own).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("questionId"));
        assertEquals("小王", open.getStringExtra("name"));

        messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must finish the screen with RESULT_OK, which the opener receives as its
        // activity result.
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
    }

    @Test
    public void offlineTheCachedMessagesShowAndOnlineTheyComeInPages() {
        // The first base URI points at an address where the test expects no server, so the reload
        // fails and the list can only show what setUp's load cached.
        Config.Uri.BASE_URIS[0] = "http://127.0.0.1:1/";
        open(3);
        assertEquals("车位要另外买", ((QuestionMsgBean) rows.getItem(0)).getContent());

        // Restoring the server URI lets the next open load online again.
        Config.Uri.BASE_URIS[0] = server.url();
        // 13 older messages for the seed user; the createTime day is 20 - i, so each later insert
        // is older and message 13 sorts last.
        for (int i = 1; i <= 13; i++) {
            JSONObject m = new JSONObject();
            m.put("id", "old" + i);
            m.put("userId", "1");
            m.put("fromUserId", "2");
            m.put("questionId", "16");
            m.put("content", "旧消息" + i);
            m.put("createTime", String.format("2016-04-%02d 10:00", 20 - i));
            server.data.insert("qaMessages", m);
        }
        // 3 seeded plus 13 inserted makes 16 messages; the first page holds 15 of them.
        open(15);
        // The list's last position is the paging footer; clicking it loads the 16th message, the
        // oldest inserted one.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        Device.waitUntil("the second page", () -> rows.getCount() == 16);
        assertEquals("旧消息13", ((QuestionMsgBean) rows.getItem(15)).getContent());
    }
}
