/*
 * No-op implementation of AppEventListener, so a listener can override only the one callback it
 * needs.
 */
package com.welronia.common.session;

/**
 * An AppEventListener that ignores every event; override the ones wanted.
 */
public class AppEventAdapter implements AppEventListener {

    @Override
    public void onSessionChanged(String sessionKey, String token) {
    }

    @Override
    public void onLocationChanged(String oldCode, String newCode) {
    }
}
