/*
 * Starts ProjectBuidingSeePicActivity the way a caller does, through startWithImages with three
 * picture URLs and index 1, and builds the viewer from the intent that call started. It checks
 * that the pager holds one page per URL and opens on the given index. It also checks that this
 * page's fragment gets its URL under the argument key URL. Finally it taps the photo and shows
 * that the viewer closes only once the double-tap timeout has passed.
 */
package com.welronia.smartestate.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Device;

/** The picture viewer: a pager over the pictures from the given one; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectBuidingSeePicActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    @Test
    public void showsThePicturesFromTheGivenOneAndATapClosesIt() {
        String img = Device.server().url() + "img/";
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(img + "chat1.png", img + "chat2.png", img + "chat3.png"));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectBuidingSeePicActivity.startWithImages(chat, pictures, 1);
        ProjectBuidingSeePicActivity viewer = Robolectric.buildActivity(ProjectBuidingSeePicActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.activity_project_see_pic_viepager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
        // position 1 finds the page shown first, here chat2.png.
        Fragment shown = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        assertEquals(img + "chat2.png", shown.getArguments().getString("URL"));

        View photo = shown.getView().findViewById(R.id.item_building_bigphoto_image);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap alone does not close the viewer yet.
        assertFalse(viewer.isFinishing());
        // Idling the main looper for the double-tap timeout plus 50 ms lets the delayed close run
        // and finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(viewer.isFinishing());
    }
}
