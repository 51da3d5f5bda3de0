/*
 * Tests the news tab of the main screen. The page first loads without a token, and saving a
 * logged-in user reloads it with the session id as its token header. Its web client clears the
 * history when the page itself is visited, while pages reached from it keep theirs. History
 * updates are sent to the web view client by hand, and entries are pushed onto the shadow's
 * history to stand for links being followed.
 */
package com.welronia.smartestate.android.module.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.webview.ExtWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

/** The news tab: its page, reloaded with the new session, its history cleared once per load. */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    private static void clickTab(MainActivity main, int index) {
        // The tabs are the children of the bottom navigation bar's item container, counted from 0
        // on the left.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.act_main_BottomNavigationBar).findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(index).performClick();
        Device.idle();
    }

    @Test
    public void theNewsPageReloadsWithTheNewSessionAndForgetsItsHistoryOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        clickTab(main, 1);
        ExtWebView news = (ExtWebView) main.findViewById(R.id.frag_info_webview);
        assertEquals(Device.server().url() + "news", shadowOf(news).getLastLoadedUrl());
        // Before login the page is loaded without a token header.
        assertNull(shadowOf(news).getLastAdditionalHttpHeaders().get("token"));

        UserInfo user = Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok();
        SharedPrefs.saveUser(user);
        // Saving the user makes the tab reload the page, now with the session id as its token.
        Device.idle();
        assertEquals(user.getSessionId(), shadowOf(news).getLastAdditionalHttpHeaders().get("token"));

        String page = Device.server().url() + "news";
        // A visit to the page itself clears the history.
        shadowOf(news).getWebViewClient().doUpdateVisitedHistory(news, page, false);
        assertTrue(shadowOf(news).wasClearHistoryCalled());
        assertFalse(news.canGoBack());
        // the reader follows links in the page: that history stays
        shadowOf(news).pushEntryToHistory(page + "/1");
        shadowOf(news).pushEntryToHistory(page + "/2");
        // An update for a page reached by a link leaves the history in place, so canGoBack stays
        // true.
        shadowOf(news).getWebViewClient().doUpdateVisitedHistory(news, page + "/2", false);
        assertTrue(news.canGoBack());
        // back on the tab: the page loads anew and its history is cleared again
        clickTab(main, 0);
        clickTab(main, 1);
        // After leaving the tab and coming back, the page's next visit clears the history again.
        shadowOf(news).getWebViewClient().doUpdateVisitedHistory(news, page, false);
        assertFalse(news.canGoBack());
    }
}
