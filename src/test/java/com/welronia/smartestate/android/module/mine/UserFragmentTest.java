/*
 * Tests the me tab of MainActivity, opened through UserLoginActivityTest.meTab, both logged in and
 * logged out, plus its add-property and service-line entries. The helpers read a TextView's text,
 * the class name of the next started activity, and the add-way sheet that UserFragment holds in
 * its child fragment manager. Logged-in runs save a user from a direct API login before the tab is
 * built, so the header and counters come from the stub server, whose request log is also checked.
 * Most entries open web pages, which are recognised by the URL extra passed to
 * CommonWebViewActivity.
 */
package com.welronia.smartestate.android.module.mine;

import static com.welronia.smartestate.android.module.mine.UserLoginActivityTest.click;
import static com.welronia.smartestate.android.module.mine.UserLoginActivityTest.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

/** The "me" tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String next(MainActivity main) {
        // getNextStartedActivity consumes the intent, so each call answers only for activities
        // started since the previous call; null means nothing was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Fragment addHouseSheet(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The sheet is looked up under the tag add_way_select in UserFragment's child manager;
            // null comes back when either the fragment or the sheet is absent.
            if (f instanceof UserFragment) return f.getChildFragmentManager().findFragmentByTag("add_way_select");
        }
        return null;
    }

    @Test
    public void loggedInTheHeaderCountersHistoryAndPagesComeFromTheServer() {
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        MainActivity main = meTab();
        assertEquals("139****0001", text(main, R.id.user_head_tx));
        // The masked phone appears at once from the saved user, but the counters and the history
        // come from the server, so they are awaited together.
        Device.waitUntil("the counters and the history", () -> "浏览记录(4)".equals(text(main, R.id.user_my_scan_history_tx))
                && "3".equals(text(main, R.id.my_publish_tx)));
        assertEquals("1", text(main, R.id.my_agent_tx));
        assertEquals("新房(1)", text(main, R.id.user_my_new));
        assertEquals("二手房(1)", text(main, R.id.user_my_second));
        assertEquals("我的预约(1)", text(main, R.id.user_my_order));
        assertEquals("看房记录(4)", text(main, R.id.user_my_see_house));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.user_scan_history_view_pager)).getAdapter().getCount());
        // The avatar is checked through the server log line for its image request, because the
        // loaded picture itself is not inspected.
        Device.waitUntil("the avatar", () -> server.log.contains("GET img/avatar101.png {}"));

        int[] entries = {R.id.user_my_new, R.id.user_my_rental, R.id.user_my_order, R.id.my_agent, R.id.user_my_scan_history, R.id.user_my_tools1};
        String[] pages = {"/my/collect/newHouse", "/my/collect/rentalHouse", "/my/appoint", "/my/agent", "/my/history", "/tools/page/mortgage-gjj.html"};
        // entries and pages are parallel arrays: the i-th tap must start a web page whose URL
        // extra equals the i-th path.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(pages[i], shadowOf(main).getNextStartedActivity().getStringExtra(CommonWebViewActivity.URL_KEY));
        }
        click(main, R.id.my_publish);
        assertEquals(MyProperty3Activity.class.getName(), next(main));
        click(main, R.id.user_head_image);
        assertEquals(UserCenterActivity.class.getName(), next(main));
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndTheEntriesWantALogin() {
        MainActivity main = meTab();
        assertEquals("未登录/点击登录", text(main, R.id.user_head_tx));
        // Logged out, a protected entry only shows a toast and the avatar starts nothing, while
        // the header text opens the login screen.
        click(main, R.id.user_my_second);
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        click(main, R.id.user_head_image);
        assertNull(next(main));
        click(main, R.id.user_head_tx);
        assertEquals(UserLoginActivity.class.getName(), next(main));
    }

    @Test
    public void addingAPropertyWantsALoginThenABoundMobile() {
        MainActivity main = meTab();
        click(main, R.id.tv_add_property);
        assertEquals(UserLoginActivity.class.getName(), next(main));

        // a QQ member has a name and no phone (after the logged-out screen's requests are answered)
        Device.settle();
        // With this user the header shows the name, and adding a property starts
        // BindMobileActivity instead of showing the add-way sheet.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().loginByThird("", "qq-77", "QQ", "小明")).ok());
        main = meTab();
        assertEquals("小明", text(main, R.id.user_head_tx));
        click(main, R.id.tv_add_property);
        assertEquals(BindMobileActivity.class.getName(), next(main));
        assertNull(addHouseSheet(main));

        // The saved user is replaced without rebuilding the tab, which shows the tap reads the
        // session when it happens: a user with a phone now gets the sheet.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        click(main, R.id.tv_add_property);
        assertNotNull(addHouseSheet(main));
    }

    @Test
    public void theServiceLineIsCalledOnlyWithASimCard() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is changed between taps on the same screen, which shows the check runs on
        // each tap rather than once at start.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        MainActivity main = meTab();
        click(main, R.id.user_my_tools4);
        assertEquals("请插入SIM卡!", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        click(main, R.id.user_my_tools4);
        Intent call = shadowOf(main).getNextStartedActivity();
        // With a SIM ready, the tap starts an ACTION_CALL intent directly instead of showing a
        // toast.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());
    }
}
