/*
 * Static access to one private preferences file: plain text and flag values by key, plus the
 * logged-in UserInfo stored as JSON next to its session. getUser caches the parsed user in memory
 * until saveUser replaces or clears it. saveUser writes the user and the session in one edit, and
 * that change to the session key is what UserManager's watcher reacts to.
 */
package com.welronia.common.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welronia.smartestate.android.App;
import com.welronia.smartestate.android.entry.UserInfo;

/**
 * The app's stored settings (one preferences file): plain values by key, and the logged-in user
 * with its session.
 */
public class SharedPrefs {

    static final String NAME = "smartestate_prefs";
    public static final String KEY_SESSION = "sessionId";
    private static final String KEY_USER = "field_user_info";

    private static UserInfo user;

    static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when there is none. */
    public static String get(String key) {
        // A missing key gives "" rather than null, so callers can call isEmpty or equals on the
        // result directly.
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /** Stores a text or a flag under the key; null removes it. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not a Boolean is stored as text, for example the Integer 5 as "5",
            // and is read back with get.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    /**
     * The logged-in user, the same object until the user is saved again; with nobody logged in,
     * an empty user.
     */
    public static synchronized UserInfo getUser() {
        if (user == null) {
            String json = get(KEY_USER);
            user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
            if (user == null) {
                // The empty user is cached too, so later calls return the same object until
                // saveUser runs.
                user = new UserInfo();
            }
        }
        return user;
    }

    /**
     * Keeps a logged-in user and its session; a user without a session is not kept (false). null
     * logs out: the user and the session are removed.
     */
    public static synchronized boolean saveUser(UserInfo info) {
        if (info == null) {
            user = null;
            prefs().edit().remove(KEY_USER).remove(KEY_SESSION).apply();
            return true;
        }
        if (TextUtils.isEmpty(info.getSessionId())) {
            return false;
        }
        user = info;
        prefs().edit().putString(KEY_USER, new Gson().toJson(info)).putString(KEY_SESSION, info.getSessionId()).apply();
        return true;
    }
}
