/*
 * A Robolectric check that the screen, started through its own start helper, lays out three child
 * blocks in its middle detail layout.
 */
package com.welronia.smartestate.android.activity.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.welronia.smartestate.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class UnCooperationHouseDetailActTest {

    @Test
    public void theScreenStacksThreeDetailBlocks() {
        Device.reset();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper takes only the caller; the screen is built from the Intent it records.
        UnCooperationHouseDetailAct.actionToUnCooperationAct(caller);
        UnCooperationHouseDetailAct detail = Robolectric.buildActivity(UnCooperationHouseDetailAct.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.build_middle_detail_main_layout)).getChildCount());
    }
}
