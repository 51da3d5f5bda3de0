/*
 * Counts the app's activities through the lifecycle callbacks: created minus destroyed, started
 * minus stopped, and the class name of the one last resumed. The static getters read whichever
 * instance is current. Before init runs they read an unregistered instance whose counts stay zero.
 */
package com.welronia.common.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows the app's activities: whether any is alive, whether one is in front, and which.
 */
public class AppForeground implements Application.ActivityLifecycleCallbacks {

    private static AppForeground instance = new AppForeground();

    private int created;
    private int started;
    private String topActivity = "";

    /** Called once by the Application: counting starts afresh. */
    public static void init(Application application) {
        // A fresh instance is made here so the counts begin at zero when registration starts.
        instance = new AppForeground();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /** Some activity of the app exists. */
    public static boolean isAppAlive(Context context) {
        return instance.created > 0;
    }

    /** How many of the app's activities are visible now. */
    public static int startedActivities() {
        return instance.started;
    }

    /** Class name of the activity last resumed, "" before any. */
    public static String lastResumed() {
        return instance.topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume and never cleared on pause, so it still names the last activity after the
        // app goes to the background.
        topActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop with no counted start, such as for an activity started before
        // registration, cannot push the count below zero.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clamped like started, for destroys of activities created before registration.
        created = Math.max(0, created - 1);
    }
}
