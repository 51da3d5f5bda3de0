/*
 * Tests CountDownButton's verification-code sending against the stub server. The first send to a
 * number reports success and leaves the button busy once the main looper has run for a second. A
 * second send within a minute is refused by the server, and its message reaches the callback.
 * After another 61 seconds of looper time the button is idle again.
 */
package com.welronia.smartestate.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {

    @Before
    public void setUp() {
        Device.reset();
        // Every stored SMS code is removed, so a code sent in an earlier test cannot make the
        // first send look like a repeat.
        Device.server().data.delete("sms_codes", x -> true);
    }

    @Test
    public void aSentCodeStartsTheCountdownAndTheServerRefusesASecondWithinAMinute() {
        CountDownButton button = new CountDownButton(RuntimeEnvironment.getApplication());
        final List<String> messages = new ArrayList<>();
        button.sendVerifyCode("13700000088", messages::add);
        Device.waitUntil("the code", () -> messages.size() == 1);
        assertEquals("验证码已发送", messages.get(0));
        // idleFor runs the tasks posted to the main looper for one second of virtual time, so the
        // countdown has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isIdle());

        button.sendVerifyCode("13700000088", messages::add);
        Device.waitUntil("the refusal", () -> messages.size() == 2);
        assertEquals("验证码已发送，请稍后再试", messages.get(1));
        // Together with the second above, this makes 62 seconds of virtual time, which is more
        // than the minute-long countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isIdle());
    }
}
