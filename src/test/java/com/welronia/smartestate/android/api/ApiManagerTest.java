/*
 * Checks ApiManager.update against the stub server's releases collection: with no release it
 * returns null, and once a release for the app exists it returns a dto whose info carries that
 * release's fields.
 */
package com.welronia.smartestate.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.data.dto.UpdateDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private StubServer server;
    private ApiManager api;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Every release is deleted first, so the first update call is certain to find none.
        server.data.delete("releases", r -> true);
        api = ApiManager.getDefaultApiManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updateIsNullWithoutAReleaseAndTheReleaseWithOne() throws Exception {
        assertNull(api.update());

        // The inserted record gives enforcement as the string true, and the dto hands it back as
        // that same string.
        JSONObject release = new JSONObject();
        release.put("appnametype", "ESTATE");
        release.put("versionCode", 2);
        release.put("description", "修复问题");
        release.put("url", server.url() + "app.apk");
        release.put("enforcement", "true");
        server.data.insert("releases", release);

        UpdateDto dto = api.update();
        assertEquals("修复问题", dto.info.description);
        assertEquals("true", dto.info.enforcement);
    }
}
