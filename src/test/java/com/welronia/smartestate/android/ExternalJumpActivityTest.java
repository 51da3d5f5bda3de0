/*
 * Checks the deep-link route. The manifest resolves a smartestate view intent to
 * ExternalJumpActivity, which on start forwards the same data URI to SplashActivity and finishes
 * itself.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalJumpActivityTest {

    @Test
    public void aDeepLinkIsHandedOnToTheSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smartestate://house/2"));
        // Resolution goes through the package manager, so this fails if the manifest's intent
        // filter stops matching this scheme.
        assertEquals(ExternalJumpActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        ExternalJumpActivity jump = Robolectric.buildActivity(ExternalJumpActivity.class,
                link.setClass(RuntimeEnvironment.getApplication(), ExternalJumpActivity.class)).setup().get();
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("smartestate://house/2", next.getDataString());
        // The jump activity must not stay on the back stack.
        assertTrue(jump.isFinishing());
    }
}
