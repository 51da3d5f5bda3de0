/*
 * Tests for the question detail screen, which lists answers with their reply lines and praise
 * state and takes new answers, replies and @replies. setUp only logs in; each test calls open with
 * the answer count it expects, because the second test seeds extra answers before the screen
 * loads. open launches question 3 through the screen's starter for a result and waits on the
 * wrapped answer adapter. send drives the separate answer screen from the intent the detail screen
 * started and waits for it to finish.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.data.dto.Comment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionContentActTest {

    private StubServer server;
    private QuestionContentAct detail;
    private ListView list;
    private ListAdapter answers;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
    }

    /** Opens question 3 (小王's) as the question list does. */
    private void open(int answerCount) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens question 3 with its content and asker, as the question list passes them.
        QuestionContentAct.actionQuestionContentAct(caller, "3", "海湾一号有没有地下车位？", "", "小王", "2016-05-03", "1");
        detail = Robolectric.buildActivity(QuestionContentAct.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        list = detail.findViewById(R.id.list_refresh);
        answers = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Device.waitUntil("the answers", () -> answers.getCount() == answerCount);
    }

    private Comment answer(int position) {
        return (Comment) answers.getItem(position);
    }

    private View row(int position) {
        // Each call builds a fresh row from the current item, so a row is fetched again after the
        // data changes.
        return answers.getView(position, null, list);
    }

    /** Writes and sends the text in the answer screen the intent opens. */
    private void send(Intent write, String text) {
        QuestionAanswerActtivity screen = Robolectric.buildActivity(QuestionAanswerActtivity.class, write).setup().get();
        ((EditText) screen.findViewById(R.id.building_comments_edit)).append(text);
        screen.findViewById(R.id.title_right).performClick();
        Device.waitUntil("the answer sent", screen::isFinishing);
    }

    @Test
    public void answersShowTheirRepliesAndAgreesAndTakeAnswersRepliesAndPraise() {
        open(2);
        assertEquals("共2条回答", ((TextView) detail.findViewById(R.id.replay_num)).getText().toString());
        assertEquals("有，一户一个车位", answer(1).getContent());
        ViewGroup lines = row(1).findViewById(R.id.dialog_question_layout);
        // Each child of dialog_question_layout is one reply line of the form
        // "sender回复receiver:text".
        assertEquals(Arrays.asList("小王回复老李:谢谢！", "阿明回复小王:不客气，我也买了"), Device.texts(lines));

        // The first click sets myAgree to YES and the icon to the selected drawable; a second
        // click sets it back to NO.
        row(1).findViewById(R.id.dialog_praise).performClick();
        Device.waitUntil("the praise", () -> "YES".equals(answer(1).getMyAgree()));
        ImageView praise = row(1).findViewById(R.id.dialog_praise);
        assertEquals(R.drawable.comment_detail_good_sel, shadowOf(praise.getDrawable()).getCreatedFromResId());
        praise.performClick();
        Device.waitUntil("the praise taken back", () -> "NO".equals(answer(1).getMyAgree()));

        row(0).findViewById(R.id.dialog_answer).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        // The answer button on row 0 opens a REPLY to that answer, whose id is a2.
        assertEquals("REPLY", reply.getStringExtra(QuestionAanswerActtivity.ANSWER_TYPE));
        assertEquals("a2", reply.getStringExtra(QuestionAanswerActtivity.REPLY_ID));
        assertEquals("阿明", reply.getStringExtra(QuestionAanswerActtivity.REPLY_NAME));

        ((ViewGroup) row(1).findViewById(R.id.dialog_question_layout)).getChildAt(2).performClick();
        Intent atReply = shadowOf(detail).getNextStartedActivity();
        assertEquals("REPLYAT", atReply.getStringExtra(QuestionAanswerActtivity.ANSWER_TYPE));
        assertEquals("3", atReply.getStringExtra(QuestionAanswerActtivity.ATUSER_ID));
        assertEquals("a1", atReply.getStringExtra(QuestionAanswerActtivity.REPLY_ID));
        send(atReply, "同意");
        Device.waitUntil("the @reply shown", () -> Device.texts(row(1)).contains("小王回复阿明:同意"));
        // After something is sent, the detail screen sets result code 1 for its opener.
        assertEquals(1, shadowOf(detail).getResultCode());

        detail.findViewById(R.id.question_add_answer).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        // A top-level answer carries an empty REPLY_ID.
        assertEquals("", write.getStringExtra(QuestionAanswerActtivity.REPLY_ID));
        send(write, "地下二层都是车位");
        // The new answer is listed first and the total goes from 2 to 3.
        Device.waitUntil("the new answer first", () -> "地下二层都是车位".equals(answer(0).getContent()));
        assertEquals("共3条回答", ((TextView) detail.findViewById(R.id.replay_num)).getText().toString());
    }

    @Test
    public void anInlineAnswerOfAtMost168CharactersReloadsTheFirstPage() {
        // 14 older answers for question 3, with createTimes earlier than the seeded ones so they
        // sort after them.
        for (int i = 1; i <= 14; i++) {
            JSONObject old = new JSONObject();
            old.put("id", "old" + i);
            old.put("questionId", "3");
            old.put("userId", "2");
            old.put("content", "旧回答" + i);
            old.put("createTime", String.format("2016-04-%02d 10:00", i));
            server.data.insert("qaAnswers", old);
        }
        // 2 seeded plus 14 inserted makes 16 answers, of which the first page shows 15.
        open(15);

        EditText inline = detail.findViewById(R.id.dialog_write_answer);
        // 169 characters, one over the limit: the inline field keeps 168 and shows the limit
        // toast.
        char[] many = new char[169];
        Arrays.fill(many, '答');
        inline.append(new String(many));
        assertEquals("字数不能超过168个", ShadowToast.getTextOfLatestToast());
        assertEquals(168, inline.length());

        inline.setText("我来补充一句");
        detail.findViewById(R.id.dialog_send_answer).performClick();
        Device.waitUntil("the first page again", () -> "我来补充一句".equals(answer(0).getContent()));
        // The inline send reloads the first page instead of appending, so the count stays at 15
        // although 17 answers exist.
        assertEquals(15, answers.getCount());
    }
}
