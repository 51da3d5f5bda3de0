// Part of the stand-in server (see StubServer): the NEW API endpoints of the home screens that
// NewApi lacks. Envelope {code, message, data}, as NewApi's.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

class NewHomeApi {

    static void register(StubServer s) {
        // the open cities the home tab's city picker offers, in the order of the data
        s.on("api/city/list", r -> {
            List<JSONObject> cities = new ArrayList<>();
            for (JSONObject c : s.data.rows("new_cities", x -> true)) {
                JSONObject city = new JSONObject(true);
                city.put("cityCode", c.get("cityCode"));
                city.put("cityName", c.get("cityName"));
                cities.add(city);
            }
            return ok(cities);
        });
    }

    private static String ok(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", 0);
        json.put("message", "success");
        json.put("data", data);
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
    }
}
