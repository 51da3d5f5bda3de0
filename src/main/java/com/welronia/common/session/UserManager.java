/*
 * Singleton holding the app's run-time state: login and offline flags, chat account, device and
 * city coordinates, the current city code and the unread flags behind the badge. On construction
 * it reads the login flag and the city from preferences, then watches the session key, so every
 * saveUser or logout updates isLoggedIn and reaches the registered listeners. switchCity stores
 * the city and notifies listeners only of real changes, and the unread setters post a badge update
 * on the EventBus.
 */
package com.welronia.common.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.entry.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of this run of the app: who is logged in, the current city, where the device is and
 * whether unread messages wait. Listeners hear session and city changes.
 */
public class UserManager {

    /** The city shown before any is chosen or located. */
    public static final String DEFAULT_CITY_CODE = "0431";
    private static final String KEY_CITY_CODE = "field_location_city_code";

    private static UserManager instance;

    public final Gson gson = new Gson();
    /** A user with a session is stored (SharedPrefs). */
    public boolean isLoggedIn;
    /** Set when the server said the session is no longer valid; the first screen to see it clears it. */
    public boolean userOffline;
    /** The logged-in user's chat account (from the user info). */
    public String userAccount = "";
    /** The device's last location, longitude and latitude; "" when unknown. */
    public String gpsX = "";
    public String gpsY = "";
    /** The current city's centre and whether its house map is open. */
    public String centerX = "";
    public String centerY = "";
    public boolean openHouseMap;

    private boolean unreadMessage;
    private boolean unreadNotice;
    private String cityCode;
    private final List<AppEventListener> listeners = new ArrayList<>();

    /** Kept as a field: SharedPreferences holds its listeners weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener sessionWatcher =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (SharedPrefs.KEY_SESSION.equals(key)) {
                        String token = prefs.getString(key, "");
                        isLoggedIn = !TextUtils.isEmpty(token);
                        // Iterates over a copy, so a listener may add or remove listeners during
                        // the callback without a ConcurrentModificationException.
                        for (AppEventListener listener : new ArrayList<>(listeners)) {
                            listener.onSessionChanged(key, token);
                        }
                    }
                }
            };

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        SharedPreferences prefs = SharedPrefs.prefs();
        isLoggedIn = !TextUtils.isEmpty(prefs.getString(SharedPrefs.KEY_SESSION, ""));
        String stored = prefs.getString(KEY_CITY_CODE, "");
        // An empty or missing stored city falls back to DEFAULT_CITY_CODE, and switchCity rejects
        // empty codes, so getCityCode never returns "" or null.
        cityCode = TextUtils.isEmpty(stored) ? DEFAULT_CITY_CODE : stored;
        prefs.registerOnSharedPreferenceChangeListener(sessionWatcher);
    }

    // ---- user ----

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        // getUser never returns null, but its id can be null, hence the mapping to "".
        String id = SharedPrefs.getUser().getId();
        return id == null ? "" : id;
    }

    /** Takes the server's user info: the chat account, and the stored user's name, phone and picture. */
    public void setUserInfo(UserInfo2 info) {
        if (info == null) {
            return;
        }
        userAccount = info.chatAccount == null ? "" : info.chatAccount;
        UserInfo user = SharedPrefs.getUser();
        // Only a user that has a session is updated and saved; saveUser would return false for one
        // without a session.
        if (!TextUtils.isEmpty(user.getSessionId())) {
            user.setName(info.name);
            user.setMobile(info.mobile);
            user.setHeadImg(info.headImg);
            SharedPrefs.saveUser(user);
        }
    }

    // ---- city ----

    public String getCityCode() {
        return cityCode;
    }

    /** Makes the city current (and the located city), and tells the listeners when it changed. */
    public void switchCity(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String old = cityCode;
        // Stored even when unchanged, but listeners hear only a real change: going from A to B
        // calls onLocationChanged(A, B), while A to A calls nothing.
        cityCode = code;
        SharedPrefs.put(KEY_CITY_CODE, code);
        if (!code.equals(old)) {
            for (AppEventListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(old, code);
            }
        }
    }

    /** Whether the current city's map search is open. */
    public boolean isServiceOpen() {
        return openHouseMap;
    }

    // ---- unread system messages and house notices: the badge follows them ----

    public boolean hasUnreadMessage() {
        return unreadMessage;
    }

    public boolean hasUnreadNotice() {
        return unreadNotice;
    }

    public void setHasMessage(boolean unread) {
        unreadMessage = unread;
        postBadgeUpdate();
    }

    public void setHasHouseMessage(boolean unread) {
        unreadNotice = unread;
        postBadgeUpdate();
    }

    private void postBadgeUpdate() {
        // Posts the same event whether a flag was set or cleared, even when its value did not
        // change.
        EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));
    }

    // ---- listeners ----

    public void addListener(AppEventListener listener) {
        // Null and duplicates are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppEventListener listener) {
        listeners.remove(listener);
    }
}
