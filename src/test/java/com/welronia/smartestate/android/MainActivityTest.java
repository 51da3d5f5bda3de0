/*
 * Drives MainActivity against the StubServer, with location permissions granted and GPS on unless
 * a test turns it off. start builds the activity and idles so that startup requests and posted
 * work run. The helpers read what Robolectric exposes: the visible fragment in the main container,
 * the messages badge through reflection, and showing alerts by their message text. Location fixes
 * are simulated through the LocationManager shadow. The tests cover the tabs, the badge rules, the
 * quit dialog, the GPS prompt, the city switch offer and loading the user's info.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.hyphenate.chat.EMClient;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.module.home.HomePageFragment;
import com.welronia.smartestate.android.module.info.InfoFragment;
import com.welronia.smartestate.android.module.message.MsgFragment;
import com.welronia.smartestate.android.module.mine.UserFragment;
import com.welronia.smartestate.android.webview.ExtWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Device;

/** MainActivity, the NEW shell: its four tabs, the messages badge, the quit dialog, the location checks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LocationManager locations;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the GPS prompt test turns GPS off, and it does so before start.
        gps(true);
    }

    private void gps(boolean on) {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The device stands at (lat, lng). */
    private void standAt(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(l);
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        return main;
    }

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several tab fragments can sit in act_main_frag at once; the one not hidden counts as
            // shown, and null means none matched.
            if (f.getId() == R.id.act_main_frag && !f.isHidden()) return f;
        }
        return null;
    }

    private static void clickTab(MainActivity main, int index) {
        // Tabs are clicked through the bottom bar's own item views, so selection goes through the
        // library's listener just as a tap would.
        ViewGroup tabs = (ViewGroup) main.mNavigationBar.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(index).performClick();
        Device.idle();
    }

    /** The messages badge's text, or null while it is hidden. */
    private static String badge(MainActivity main) throws Exception {
        Field f = MainActivity.class.getDeclaredField("unreadBadge");
        f.setAccessible(true);
        // unreadBadge and TextBadgeItem's mText are private and are read by reflection, so
        // renaming either breaks this helper.
        TextBadgeItem item = (TextBadgeItem) f.get(main);
        if (item.isHidden()) return null;
        Field text = TextBadgeItem.class.getDeclaredField("mText");
        text.setAccessible(true);
        // String.valueOf turns a null text into the string "null", not a Java null.
        return String.valueOf(text.get(item));
    }

    /** The showing alert with this message, or null. */
    private static AlertDialog alertSaying(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView message = (TextView) d.findViewById(android.R.id.message);
                // Only showing AlertDialogs count, and the message must match exactly; dialogs
                // already dismissed stay in the shown list but are skipped.
                if (message != null && text.equals(message.getText().toString())) return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void startShowsTheHomeTabWithTheServersCity() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof HomePageFragment);
        // The city name comes from an asynchronous server call, so it is polled for instead of
        // asserted right after start.
        Device.waitUntil("the city from the server", () -> Device.texts(main.getWindow().getDecorView()).contains("长春"));
        assertEquals(0, main.mNavigationBar.getCurrentSelectedPosition());
    }

    @Test
    public void tabsShowTheirFragmentsAndJumpToMsgSelectsMessages() {
        MainActivity main = start();
        clickTab(main, 1);
        assertTrue(shown(main) instanceof InfoFragment);
        ExtWebView news = (ExtWebView) main.findViewById(R.id.frag_info_webview);
        // The info tab's web view loads the server's base url followed by news.
        assertEquals(Device.server().url() + "news", shadowOf(news).getLastLoadedUrl());
        clickTab(main, 2);
        assertTrue(shown(main) instanceof MsgFragment);
        clickTab(main, 3);
        assertTrue(shown(main) instanceof UserFragment);
        clickTab(main, 0);
        assertTrue(shown(main) instanceof HomePageFragment);

        // A JUMP_TO_MSG event posted from outside the activity must select tab 2 and show
        // MsgFragment.
        EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.JUMP_TO_MSG, null));
        Device.idle();
        assertEquals(2, main.mNavigationBar.getCurrentSelectedPosition());
        assertTrue(shown(main) instanceof MsgFragment);
    }

    @Test
    public void badgeCountsUnreadChatsElseShowsADotForNewMessagesOrNotices() throws Exception {
        MainActivity main = start();
        Device.waitUntil("the home tab's system message", () -> Device.texts(main.getWindow().getDecorView()).contains("长春"));
        Device.idle();
        // With no flags set and no unread chats, the badge is hidden.
        assertNull(badge(main));

        UserManager.getInstance().setHasMessage(true);
        Device.idle();
        // Either flag alone shows a blank badge, a dot without a count.
        assertEquals(" ", badge(main));
        UserManager.getInstance().setHasMessage(false);
        UserManager.getInstance().setHasHouseMessage(true);
        Device.idle();
        assertEquals(" ", badge(main));
        UserManager.getInstance().setHasHouseMessage(false);
        Device.idle();
        assertNull(badge(main));

        // With 99 unread chat messages the badge shows the number itself once an update runs, here
        // triggered by setHasMessage.
        for (int i = 0; i < 99; i++) {
            EMClient.getInstance().chatManager().deliverText("agent_a1", "您好" + i, "NAME", "王五");
        }
        UserManager.getInstance().setHasMessage(true);
        Device.idle();
        assertEquals("99", badge(main));
        EMClient.getInstance().chatManager().deliverText("agent_a1", "还在吗", "NAME", "王五");
        // A hundredth message plus an UPDATE_BADGE_ITEM_COUNT event caps the text at 99+.
        EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));
        Device.idle();
        assertEquals("99+", badge(main));
    }

    @Test
    public void backAsksToQuitNoStaysYesLeavesTheApp() {
        MainActivity main = start();
        // Back does not finish directly; it shows the dialog fragment tagged QUIT.
        main.onBackPressed();
        Device.idle();
        DialogFragment quit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("QUIT");
        assertNotNull(quit);
        quit.getDialog().findViewById(R.id.dialog_common_alter_quit_no).performClick();
        Device.idle();
        // The no button removes the fragment and keeps the activity open.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("QUIT"));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        Device.idle();
        quit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("QUIT");
        quit.getDialog().findViewById(R.id.dialog_common_alter_quit_yes).performClick();
        Device.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gpsOffPromptsForTheLocationSettingsUnlessACityIsKept() {
        gps(false);
        MainActivity main = start();
        // With GPS off, the neutral button of the prompt opens the system location settings.
        alertSaying("开启手机定位!").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The reset clears the first start's dialog so it cannot be matched; with a city code
        // already stored, a fresh start shows no GPS prompt.
        ShadowDialog.reset();
        SharedPrefs.put("field_location_city_code", "0431");
        start();
        assertNull(alertSaying("开启手机定位!"));
    }

    @Test
    public void aLocationInAnotherOpenCityOffersTheSwitch() {
        // The test expects this position to trigger the switch offer and, after accepting, city
        // code 0432.
        standAt(43.8378, 126.5496);
        MainActivity main = start();
        // The offer appears only after the location is resolved asynchronously, so it is polled
        // for.
        Device.waitUntil("the switch offer", () -> alertSaying("定位城市改变,是否切换!") != null);
        alertSaying("定位城市改变,是否切换!").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle();
        // Neutral accepts the switch: the code changes both in UserManager and in the stored
        // field, and the activity stays open.
        assertEquals("0432", UserManager.getInstance().getCityCode());
        assertEquals("0432", SharedPrefs.get("field_location_city_code"));
        assertFalse(main.isFinishing());
        // the home tab's latest list is the new city's
        Device.waitUntil("吉林's latest list", () -> Device.server().log.contains("GET api/secondHouse/latest {cityCode=[0432]}"));
    }

    @Test
    public void keepingTheCityStoresItSoTheOfferDoesNotReturn() {
        standAt(43.8378, 126.5496);
        start();
        Device.waitUntil("the switch offer", () -> alertSaying("定位城市改变,是否切换!") != null);
        // Positive keeps the current city, and that choice is also stored as the city code.
        alertSaying("定位城市改变,是否切换!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals("0431", UserManager.getInstance().getCityCode());
        assertEquals("0431", SharedPrefs.get("field_location_city_code"));

        ShadowDialog.reset();
        MainActivity again = start();
        Device.waitUntil("the home tab", () -> Device.texts(again.getWindow().getDecorView()).contains("长春"));
        // Once the kept city is stored, a restart at the same position makes no offer again.
        assertNull(alertSaying("定位城市改变,是否切换!"));
    }

    @Test
    public void theUsersInfoLoadsWhenLoggedIn() {
        UserInfo user = Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok();
        // Name and mobile are cleared before saving, so their return can only come from the
        // user-info request made at start.
        user.setName(null);
        user.setMobile(null);
        assertTrue(SharedPrefs.saveUser(user));
        start();
        Device.waitUntil("the user's info", () -> "张三".equals(SharedPrefs.getUser().getName()));
        assertEquals("13900000001", SharedPrefs.getUser().getMobile());
        // UserManager's userAccount is filled as well once the user's info has loaded.
        assertEquals("u101", UserManager.getInstance().userAccount);
    }
}
