/*
 * A single test drives the older question list through its paging footer, its sort tabs, opening a
 * question and the reload after a question is asked. The screen is launched through its static
 * starter from a bare caller, and every check reads the data adapter wrapped inside the list's
 * header adapter. Because loading is asynchronous, each step waits on the adapter's content before
 * asserting.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.data.dto.QuestionBean;
import com.welronia.smartestate.android.view.PullRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Device;
import stubserver.StubServer;

/** The older twin of NewDialogListAct, on PullRefreshListView with its own paging. */
@RunWith(RobolectricTestRunner.class)
public class DialogicalListActTest {

    @Test
    public void tabsPageAndAReturnFromAskingReloadsTheFirstPage() throws Exception {
        Device.reset();
        StubServer server = Device.server();
        Accounts.logIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DialogicalListAct.actionDialogicalListAct(caller);
        DialogicalListAct questions = Robolectric.buildActivity(DialogicalListAct.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PullRefreshListView list = questions.findViewById(R.id.list_refresh);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The seed data holds 17 questions for the city, so the first page shows 15 and the footer
        // later adds 2.
        Device.waitUntil("the first page", () -> rows.getCount() == 15);

        // The last list position is the paging footer; clicking it appends the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        Device.waitUntil("the second page", () -> rows.getCount() == 17);

        // The tab buttons inside title_tab_btn carry view ids equal to their index; tab 1 sorts by
        // answers.
        questions.findViewById(R.id.title_tab_btn).findViewById(1).performClick();
        Device.waitUntil("the most answered", () -> "海湾一号有没有地下车位？".equals(((QuestionBean) rows.getItem(0)).getContent()));
        rows.getView(0, null, list).performClick();
        Intent open = shadowOf(questions).getNextStartedActivity();
        assertEquals(QuestionContentAct.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("questionId"));

        questions.findViewById(R.id.title_tab_btn).findViewById(0).performClick();
        Device.waitUntil("the latest", () -> "海湾一号的朝向怎么样？".equals(((QuestionBean) rows.getItem(0)).getContent()));
        // title_right opens the ask screen for a result.
        questions.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(questions).getNextStartedActivityForResult();
        assertEquals(DialogicalSendAct.class.getName(), ask.intent.getComponent().getClassName());
        // The new question is inserted straight into the server store with a later createTime than
        // any seed row, so the latest tab lists it first.
        JSONObject asked = new JSONObject();
        asked.put("id", "99");
        asked.put("userId", "1");
        asked.put("city", "350200");
        asked.put("buildingName", "");
        asked.put("content", "今年还会降价吗？");
        asked.put("createTime", "2016-06-01 09:00");
        server.data.insert("questions", asked);
        // Result code 1 is what DialogicalSendAct sets after publishing, and it makes the list
        // reload.
        shadowOf(questions).receiveResult(ask.intent, 1, null);
        Device.waitUntil("the reload", () -> "今年还会降价吗？".equals(((QuestionBean) rows.getItem(0)).getContent()));
        // The reload replaces the list with the first page; if it appended instead, the count
        // would be 18.
        assertEquals(15, rows.getCount());
    }
}
