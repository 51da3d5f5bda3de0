// Part of the stand-in server (see StubServer): the OLD API of the start screens (paths of
// api/ApiManager.Uri), envelope {resultCode, resultInfo, info}, and the home page.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OldApi {

    static void register(StubServer s) {
        // the home page (HomeActivity, the city in the "city" header): the city's new houses, its
        // special rooms and the viewing groups
        s.on("/", r -> {
            JSONObject city = s.data.find("cities", "key", OldListApi.city(r));
            if (city == null) {
                return Html.page("城市未开通", Html.p("请选择已开通的城市"));
            }
            String key = city.getString("key");
            StringBuilder body = new StringBuilder();
            body.append(Html.h2("新房"));
            body.append(OldListApi.buildings(s, s.data.rows("buildings", b -> key.equals(b.getString("city"))), "暂无新房"));
            body.append(Html.h2("特价房"));
            List<JSONObject> rooms = s.data.rows("specialRooms", x -> key.equals(x.getString("city")));
            if (rooms.isEmpty()) {
                body.append(Html.p("暂无特价房"));
            } else {
                body.append("<ul>");
                for (JSONObject room : rooms) {
                    body.append(OldBuildingApi.roomItem(s, room));
                }
                body.append("</ul>");
            }
            int groups = s.data.rows("roomGroups", g -> key.equals(g.getString("city")) && "ONLINE".equals(g.getString("status"))).size();
            body.append(Html.h2("看房团"));
            body.append("<p>").append(Html.link(s.url() + "merse/seeRoomGroup/", "看房团（" + groups + "个报名中）")).append("</p>");
            return Html.page(city.getString("value") + "房产", body);
        });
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
        // open cities
        s.on("app/common/city", r -> StubServer.ok(s.data.table("cities")));
        // the open city nearest to the position
        s.on("app/common/locateCity", r -> {
            double x = Double.parseDouble(r.param("gpsX", "0"));
            double y = Double.parseDouble(r.param("gpsY", "0"));
            JSONObject best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object o : s.data.table("cities")) {
                JSONObject city = (JSONObject) o;
                double d = Math.hypot(city.getDoubleValue("gpsX") - x, city.getDoubleValue("gpsY") - y);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = city;
                }
            }
            if (best == null || bestDistance > 2) {
                return StubServer.fail(-1, "所在城市未开通");
            }
            JSONObject info = new JSONObject(true);
            info.put("key", best.getString("key"));
            info.put("value", best.getString("value"));
            return StubServer.ok(info);
        });
        // hot search words of a city
        s.on("app/specialroomList/hotKeys", r ->
                StubServer.ok(s.data.rows("hotKeys", k -> k.getString("city").equals(r.param("city")))));
        // building name suggestions
        s.on("merse/common/building/searchForApp", r -> {
            String key = r.param("searchKey", "");
            JSONArray out = new JSONArray();
            for (JSONObject b : s.data.rows("buildings", b -> !key.isEmpty() && b.getString("buildingname").contains(key))) {
                JSONObject bean = new JSONObject(true);
                bean.put("buildingId", b.getString("buildingId"));
                bean.put("buildingname", b.getString("buildingname"));
                bean.put("price", b.getString("price"));
                bean.put("canton", b.getString("canton"));
                out.add(bean);
            }
            return StubServer.ok(out);
        });
        // follow ("add") or unfollow ("minus") a special room: its follower count changes
        s.on("app/attention/updateAttentionCount", r -> {
            JSONObject room = s.data.find("specialRooms", "id", r.param("specialroomId"));
            String oper = r.param("oper", "");
            if (room == null || !(oper.equals("add") || oper.equals("minus"))) {
                return StubServer.fail(-1, "房源不存在");
            }
            room.put("attentionCount", Math.max(0, room.getIntValue("attentionCount") + (oper.equals("add") ? 1 : -1)));
            return StubServer.ok(room.getIntValue("attentionCount"));
        });
        // the saved new houses, by their ids
        s.on("newhouse/attention/list", r -> StubServer.ok(byIds(s, "buildings", "buildingId", r, b -> {
            JSONObject h = new JSONObject(true);
            h.put("id", b.getIntValue("buildingId"));
            h.put("name", b.getString("buildingname"));
            h.put("logoPic", s.url() + b.getString("logoPic"));
            h.put("price", b.getString("price"));
            h.put("canton", b.getString("canton"));
            h.put("managerType", b.get("managerType"));
            h.put("buildingFeatures", b.get("buildingFeatures"));
            h.put("discount", b.getString("discount"));
            h.put("detailUrl", "merse/newHouseDetail/" + b.getString("buildingId"));
            return h;
        })));
        // the saved special rooms, by their ids
        s.on("app/attention/list/v40", r -> StubServer.ok(byIds(s, "specialRooms", "id", r, room -> {
            JSONObject h = (JSONObject) room.clone();
            h.put("pic", s.url() + room.getString("pic"));
            return h;
        })));
        // feedback: the phone number and 5-168 characters are required
        s.on("app/feedback/add", r -> {
            String content = r.param("content", "");
            String mobile = r.param("mobile", "");
            if (content.length() < 5 || content.length() > 168 || !mobile.matches("1\\d{10}")) {
                return StubServer.fail(-1, "反馈内容或手机号不正确");
            }
            JSONObject row = new JSONObject(true);
            row.put("person", r.param("person"));
            row.put("mobile", mobile);
            row.put("content", content);
            s.data.insert("feedback", row);
            return StubServer.ok(null);
        });
    }

    /** The rows whose key is in the comma-separated "ids", in that order, one page of them. */
    private static List<JSONObject> byIds(StubServer s, String table, String key, StubServer.Request r,
                                          java.util.function.Function<JSONObject, JSONObject> view) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : Arrays.asList(r.param("ids", "").split(","))) {
            JSONObject row = s.data.find(table, key, id.trim());
            if (row != null) {
                out.add(view.apply(row));
            }
        }
        int size = r.intParam("pageSize", 10);
        int from = Math.min((r.intParam("currentPage", 1) - 1) * size, out.size());
        return out.subList(Math.max(from, 0), Math.min(from + size, out.size()));
    }
}
