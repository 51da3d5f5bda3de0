/*
 * Robolectric tests of the web screen for a partner building, opened the way the building screens
 * open it: through actionToCooperAct from a plain caller activity. open() builds the screen from
 * the caller's next started intent, takes the WebView as the first child of the webview container,
 * and waits until that WebView has loaded the given URL. The tests cover the share link
 * intercepted by the WebView client, the title menu's favourite and consult entries, and the
 * reload with the user's id after a login. popup() reads the latest popup window the application
 * has shown, so each call sees whatever the most recent click opened.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.Accounts;
import com.welronia.smartestate.android.activity.my.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CooperationHouseBuildActivityTest {

    private StubServer server;
    private Activity caller;
    private CooperationHouseBuildActivity partner;
    private WebView web;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Each test builds the screen from the intent this caller activity is asked to start.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the page as the building screens do, and waits for its first load. */
    private void open(String url, int action) {
        // The consult URL passed here is the page the title menu's consult entry later loads. The
        // action argument selects the entry path, such as BUILDING_INTO_ACTION or
        // COIN_INTO_ACTION.
        CooperationHouseBuildActivity.actionToCooperAct(caller, url, "海湾一号", "1", false,
                server.url() + "app/estate/building/normal/info/?buildingid=1&consult=1", action);
        partner = Robolectric.buildActivity(CooperationHouseBuildActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the webview container, not the container itself.
        web = (WebView) ((ViewGroup) partner.findViewById(R.id.webview)).getChildAt(0);
        // The first load happens after setup, so the test waits for the WebView to report url as
        // its last loaded page.
        Device.waitUntil("the page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    private static PopupWindow popup() {
        // This always returns the newest popup, so a menu must be reopened before its items are
        // read again.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aShareLinkOpensThePopupAndSharesToWechat() throws Exception {
        open(server.url() + "app/estate/building/normal/info/?buildingid=1", CooperationHouseBuildActivity.BUILDING_INTO_ACTION);
        String share = "{\"title\":\"海湾一号\",\"desc\":\"海景三房\",\"link\":\"" + server.url() + "hmf/agreement\",\"imgUrl\":\"" + server.url() + "img/building1.png\"}";
        // The share data is JSON, URL-encoded and placed after "share?share_data:". A true result
        // shows the client consumed the link instead of loading it, and the share popup is then
        // showing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "share?share_data:" + URLEncoder.encode(share, "UTF-8")));
        PopupWindow shareWindow = popup();
        assertTrue(shareWindow.isShowing());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(partner.getPackageManager()).installPackage(wechat);
        // The popup closes as soon as WeChat is clicked. Completion is reported later as a log
        // line under the activity's tag starting with "onComplete: Wechat", which the test waits
        // for.
        shareWindow.getContentView().findViewById(R.id.weixin_image).performClick();
        assertFalse(shareWindow.isShowing());
        Device.waitUntil("the share to be reported", () -> ShadowLog.getLogsForTag("CooperationHouseBuildActivity").stream()
                .anyMatch(log -> log.msg.startsWith("onComplete: Wechat")));
    }

    @Test
    public void favouriteNeedsALoginAndConsultLoadsTheConsultPage() throws Exception {
        open(server.url() + "app/estate/building/normal/info/?buildingid=1", CooperationHouseBuildActivity.BUILDING_INTO_ACTION);
        partner.findViewById(R.id.title_img_right).performClick();
        // Without a login, the favourite entry starts LoginActivity.
        popup().getContentView().findViewById(R.id.house_hide_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(partner).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the same menu path stores a favourite on the stub server. This is
        // confirmed by the toast and by an attentions record for user 1 holding building 1.
        Accounts.logIn();
        partner.findViewById(R.id.title_img_right).performClick();
        popup().getContentView().findViewById(R.id.house_hide_layout).performClick();
        Device.waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.data.find("attentions", "userId", "1").getString("buildingId"));
        // Reopening the menu shows 已收藏, because popup() returns only the newest window.
        partner.findViewById(R.id.title_img_right).performClick();
        assertEquals("已收藏", ((TextView) popup().getContentView().findViewById(R.id.hide_text_state)).getText().toString());

        // The consult entry loads the consult URL given to actionToCooperAct, in the same WebView.
        popup().getContentView().findViewById(R.id.house_ask_layout).performClick();
        assertEquals(server.url() + "app/estate/building/normal/info/?buildingid=1&consult=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void afterLogInThePageReloadsWithTheUsersId() {
        String url = server.url() + "app/estate/influenceCustomer/info?id=101";
        open(url, CooperationHouseBuildActivity.COIN_INTO_ACTION);
        // The login happens on a separately built LoginActivity, yet the open page reacts. It
        // reloads its URL with "&st=HUIMAIFANG&userid=1" appended, using & because the URL already
        // has a query (id=101).
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.signin).performClick();
        Device.waitUntil("the reload", () -> (url + "&st=HUIMAIFANG&userid=1").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
