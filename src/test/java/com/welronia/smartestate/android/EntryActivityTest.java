/*
 * Checks EntryActivity's drawer and back key. A drawer item changes the tab only after the drawer
 * has finished closing. Back first closes an open drawer, and then two more presses are needed
 * before the activity finishes. The helpers read the current tab from the TabHost shadow, send a
 * back key-up, and force the drawer close that Robolectric never completes.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.KeyEvent;

import com.welronia.smartestate.android.activity.collection.MyCollectionActivity;
import com.welronia.smartestate.android.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    private EntryActivity entry;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /** Robolectric's TabHost records the tabs instead of starting their activities. */
    private String shownTab() {
        // Takes the current tab spec's recorded content intent and returns its component class
        // name.
        return shadowOf(shadowOf(entry.mTabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    private void back() {
        // onKeyUp is called directly, so only the key-up half of a press is sent.
        entry.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Robolectric draws no frames, so the drawer's slide never ends by itself: end it here. */
    private void endSlide() {
        // The close is done without animation, and idling afterwards lets the queued drawer
        // callbacks run.
        EntryActivity.getDrawerLayout().closeDrawer(Gravity.LEFT, false);
        Device.idle();
    }

    @Test
    public void drawerItemSwitchesTheTabOnceTheDrawerHasClosed() {
        assertEquals(HomeActivity.class.getName(), shownTab());
        EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT, false);
        entry.findViewById(R.id.my_house).performClick();
        // Still the home tab: the click alone does not switch while the drawer is open.
        assertEquals(HomeActivity.class.getName(), shownTab());
        endSlide();
        assertEquals(MyCollectionActivity.class.getName(), shownTab());
    }

    @Test
    public void backClosesTheDrawerThenTwoBacksExit() {
        EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT, false);
        back();
        endSlide();
        assertFalse(EntryActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT));
        assertFalse(entry.isFinishing());
        back();
        // The first back after the drawer closed does not finish the activity; only the second in
        // a row does.
        assertFalse(entry.isFinishing());
        back();
        assertTrue(entry.isFinishing());
    }
}
