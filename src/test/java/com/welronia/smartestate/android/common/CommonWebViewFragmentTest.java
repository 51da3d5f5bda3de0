/*
 * Checks CommonWebViewFragment inside a bare FragmentActivity against the stub server that
 * Device.server() returns after Device.reset(). The fragment made by newInstance(3, true) loads
 * the server URL plus the path rentHouse. The first test then logs in, saves the user and idles,
 * so the fragment loads again with the session id in a token header. The second test recreates the
 * activity and shows that the restored fragment still loads the same path.
 */
package com.welronia.smartestate.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.webview.ExtWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Device;

/** A tab's web page: the path of its tab, reloaded with the new session. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewFragmentTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    @Test
    public void loadsItsTabsPathAgainWithTheNewSession() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CommonWebViewFragment.newInstance(3, true)).commitNow();
        ExtWebView web = CommonWebViewActivityTest.web(host.getWindow().getDecorView());
        assertEquals(Device.server().url() + "rentHouse", shadowOf(web).getLastLoadedUrl());
        // Before any login the load carries no token header at all, so the lookup of that key
        // gives null.
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("token"));

        UserInfo user = Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok();
        SharedPrefs.saveUser(user);
        // The reload that carries the token is only checked after Device.idle() has run the
        // pending work.
        Device.idle();
        assertEquals(user.getSessionId(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void aRecreatedTabLoadsItsOwnPath() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, CommonWebViewFragment.newInstance(3, true)).commitNow();
        // recreate() destroys the activity and builds a new one from its saved state, so the
        // fragment is restored rather than added again, and tab 3 still maps to rentHouse.
        controller.recreate();
        ExtWebView web = CommonWebViewActivityTest.web(controller.get().getWindow().getDecorView());
        assertEquals(Device.server().url() + "rentHouse", shadowOf(web).getLastLoadedUrl());
    }
}
