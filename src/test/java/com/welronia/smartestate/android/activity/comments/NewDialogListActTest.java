/*
 * Tests for the newer question list, which wraps its list in MySwipeRefreshListview and pages on
 * scroll rather than through a footer. setUp logs in, checks that the starter called
 * actionDialogicalListAct really targets NewDialogListAct, and keeps the controller so a test can
 * pause and resume the screen. It waits for the first page of 15. The helpers read question text
 * from the refresh view's data adapter and click a tab by its index. One test covers paging, tabs
 * and opening a question; the other covers the message entry and the reload after asking.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.data.dto.QuestionBean;
import com.welronia.smartestate.android.view.MySwipeRefreshListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewDialogListActTest {

    private StubServer server;
    private ActivityController<NewDialogListAct> controller;
    private NewDialogListAct questions;
    /**
     * The data adapter read through getDataAdapter holds only questions; getListView gives the
     * ListView that shows them.
     */
    private MySwipeRefreshListview<?> refresh;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewDialogListAct.actionDialogicalListAct(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        assertEquals(NewDialogListAct.class.getName(), start.getComponent().getClassName());
        controller = Robolectric.buildActivity(NewDialogListAct.class, start).setup();
        questions = controller.get();
        refresh = questions.findViewById(R.id.lv_re_listview);
        list = refresh.getListView();
        Device.waitUntil("the first page", () -> refresh.getDataAdapter().getCount() == 15);
    }

    private String content(int position) {
        return ((QuestionBean) refresh.getDataAdapter().getItem(position)).getContent();
    }

    private void tab(int index) {
        questions.findViewById(R.id.title_tab_btn).findViewById(index).performClick();
    }

    @Test
    public void tabsPageTheCitysQuestionsAndARowOpensItsQuestion() {
        assertEquals("海湾一号的朝向怎么样？", content(0));
        // Selecting the last row, letting the device idle so the list lays out, and then reporting
        // an idle scroll state is what triggers the next page.
        list.setSelection(list.getCount() - 1);
        Device.idle();
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 17 questions in all, so the second page adds 2 and the last one sits at index 16.
        Device.waitUntil("the second page", () -> refresh.getDataAdapter().getCount() == 17);
        assertEquals("海湾一号什么时候交房？", content(16));

        tab(1);
        Device.waitUntil("the most answered", () -> content(0).equals("海湾一号有没有地下车位？"));
        // This list has no header row, so list adapter row 0 is question 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2个回答", ((TextView) row.findViewById(R.id.dialog_answer)).getText().toString());
        row.performClick();
        Intent open = shadowOf(questions).getNextStartedActivity();
        assertEquals(QuestionContentAct.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("questionId"));
        assertEquals("小王", open.getStringExtra("name"));

        // Tab 2 lists the logged-in user's own questions, of which the seed data has 2.
        tab(2);
        Device.waitUntil("my questions", () -> refresh.getDataAdapter().getCount() == 2);
        assertEquals("买房要准备哪些材料？", content(0));
    }

    @Test
    public void anAskedQuestionShowsOnReturnAndReadMessagesHideTheEntry() {
        View messages = questions.findViewById(R.id.dialog_sys_msg_layout);
        messages.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(questions).getNextStartedActivityForResult();
        assertEquals(DialogicaMessagelListAct.class.getName(), opened.intent.getComponent().getClassName());
        // The message screen is built only for its loading, which marks the user's messages read
        // on the server.
        Robolectric.buildActivity(DialogicaMessagelListAct.class, opened.intent).setup();
        Device.waitUntil("the messages read", () -> server.data.rows("qaMessages", m -> !m.getBooleanValue("read")).isEmpty());
        // Pausing and resuming re-checks unread messages, and with none left the entry is hidden.
        controller.pause().resume();
        Device.waitUntil("the message entry hidden", () -> messages.getVisibility() == View.GONE);

        questions.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(questions).getNextStartedActivityForResult();
        DialogicalSendAct send = Robolectric.buildActivity(DialogicalSendAct.class, ask.intent).setup().get();
        ((TextView) send.findViewById(R.id.question_send_edit)).append("哪里能办公积金？");
        send.findViewById(R.id.title_right).performClick();
        Device.waitUntil("the question published", send::isFinishing);
        // The ask screen's real result code is passed back rather than a literal, so the list
        // reloads only if publishing set it.
        shadowOf(questions).receiveResult(ask.intent, shadowOf(send).getResultCode(), null);
        Device.waitUntil("the reload", () -> content(0).equals("哪里能办公积金？"));
        // The reload replaces the list with the first page of 15 rather than adding a row.
        assertEquals(15, refresh.getDataAdapter().getCount());
    }
}
