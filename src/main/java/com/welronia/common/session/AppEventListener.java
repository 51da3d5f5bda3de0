package com.welronia.common.session;

/**
 * Hears changes of the app's state that UserManager announces.
 */
public interface AppEventListener {

    /** The stored session changed: a log in (token) or a log out (empty token). */
    void onSessionChanged(String sessionKey, String token);

    /** The current city changed. */
    void onLocationChanged(String oldCode, String newCode);
}
