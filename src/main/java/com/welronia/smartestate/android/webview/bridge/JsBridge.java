package com.welronia.smartestate.android.webview.bridge;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Carries messages from an activity back to the web pages it shows (a picked file, leaving full
 * screen): each page helper registers for its activity.
 */
public class JsBridge {

    /** A page side that takes messages of its activity. */
    public interface Receiver {
        void onBridgeMessage(JsBridgeMessage message);
    }

    private static final JsBridge instance = new JsBridge();

    private final Map<Activity, Receiver> receivers = new WeakHashMap<>();

    public static JsBridge getInstance() {
        return instance;
    }

    public void register(Activity activity, Receiver receiver) {
        receivers.put(activity, receiver);
    }

    public void unregister(Activity activity) {
        receivers.remove(activity);
    }

    public void dispatch(Activity activity, JsBridgeMessage message) {
        Receiver receiver = receivers.get(activity);
        if (receiver != null) {
            receiver.onBridgeMessage(message);
        }
    }

    public void release() {
        receivers.clear();
    }
}
