/*
 * Keeps one static timestamp, shared by every caller, to turn away taps that come too soon after
 * the last accepted one. It also reads foreground state from AppForeground's count of started
 * screens and its last resumed name.
 */
package com.welronia.common.utils;

import android.content.Context;

import com.welronia.common.config.AppForeground;

/**
 * Guards against repeated taps, and tells which screen of the app is in front.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 800;
    /**
     * Starts at 0, so the first tap is always accepted.
     */
    private static long lastClick;

    /** False for a tap that follows the last accepted one within 0.8 s. */
    public static synchronized boolean isValidClick() {
        long now = System.currentTimeMillis();
        // Only accepted taps move lastClick. With taps at 1000, 1500 and 1900 ms, the second is
        // rejected and the third is accepted, 900 ms after the first.
        if (now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }

    /** Some screen of the app is visible. */
    public static boolean isForeground(Context context) {
        return AppForeground.startedActivities() > 0;
    }

    /** Class name of the screen in front, "" before any. */
    public static String getTopActivity(Context context) {
        return AppForeground.lastResumed();
    }
}
