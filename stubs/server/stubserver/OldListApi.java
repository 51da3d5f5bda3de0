// Part of the stand-in server (see StubServer): the OLD API of the list screens (new-house and
// special-room filters, whether a city has special rooms, the saved special rooms by building),
// envelope {resultCode, resultInfo, info}.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class OldListApi {

    /** The groups of the new-house list's "more" tab, in the order the app reads them. */
    private static final String[][] MORE = {{"sortType", "排序"}, {"feature", "特色"}, {"loopline", "环线"},
            {"openDateType", "开盘时间"}, {"decorType", "装修"}};

    static void register(StubServer s) {
        // the new-house list's filter tabs for a city
        s.on("app/estate/searchType", r -> {
            JSONObject city = s.data.find("cities", "key", r.param("city"));
            if (city == null) {
                return StubServer.fail(-1, "城市未开通");
            }
            JSONObject info = new JSONObject(true);
            info.put("cantonAndCircle", regions(city.getJSONArray("cantons"), "businessCircle"));
            info.put("managerType", choices(s, "estate", "managerType"));
            info.put("priceType", choices(s, "estate", "priceType"));
            info.put("metroAndSite", regions(city.getJSONArray("metro"), "site"));
            JSONArray more = new JSONArray();
            for (String[] group : MORE) {
                JSONObject g = entry(group[0], group[1]);
                g.put("type", choices(s, "estate", group[0]));
                more.add(g);
            }
            info.put("more", more);
            return StubServer.ok(info);
        });
        // the special-room filter sheet's choices for a city
        s.on("app/specialroomList/searchType", r -> {
            JSONObject city = s.data.find("cities", "key", r.param("city"));
            if (city == null) {
                return StubServer.fail(-1, "城市未开通");
            }
            JSONObject info = new JSONObject(true);
            info.put("cantonAndCircle", regions(city.getJSONArray("cantons"), "businessCircle"));
            for (String kind : new String[]{"roomNum", "decorType", "sortType"}) {
                info.put(kind, choices(s, "specialroom", kind));
            }
            return StubServer.ok(info);
        });
        // whether the city has special rooms: "true" or "false"
        s.on("app/specialroomList/hasData", r ->
                StubServer.ok(String.valueOf(!s.data.rows("specialRooms", x -> x.getString("city").equals(r.param("city"))).isEmpty())));
        // the special rooms of the comma-separated ids, grouped by building in the order of the ids
        s.on("app/attention/list", r -> {
            Map<String, JSONObject> buildings = new LinkedHashMap<>();
            for (String id : r.param("specialroomIds", "").split(",")) {
                JSONObject room = s.data.find("specialRooms", "id", id.trim());
                if (room == null) {
                    continue;
                }
                String buildingId = room.getString("buildingId");
                JSONObject building = buildings.get(buildingId);
                if (building == null) {
                    JSONObject b = s.data.find("buildings", "buildingId", buildingId);
                    building = new JSONObject(true);
                    building.put("buildingId", room.getIntValue("buildingId"));
                    building.put("buildingName", room.getString("buildingName"));
                    building.put("canton", b == null ? "" : b.getString("canton"));
                    building.put("businessCircle", b == null ? "" : b.getString("businessCircle"));
                    building.put("buildingDetailUrl", s.url() + "merse/newHouseDetail/" + buildingId);
                    building.put("appSpecialRoomDtoList", new JSONArray());
                    buildings.put(buildingId, building);
                }
                JSONObject bean = (JSONObject) room.clone();
                bean.put("pic", s.url() + room.getString("pic"));
                bean.put("specialrommDetailUrl", s.url() + "merse/specialRoomDetail/?id=" + room.getString("id"));
                building.getJSONArray("appSpecialRoomDtoList").add(bean);
            }
            JSONObject info = new JSONObject(true);
            info.put("result", new JSONArray(new java.util.ArrayList<Object>(buildings.values())));
            return StubServer.ok(info);
        });
    }

    private static JSONObject entry(String key, String value) {
        JSONObject e = new JSONObject(true);
        e.put("key", key);
        e.put("value", value);
        return e;
    }

    /** "不限" (key "") and then the filter rows of the list and kind, as {key, value}. */
    private static JSONArray choices(StubServer s, String list, String kind) {
        JSONArray out = new JSONArray();
        out.add(entry("", "不限"));
        for (JSONObject f : s.data.rows("filters", x -> list.equals(x.getString("list")) && kind.equals(x.getString("kind")))) {
            out.add(entry(f.getString("value"), f.getString("text")));
        }
        return out;
    }

    /** "不限" and then the city's regions, each with "不限" before its own sub-regions (field children); none without regions. */
    private static JSONArray regions(JSONArray cityRegions, String children) {
        JSONArray out = new JSONArray();
        if (cityRegions == null || cityRegions.isEmpty()) {
            return out;
        }
        JSONObject any = entry("", "不限");
        any.put(children, new JSONArray());
        out.add(any);
        for (Object o : cityRegions) {
            JSONObject region = (JSONObject) ((JSONObject) o).clone();
            JSONArray subs = new JSONArray();
            subs.add(entry("", "不限"));
            subs.addAll(region.getJSONArray(children));
            region.put(children, subs);
            out.add(region);
        }
        return out;
    }
}
