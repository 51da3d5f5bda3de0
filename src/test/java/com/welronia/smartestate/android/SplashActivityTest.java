/*
 * Checks the splash screen's version check. It asks the stub server for this app's releases and
 * continues to the entry screen when none is newer. Otherwise it shows an update dialog whose
 * buttons open the download, continue, or finish the splash when the update is enforced. publish
 * seeds the release table before the activity is built. next waits until the splash either
 * finishes or shows a dialog, then reads what it started.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.base.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Empties the release table so each test alone decides whether a newer release exists.
        server.data.delete("releases", r -> true);
    }

    private void publish(String enforcement) {
        JSONObject release = new JSONObject();
        release.put("appnametype", "ESTATE");
        // The tests expect versionCode 9 to count as newer than the running app.
        release.put("versionCode", 9);
        release.put("description", "新增看房团");
        release.put("url", server.url() + "download/app.apk");
        // Stored as the string "true" or "false"; the cancel test shows that "true" turns cancel
        // into finishing the splash.
        release.put("enforcement", enforcement);
        server.data.insert("releases", release);
    }

    private Intent next(SplashActivity splash) {
        // Either condition ends the wait: finishing means the splash moved on, and a dialog means
        // it stopped to ask. In the dialog case getNextStartedActivity returns null.
        Device.waitUntil("the splash to go on", () -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutNewerVersionTheEntryScreenOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(EntryActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("GET app/common/version {appnametype=[ESTATE]}")));
    }

    @Test
    public void newerVersionAsksAndUpdateOpensTheDownloadAndTheEntryScreen() {
        publish("false");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, next(splash));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the activities started by the button are recorded.
        Device.idle();
        // The download is started first, as an ACTION_VIEW intent on the release url, and the
        // entry screen second; the two getNextStartedActivity calls read them in that order.
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "download/app.apk", download.getDataString());
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelGoesOnUnlessTheUpdateIsEnforced() {
        publish("false");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Swaps the unenforced release for an enforced one. The dialog shadow is reset so
        // getLatestAlertDialog sees only the second splash's dialog.
        server.data.delete("releases", r -> true);
        publish("true");
        ShadowAlertDialog.reset();
        SplashActivity enforced = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(enforced);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        // With enforcement, cancelling starts nothing and finishes the splash instead.
        assertEquals(null, shadowOf(enforced).getNextStartedActivity());
        assertTrue(enforced.isFinishing());
    }

    @Test
    public void unreachableServerStillOpensTheEntryScreen() {
        // Overwrites the first base address with one the test treats as unreachable, so the
        // version request fails and the splash must still go on.
        Config.Uri.BASE_URIS[0] = "http://127.0.0.1:9/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = next(splash);
        assertNotNull(next);
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
