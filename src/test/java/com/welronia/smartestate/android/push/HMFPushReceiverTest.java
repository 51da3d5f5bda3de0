/*
 * Tests HMFPushReceiver under Robolectric against the app's real manifest and JPush's broadcast
 * names. runningTask fakes the device's task list, and opened sends an opened-notification
 * broadcast and returns the activity start it caused, if any. Together they check that opening a
 * notification starts SplashActivity in a new task unless the top task's top activity is one of
 * the app's own. They also check that a notification received while the app is in front broadcasts
 * the message-count update.
 */
package com.welronia.smartestate.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.welronia.smartestate.android.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class HMFPushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** One task of the device: its base and top activity. */
    private void runningTask(String top) {
        // Every faked task has SplashActivity as its base, so the receiver can only tell the cases
        // apart by the top activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        // The package is the class name up to its last dot, so "com.android.launcher.Launcher"
        // gives package "com.android.launcher"; a name without a dot makes substring throw.
        task.topActivity = new ComponentName(top.substring(0, top.lastIndexOf('.')), top);
        // This replaces the shadow's task list rather than adding to it, so each call leaves
        // exactly one running task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Intent opened() {
        // "{}" is an empty JSON object, so the receiver gets a parsable extra that carries no
        // fields.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        new HMFPushReceiver().onReceive(app, intent);
        // The shadow removes the start it returns and gives null when nothing was started, so each
        // call sees only the start from its own broadcast.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationStartsTheSplashUnlessTheAppIsInFront() {
        // This resolves through the manifest, with the package name as category, so it fails if
        // the receiver's intent filter is missing or wrong.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()), 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo r : receivers) names.add(r.activityInfo.name);
        assertTrue(names.contains(HMFPushReceiver.class.getName()));

        // No task has been set up yet, and the receiver is still expected to start the splash.
        Intent start = opened();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The start comes from a receiver's context, not an activity, so NEW_TASK must be set.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        runningTask("com.android.launcher.Launcher");
        assertEquals(SplashActivity.class.getName(), opened().getComponent().getClassName());

        runningTask("com.welronia.smartestate.android.EntryActivity");
        assertNull(opened());
    }

    @Test
    public void aNotificationWhileTheAppIsInFrontUpdatesTheMessageCount() {
        runningTask("com.welronia.smartestate.android.EntryActivity");
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_ALERT, "新消息");
        new HMFPushReceiver().onReceive(app, received);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The shadow keeps every broadcast sent so far, so only the last one is checked, since it
        // is the one this receive caused.
        assertEquals("com.welronia.smartestate.android.ACTION_UPDATE_MESS_COUNT", sent.get(sent.size() - 1).getAction());
    }
}
