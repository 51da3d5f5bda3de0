/*
 * Tests for the ask screen: the length limit and counter, picking a building through system
 * search, the login requirement and publishing. setUp opens the screen through its starter, which
 * uses startActivityForResult. It keeps the controller so pickBuilding can hand the screen a new
 * ACTION_SEARCH intent, the way the system search returns a pick. setUp does not log in; only the
 * publishing test calls Accounts.logIn.
 */
package com.welronia.smartestate.android.activity.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogicalSendActTest {

    private StubServer server;
    private ActivityController<DialogicalSendAct> controller;
    private DialogicalSendAct ask;
    private EditText text;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DialogicalSendAct.actionDialogicalSendAct(caller);
        controller = Robolectric.buildActivity(DialogicalSendAct.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        ask = controller.get();
        text = ask.findViewById(R.id.question_send_edit);
    }

    /** The building picked in the system search comes back as a new search intent. */
    private void pickBuilding(String query) {
        // newIntent delivers the intent to onNewIntent on the running screen, carrying the query
        // in SearchManager.QUERY.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    @Test
    public void aQuestionAboutABuildingIsPublishedAndAnswered() throws Exception {
        Accounts.logIn();
        text.append("请问什么时候交房");
        // The counter shows what is left: the question is 8 characters, so 168 - 8 = 160.
        assertEquals("160", ((TextView) ask.findViewById(R.id.question_send_word)).getText().toString());
        pickBuilding("@海湾一号");
        // The picked query, "@" included, is appended to the text.
        assertEquals("请问什么时候交房@海湾一号", text.getText().toString());
        // Once a building is present, asking to pick another only shows the one-building toast.
        ask.findViewById(R.id.question_send_choice).performClick();
        assertEquals("只能@一个楼盘", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.title_right).performClick();
        // Publishing finishes the screen with result code 1 once the server has the question.
        Device.waitUntil("the question to be published", ask::isFinishing);
        assertEquals(1, shadowOf(ask).getResultCode());
        // The stored content omits the appended "@building" part; the building name, without its
        // "@", and the current city area are stored in their own fields.
        JSONObject question = server.data.find("questions", "content", "请问什么时候交房");
        assertEquals("请问什么时候交房", question.getString("content"));
        assertEquals("海湾一号", question.getString("buildingName"));
        assertEquals(HouseApplication.mCurrentCityArea, question.getString("city"));
    }

    @Test
    public void theBuildingSearchAsksForTheFormItReads() throws Exception {
        // doSearchQuery drops the query's first character, which is the "@" the hint asks for
        ActivityInfo info = ask.getPackageManager().getActivityInfo(ask.getComponentName(), PackageManager.GET_META_DATA);
        // The searchable configuration is found through the activity's android.app.searchable
        // meta-data.
        XmlResourceParser searchable = ask.getResources().getXml(info.metaData.getInt("android.app.searchable"));
        // The parser is advanced to the first start tag, which is the searchable element whose
        // hint is read.
        while (searchable.next() != XmlPullParser.START_TAG) {
            // to the searchable element
        }
        String hint = ask.getString(searchable.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "hint", 0));
        assertTrue(hint, hint.startsWith("@"));
    }

    @Test
    public void atMost168CharactersAndNothingWithoutALogin() {
        // 169 characters is one over the limit; the field keeps 168 and shows the limit toast.
        char[] many = new char[169];
        Arrays.fill(many, '问');
        text.append(new String(many));
        assertEquals("字数不能超过168个", ShadowToast.getTextOfLatestToast());
        assertEquals(168, text.length());

        // Without a login, sending only shows the login toast and the screen stays open.
        ask.findViewById(R.id.title_right).performClick();
        Device.waitUntil("the answer", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask.isFinishing());
    }
}
