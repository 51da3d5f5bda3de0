package com.welronia.smartestate.android.module.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.smartestate.android.common.CommonWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.Device;

/** What the tests of the home screens and house lists do on a screen (not a test). */
class HomeScreens {

    /** Starts the activity the intent names, as the app would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Device.idle();
        return activity;
    }

    /** Starts the screen the activity asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return start(type, next);
    }

    /** Shows the dialog on the screen, closes it before its answer comes, and gives what that answer threw. */
    static List<Throwable> closeBeforeItsAnswer(FragmentActivity host, DialogFragment dialog, String tag) throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            dialog.show(host.getSupportFragmentManager(), tag);
            host.getSupportFragmentManager().executePendingTransactions();
            dialog.dismiss();
            host.getSupportFragmentManager().executePendingTransactions();
            Device.settle();
            Thread.sleep(500); // the answer is read after its call ends
            Device.idle();
        } finally {
            RxJavaPlugins.reset();
        }
        return crashes;
    }

    static List<String> texts(Activity activity) {
        return Device.texts(activity.getWindow().getDecorView());
    }

    static void waitFor(Activity activity, String text) {
        try {
            Device.waitUntil(text, () -> texts(activity).contains(text));
        } catch (AssertionError e) {
            List<String> log = Device.server().log;
            throw new AssertionError(e.getMessage() + " among " + texts(activity) + " after " + log.subList(Math.max(0, log.size() - 8), log.size()));
        }
    }

    /** The visible view that shows exactly this text. */
    static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (the child of the list) that shows this text. */
    static void tapRow(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.idle();
    }

    /** Taps the text, or the nearest view around it that listens for taps. */
    static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.idle();
    }

    /**
     * Once the answers on their way have come, opens the filter tab's picker (tapping it until its
     * choices, loaded with the list, are there) and chooses these items in turn.
     */
    static void filter(Activity activity, String tab, String... items) {
        settle();
        Device.waitUntil("the picker of " + tab, () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != null && shown.isShowing()) return true;
            tap(activity, tab);
            return false;
        });
        for (String item : items) {
            pick(item);
        }
    }

    /**
     * Lets the answers still on their way arrive (waits until no request came for 0.3 s): the app
     * shows answers as they come, so a late one would replace a later one's list, or reach the next
     * test.
     */
    static void settle() {
        long[] last = {-1, 0};
        Device.waitUntil("the last answers", () -> {
            long now = System.nanoTime();
            if (Device.server().log.size() != last[0]) {
                last[0] = Device.server().log.size();
                last[1] = now;
            }
            return now - last[1] > 300000000L;
        });
    }

    /** Chooses this item of the picker on screen. */
    private static void pick(String item) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(picker).getItems());
        if (!items.contains(item)) throw new AssertionError(item + " not in " + items);
        shadowOf(picker).clickOnItem(items.indexOf(item));
        Device.idle();
    }

    /** The URL a detail or search page was opened with. */
    static String webUrl(Activity from) {
        return shadowOf(from).getNextStartedActivity().getStringExtra(CommonWebViewActivity.URL_KEY);
    }
}
