// Part of the stand-in server (see StubServer): the OLD API of the list screens (new-house and
// special-room filters, whether a city has special rooms, the saved special rooms by building),
// envelope {resultCode, resultInfo, info}; and the list pages the app shows in WebViews (the
// new-house list, search results, viewing groups).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class OldListApi {

    /** The groups of the new-house list's "more" tab, in the order the app reads them. */
    private static final String[][] MORE = {{"sortType", "排序"}, {"feature", "特色"}, {"loopline", "环线"},
            {"openDateType", "开盘时间"}, {"decorType", "装修"}};

    static void register(StubServer s) {
        registerPages(s);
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

    /** The city of a page's request: the "city" header the app sends, or a "city" parameter. */
    static String city(StubServer.Request r) {
        String city = r.header("city");
        return city == null || city.isEmpty() ? r.param("city", "") : city;
    }

    /** The list pages: the new-house list with its filters, the search results, the viewing groups. */
    static void registerPages(StubServer s) {
        // app/estate/search/index/?city&canton&circle&managerType&priceType&feature (HouseListActivity):
        // the city's buildings, filtered by each of those given (and by searchKey, ordered by sortType)
        s.on("app/estate/search/index", r -> {
            JSONObject city = s.data.find("cities", "key", r.param("city", ""));
            if (city == null) {
                return Html.page("城市未开通", "");
            }
            List<String> chosen = new ArrayList<>();
            List<Predicate<JSONObject>> tests = new ArrayList<>();
            String canton = r.param("canton", "");
            if (!canton.isEmpty()) {
                JSONObject region = keyed(city.getJSONArray("cantons"), canton);
                String name = region == null ? null : region.getString("value");
                chosen.add(name == null ? canton : name);
                tests.add(b -> b.getString("canton").equals(name));
            }
            String circle = r.param("circle", "");
            if (!circle.isEmpty()) {
                JSONObject found = null;
                for (Object o : city.getJSONArray("cantons") == null ? new JSONArray() : city.getJSONArray("cantons")) {
                    JSONObject sub = keyed(((JSONObject) o).getJSONArray("businessCircle"), circle);
                    found = found == null ? sub : found;
                }
                String name = found == null ? null : found.getString("value");
                chosen.add(name == null ? circle : name);
                tests.add(b -> b.getString("businessCircle").equals(name));
            }
            String managerType = r.param("managerType", "");
            if (!managerType.isEmpty()) {
                JSONObject f = filter(s, "managerType", managerType);
                String text = f == null ? null : f.getString("text");
                chosen.add(text == null ? managerType : text);
                tests.add(b -> text != null && OldBuildingApi.strings(b.getJSONArray("managerType")).contains(text));
            }
            String priceType = r.param("priceType", "");
            if (!priceType.isEmpty()) {
                JSONObject f = filter(s, "priceType", priceType);
                chosen.add(f == null ? priceType : f.getString("text"));
                tests.add(b -> f != null && (!f.containsKey("min") || b.getDoubleValue("price") >= f.getDoubleValue("min"))
                        && (!f.containsKey("max") || b.getDoubleValue("price") < f.getDoubleValue("max")));
            }
            String feature = r.param("feature", "");
            if (!feature.isEmpty()) {
                JSONObject f = filter(s, "feature", feature);
                chosen.add(f == null ? feature : f.getString("text"));
                tests.add(b -> OldBuildingApi.strings(b.getJSONArray("feature")).contains(feature));
            }
            String key = r.param("searchKey", "");
            if (!key.isEmpty()) {
                chosen.add("“" + key + "”");
                tests.add(b -> b.getString("buildingname").contains(key));
            }
            List<JSONObject> rows = s.data.rows("buildings", b -> city.getString("key").equals(b.getString("city"))
                    && tests.stream().allMatch(t -> t.test(b)));
            String sort = r.param("sortType", "");
            if (sort.equals("PRICE_ASC") || sort.equals("PRICE_DESC")) {
                rows.sort((a, b) -> Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price")) * (sort.equals("PRICE_ASC") ? 1 : -1));
            }
            StringBuilder body = new StringBuilder();
            body.append(Html.p(chosen.isEmpty() ? "全部楼盘" : "筛选：" + String.join("、", chosen)));
            body.append(buildings(s, rows, "没有符合条件的楼盘"));
            return Html.page(city.getString("value") + "新房", body);
        });
        // merse/newHouse/list?searchKey= (SearchAct, city in the header): the city's buildings that
        // match the key, and a link to its special rooms that match it
        s.on("merse/newHouse/list", r -> {
            JSONObject city = s.data.find("cities", "key", city(r));
            if (city == null) {
                return Html.page("城市未开通", "");
            }
            String key = r.param("searchKey", "");
            List<JSONObject> rows = s.data.rows("buildings", b -> city.getString("key").equals(b.getString("city"))
                    && (b.getString("buildingname").contains(key) || b.getString("address").contains(key)
                    || b.getString("canton").contains(key) || b.getString("businessCircle").contains(key)
                    || OldBuildingApi.strings(b.getJSONArray("buildingFeatures")).contains(key)));
            StringBuilder body = new StringBuilder();
            body.append(Html.p(city.getString("value") + " 新房 " + rows.size() + "个"));
            body.append(buildings(s, rows, "没有找到“" + key + "”的楼盘"));
            body.append("<p>").append(Html.link(s.url() + "merse/specialRoom/list?city=" + Html.q(city.getString("key"))
                    + "&searchKey=" + Html.q(key), "特价房")).append("</p>");
            return Html.page(key.isEmpty() ? city.getString("value") + "新房" : "搜索“" + key + "”", body);
        });
        // merse/specialRoom/list?searchKey=: the city's special rooms that match the key
        s.on("merse/specialRoom/list", r -> {
            JSONObject city = s.data.find("cities", "key", city(r));
            if (city == null) {
                return Html.page("城市未开通", "");
            }
            String key = r.param("searchKey", "");
            List<JSONObject> rooms = s.data.rows("specialRooms", x -> city.getString("key").equals(x.getString("city"))
                    && (x.getString("buildingName").contains(key) || x.getString("roomName").contains(key)
                    || x.getString("houseType").contains(key)));
            StringBuilder body = new StringBuilder();
            body.append(Html.p(city.getString("value") + " 特价房 " + rooms.size() + "套"));
            if (rooms.isEmpty()) {
                body.append(Html.p("没有找到“" + key + "”的特价房"));
            } else {
                body.append("<ul>");
                for (JSONObject room : rooms) {
                    body.append(OldBuildingApi.roomItem(s, room));
                }
                body.append("</ul>");
            }
            body.append("<p>").append(Html.link(s.url() + "merse/newHouse/list?city=" + Html.q(city.getString("key"))
                    + "&searchKey=" + Html.q(key), "新房")).append("</p>");
            return Html.page(key.isEmpty() ? city.getString("value") + "特价房" : "搜索“" + key + "”", body);
        });
        // merse/seeRoomGroup/ (?dataStatus=ONLINE|OFFLINE; a city header or parameter narrows it): the
        // viewing groups, each with its buildings and its enrol link
        s.on("merse/seeRoomGroup", r -> {
            String status = r.param("dataStatus", "");
            String cityKey = city(r);
            List<JSONObject> groups = s.data.rows("roomGroups", g -> (status.isEmpty() || status.equals(g.getString("status")))
                    && (cityKey.isEmpty() || cityKey.equals(g.getString("city"))));
            StringBuilder body = new StringBuilder("<p>");
            body.append(Html.link(s.url() + "merse/seeRoomGroup/?dataStatus=ONLINE", "报名中")).append(" ");
            body.append(Html.link(s.url() + "merse/seeRoomGroup/?dataStatus=OFFLINE", "往期看房团")).append("</p>");
            if (groups.isEmpty()) {
                body.append(Html.p("暂无看房团"));
            }
            for (JSONObject g : groups) {
                body.append(group(s, g));
                body.append("<p>").append(Html.link(s.url() + "merse/seeRoomGroup/enrollGroup?id=" + Html.q(g.getString("id")),
                        "ONLINE".equals(g.getString("status")) ? "我要报名" : "查看")).append("</p>");
            }
            return Html.page("看房团", body);
        });
        // merse/seeRoomGroup/enrollGroup?id=<id>: one group and its enrolment form; with name and mobile
        // the enrolment is kept (online groups only)
        StubServer.Handler enrol = r -> {
            String id = r.param("id", r.rest("merse/seeRoomGroup/enrollGroup"));
            JSONObject g = s.data.find("roomGroups", "id", id);
            if (g == null) {
                return Html.page("看房团不存在", "");
            }
            String name = r.param("name", "").trim();
            String mobile = r.param("mobile", "").trim();
            String note = "";
            if (r.param("name") != null || r.param("mobile") != null) {
                if (!"ONLINE".equals(g.getString("status"))) {
                    note = "报名已结束";
                } else if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
                    note = "请填写姓名和正确的手机号";
                } else {
                    s.data.delete("groupEnrolments", x -> id.equals(x.getString("groupId")) && mobile.equals(x.getString("mobile")));
                    JSONObject row = new JSONObject(true);
                    row.put("groupId", id);
                    row.put("name", name);
                    row.put("mobile", mobile);
                    s.data.insert("groupEnrolments", row);
                    note = "报名成功";
                }
            }
            StringBuilder body = new StringBuilder(group(s, g));
            body.append(Html.p("已报名" + s.data.rows("groupEnrolments", x -> id.equals(x.getString("groupId"))).size() + "人"));
            if (!note.isEmpty()) {
                body.append(Html.p(note));
            }
            if ("ONLINE".equals(g.getString("status"))) {
                body.append("<form method=\"get\" action=\"").append(Html.esc(s.url() + "merse/seeRoomGroup/enrollGroup")).append("\">")
                        .append("<input type=\"hidden\" name=\"id\" value=\"").append(Html.esc(id)).append("\">")
                        .append("<input name=\"name\" placeholder=\"姓名\"><input name=\"mobile\" type=\"tel\" placeholder=\"手机号\">")
                        .append("<button type=\"submit\">报名</button></form>");
            } else {
                body.append(Html.p("报名已结束"));
            }
            return Html.page("看房团报名", body);
        };
        s.on("merse/seeRoomGroup/enrollGroup", enrol);
        s.onPrefix("merse/seeRoomGroup/enrollGroup", enrol);
    }

    /** A viewing group: its name, time, meeting place and buildings (links to their pages). */
    private static String group(StubServer s, JSONObject g) {
        JSONObject city = s.data.find("cities", "key", g.getString("city"));
        StringBuilder out = new StringBuilder(Html.h2(g.getString("name")));
        out.append(Html.p((city == null ? "" : city.getString("value") + " ") + g.getString("date") + " " + g.getString("place")
                + ("ONLINE".equals(g.getString("status")) ? " 报名中" : " 已结束")));
        out.append("<ul>");
        for (String buildingId : OldBuildingApi.strings(g.getJSONArray("buildingIds"))) {
            JSONObject b = s.data.find("buildings", "buildingId", buildingId);
            if (b != null) {
                out.append(OldBuildingApi.buildingItem(s, b));
            }
        }
        return out.append("</ul>").toString();
    }

    /** The buildings as a list of links, or the text when there are none. */
    static String buildings(StubServer s, List<JSONObject> rows, String none) {
        if (rows.isEmpty()) {
            return Html.p(none);
        }
        StringBuilder out = new StringBuilder("<ul>");
        for (JSONObject b : rows) {
            out.append(OldBuildingApi.buildingItem(s, b));
        }
        return out.append("</ul>").toString();
    }

    /** The row of the list's keyed rows ({key, value, ...}) with the key. */
    private static JSONObject keyed(JSONArray rows, String key) {
        if (rows != null) {
            for (Object o : rows) {
                if (key.equals(((JSONObject) o).getString("key"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** The new-house list's filter row of the kind with the value, or null. */
    private static JSONObject filter(StubServer s, String kind, String value) {
        List<JSONObject> rows = s.data.rows("filters", x -> "estate".equals(x.getString("list"))
                && kind.equals(x.getString("kind")) && value.equals(x.getString("value")));
        return rows.isEmpty() ? null : rows.get(0);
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
