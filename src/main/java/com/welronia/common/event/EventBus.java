/*
 * Wraps greenrobot's default EventBus behind a single instance. register checks isRegistered
 * first, because greenrobot throws when the same subscriber registers twice; unregister also
 * checks first.
 */
package com.welronia.common.event;

/**
 * The app's one event bus (greenrobot's default bus). A subscriber registers once, however often
 * it asks.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than stored, so all calls use whatever getDefault returns.
     */
    private org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public void post(Object event) {
        bus().post(event);
    }

    public void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }
}
