/*
 * Checks UserManager and SharedPrefs together. The listener added in setUp records every session
 * change as key=token and every city change as old>new in heard, so tests assert both state and
 * the exact events fired. A saved user counts as a login only with a sessionId, and saving null
 * logs out. Switching to the same city twice announces once, and the chosen code is read back
 * after Device.reset.
 */
package com.welronia.common.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welronia.smartestate.android.entry.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final AppEventListener listener = new AppEventAdapter() {
        @Override
        public void onSessionChanged(String sessionKey, String token) {
            heard.add(sessionKey + "=" + token);
        }

        @Override
        public void onLocationChanged(String oldCode, String newCode) {
            heard.add(oldCode + ">" + newCode);
        }
    };

    @Before
    public void setUp() {
        Device.reset();
        UserManager.getInstance().addListener(listener);
    }

    private static UserInfo user(String json) {
        // Gson reads this JSON with unquoted names and single quotes.
        return new Gson().fromJson(json, UserInfo.class);
    }

    @Test
    public void theSavedUserWithItsSessionIsTheLogin() {
        // Without a sessionId the save is refused and no session event fires.
        assertFalse(SharedPrefs.saveUser(user("{id:'7', name:'A'}")));
        assertFalse(UserManager.getInstance().isLoggedIn);

        assertTrue(SharedPrefs.saveUser(user("{id:'7', name:'A', sessionId:'t1'}")));
        assertTrue(UserManager.getInstance().isLoggedIn);
        // getUser returns the same object on every call.
        assertSame(SharedPrefs.getUser(), SharedPrefs.getUser());
        assertEquals("A", SharedPrefs.getUser().getName());
        assertEquals("7", UserManager.getInstance().getUserId());

        SharedPrefs.saveUser(null);
        assertFalse(UserManager.getInstance().isLoggedIn);
        // After logout getUser still returns an object, only without an id, and getUserId gives an
        // empty string rather than null.
        assertNull(SharedPrefs.getUser().getId());
        assertEquals("", UserManager.getInstance().getUserId());
        // Exactly two events: the login's token t1 and the logout's empty token.
        assertEquals("[sessionId=t1, sessionId=]", heard.toString());
    }

    @Test
    public void aSwitchedCityStaysAndIsAnnouncedOnce() {
        assertEquals("0431", UserManager.getInstance().getCityCode());
        UserManager.getInstance().switchCity("0432");
        UserManager.getInstance().switchCity("0432");
        assertEquals("[0431>0432]", heard.toString());

        Device.reset();
        // Both the manager and the stored field still hold 0432 after the reset.
        assertEquals("0432", UserManager.getInstance().getCityCode());
        assertEquals("0432", SharedPrefs.get("field_location_city_code"));
    }
}
