/*
 * Opens a fresh one-click-sale success sheet for each of its two buttons, clicks that button, and
 * checks the activity is finishing. A new activity is needed each time because the first click
 * already finishes the sheet.
 */
package com.welronia.smartestate.android.module.home;

import static org.junit.Assert.assertTrue;

import com.welronia.smartestate.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

/** The one-click-sale success sheet: its back icon and its button both close it. */
@RunWith(RobolectricTestRunner.class)
public class OneClickSaleSuccessActivityTest {

    @Test
    public void eitherButtonClosesTheSheet() {
        Device.reset();
        for (int button : new int[]{R.id.one_click_back_img, R.id.one_click_submit_btn}) {
            OneClickSaleSuccessActivity sheet = Robolectric.buildActivity(OneClickSaleSuccessActivity.class).setup().get();
            sheet.findViewById(button).performClick();
            assertTrue(sheet.isFinishing());
        }
    }
}
