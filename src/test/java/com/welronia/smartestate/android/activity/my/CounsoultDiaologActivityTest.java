/*
 * A Robolectric test of the consult screen, opened through its start helper with building 2's info
 * URL. It shows a loading dialog at once and loads the URL into its WebView. The dialog hides when
 * progress reaches 100, and the back button loads about:blank before the screen finishes.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CounsoultDiaologActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    @Test
    public void theConsultPageLoadsAndClosesBlank() {
        String url = server.url() + "app/estate/building/normal/info/?buildingid=2";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CounsoultDiaologActivity.actionToConsultDialogAct(caller, url);
        CounsoultDiaologActivity consult = Robolectric.buildActivity(CounsoultDiaologActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The dialog is taken right after set-up, before the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        WebView web = consult.findViewById(R.id.house_detail_webview);
        Device.waitUntil("the page", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
        String html = Device.page(web);
        assertTrue(html, html.contains("海湾公馆"));
        assertFalse(html, html.contains("楼盘不存在"));
        // Progress is reported by hand through the chrome client; Device.idle lets the hide take
        // effect.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Device.idle();
        assertFalse(loading.isShowing());

        consult.findViewById(R.id.title_left).performClick();
        // The back button blanks the WebView and finishes the screen.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertTrue(consult.isFinishing());
    }
}
