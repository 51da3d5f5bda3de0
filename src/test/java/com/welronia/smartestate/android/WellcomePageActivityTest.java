/*
 * Checks the two-page guide. It is started through its static helper and shows dots that follow
 * the pager position. Swiping past the last page or using a page's skip link enters the app.
 * selectedDot finds the dot with the selected drawable, and swipeLeft fakes a drag so the pager's
 * paging callbacks run as they would for a real swipe.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.smartestate.android.view.PointChooseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class WellcomePageActivityTest {

    private WellcomePageActivity guide;
    private ViewPager pager;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        // A created but not set-up activity is enough for the helper to start the guide from; its
        // recorded intent then builds the guide.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        WellcomePageActivity.actionToWellPageAct(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        guide = Robolectric.buildActivity(WellcomePageActivity.class, start).setup().get();
        pager = guide.findViewById(R.id.wellcome_viewpager);
    }

    private int selectedDot() {
        // The dots sit in the first child of PointChooseView, and the helper also requires exactly
        // two of them.
        ViewGroup dots = (ViewGroup) ((PointChooseView) guide.findViewById(R.id.tag_choose_layout)).getChildAt(0);
        assertEquals(2, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            TextView dot = dots.getChildAt(i).findViewById(R.id.tab_content);
            // A dot counts as selected when its background was built from point_pre; -1 means no
            // dot is.
            if (shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.point_pre) {
                return i;
            }
        }
        return -1;
    }

    private void swipeLeft() {
        pager.beginFakeDrag();
        // A negative offset drags the content left, toward the next page.
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
    }

    @Test
    public void twoPagesWithDotsAndSwipingPastTheLastEntersTheApp() {
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, selectedDot());
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("[优惠大全, 掌握最新最全的购房优惠, 跳过]", Device.texts(first.getView()).toString());

        // Jumps to the last page without animation so the dots update at once.
        pager.setCurrentItem(1, false);
        assertEquals(1, selectedDot());
        // On the last page the first swipe leaves the guide open, and only the second finishes it
        // and starts the entry screen.
        swipeLeft();
        assertFalse(guide.isFinishing());
        swipeLeft();
        assertTrue(guide.isFinishing());
        assertEquals(EntryActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSkipLinkEntersTheApp() {
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The skip link on the first page enters the app without any swiping.
        first.getView().findViewById(R.id.jump_to_next).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(EntryActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
