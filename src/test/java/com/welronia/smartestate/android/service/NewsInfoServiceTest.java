/*
 * Tests NewsInfoService against the stub server. The test logs a user in and stores it on
 * HouseApplication, then uses Onstartsevice to get the service's start intent from a plain
 * activity. Creating the service from that intent starts a poll that runs outside the test thread.
 * The test waits until the MORE_NUMS broadcast appears, destroys the service, and checks the count
 * it carried and the GET request in the server log.
 */
package com.welronia.smartestate.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class NewsInfoServiceTest {

    private HouseApplication app;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        app = (HouseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the first broadcast with the count action, or null if none has been sent yet;
     * waitUntil polls this until it is non-null.
     */
    private Intent countBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("com.welronia.smartestate.intent.INTENT_ACTION_MORE_NUMS".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void startedItPollsTheQuestionCountAndHandsItOn() throws Exception {
        // The user is stored on the application before the service is created, so the poll starts
        // with a logged-in user.
        app.setmUser(app.getApiManager().userLogin("13800000001", "123456").getInfo());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsInfoService.Onstartsevice(caller);
        Intent start = shadowOf(caller).getNextStartedService();
        assertEquals(NewsInfoService.class.getName(), start.getComponent().getClassName());

        // Only create() is run, and the broadcast comes later from the poll, which is why the test
        // waits.
        ServiceController<NewsInfoService> service = Robolectric.buildService(NewsInfoService.class, start).create();
        Device.waitUntil("the count", () -> countBroadcast() != null);
        // countBroadcast keeps returning the first matching broadcast, so any later poll cannot
        // change the value checked below.
        service.destroy();
        assertEquals("3", countBroadcast().getStringExtra(NewsInfoService.DIALOG_NUM_TAG_STRING));
        // This shows that the count came from a GET request to the qaCountMsg endpoint.
        assertTrue(Device.server().log.stream().anyMatch(l -> l.startsWith("GET app/estate/qaCountMsg")));
    }
}
