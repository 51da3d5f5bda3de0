// Part of the stand-in server (see StubServer): the OLD API (paths of api/ApiManager.Uri), envelope
// {resultCode, resultInfo, info}.
package stubserver;

import com.alibaba.fastjson.JSONObject;

class OldApi {

    static void register(StubServer s) {
        // update check: info is the newest release of the app type, or "" when there is none
        s.on("app/common/version", r -> {
            JSONObject newest = null;
            for (JSONObject release : s.data.rows("releases", x -> r.param("appnametype", "").equals(x.getString("appnametype")))) {
                if (newest == null || release.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                    newest = release;
                }
            }
            return StubServer.ok(newest);
        });
    }
}
