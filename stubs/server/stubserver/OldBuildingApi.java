// Part of the stand-in server (see StubServer): the OLD API of a building's detail screens (favourite
// state, album, floor plans, reviews, followed buildings), the panorama pages the album links to, and
// the detail pages of a new house and a special room.
// Envelope {resultCode, resultInfo, info}.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OldBuildingApi {

    private static final String TIME = "yyyy-MM-dd HH:mm";

    static void register(StubServer s) {
        registerPages(s);
        // whether the logged-in user follows the building ("false" for nobody), and its consult page
        s.on("app/estate/myattention/building", r -> {
            JSONObject b = s.data.find("buildings", "buildingId", r.param("buildingId"));
            if (b == null) {
                return StubServer.fail(-1, "楼盘不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("isAttention", String.valueOf(follows(s, s.userId(r), b.getString("buildingId"))));
            info.put("contactUrl", contactUrl(s, b));
            return StubServer.ok(info);
        });
        // the building's photo groups, and its floor plans with their photos
        s.on("app/estate/photoAlbum/info", r -> StubServer.ok(groups(s, "albums", r.param("buildingId"))));
        s.on("app/estate/buildingSelling/info", r -> StubServer.ok(groups(s, "floorPlans", r.param("buildingId"))));
        s.on("app/estate/photoAlbum/panorama", r -> {
            JSONObject album = s.data.find("albums", "id", r.param("album"));
            JSONArray photos = album == null ? new JSONArray() : album.getJSONArray("photos");
            int index = r.intParam("photo", -1);
            if (index < 0 || index >= photos.size()) {
                return OldAccountApi.page("没有全景图", "");
            }
            return OldAccountApi.page("全景看房", photos.getJSONObject(index).getString("photoDescription"));
        });
        // a building's reviews, newest first, one page
        s.on("app/estate/comment/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject review : newestFirst(s.data.rows("reviews", x -> x.getString("buildingId").equals(r.param("buildingId"))))) {
                JSONObject user = s.data.find("users", "userId", review.getString("userId"));
                JSONObject out = new JSONObject(true);
                out.put("id", review.getString("id"));
                out.put("userId", review.getString("userId"));
                out.put("nickName", user == null ? "" : user.getString("nickName"));
                out.put("userPicUrl", s.url() + "img/user" + review.getString("userId") + ".png");
                out.put("content", review.getString("content"));
                out.put("replayNum", "0");
                out.put("pastTime", pastTime(review.getString("time")));
                rows.add(out);
            }
            return StubServer.ok(StubServer.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 15)));
        });
        // a review of a building by the logged-in user: 10-168 characters
        s.on("app/estate/comment", r -> {
            String userId = s.userId(r);
            String content = r.param("content", "").trim();
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (!"BUILDING".equals(r.param("comType")) || s.data.find("buildings", "buildingId", r.param("buildingId")) == null) {
                return StubServer.fail(-1, "楼盘不存在");
            }
            if (content.length() < 10 || content.length() > 168) {
                return StubServer.fail(-1, "点评内容为10-168个字");
            }
            JSONObject review = new JSONObject(true);
            review.put("id", s.data.newId());
            review.put("buildingId", r.param("buildingId"));
            review.put("userId", userId);
            review.put("content", content);
            review.put("time", new SimpleDateFormat(TIME, Locale.CHINA).format(new Date()));
            s.data.insert("reviews", review);
            return StubServer.ok(review.getString("id"));
        });
        // the buildings the logged-in user follows, the latest followed first, one page
        s.on("app/estate/myattention/list", r -> {
            String userId = s.userId(r);
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject attention : s.data.rows("attentions", x -> userId.equals(x.getString("userId")))) {
                JSONObject b = s.data.find("buildings", "buildingId", attention.getString("buildingId"));
                if (b != null) {
                    rows.add(0, building(s, b, userId));
                }
            }
            return StubServer.ok(StubServer.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 15)));
        });
        // unfollow the buildings given as repeated "ids"
        s.on("app/estate/building/attention/delete", r -> {
            String userId = s.userId(r);
            List<String> ids = r.params("ids");
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (ids.isEmpty()) {
                return StubServer.fail(-1, "请选择楼盘");
            }
            s.data.delete("attentions", x -> userId.equals(x.getString("userId")) && ids.contains(x.getString("buildingId")));
            return StubServer.ok(null);
        });
    }

    /** The detail pages of a new house and a special room (SpecialHouseDetailActivity's WebView). */
    static void registerPages(StubServer s) {
        // merse/newHouseDetail/<id>: the building, a tel: link to its sales phone, its special rooms
        s.onPrefix("merse/newHouseDetail", r -> {
            JSONObject b = s.data.find("buildings", "buildingId", r.rest("merse/newHouseDetail"));
            if (b == null) {
                return Html.page("楼盘不存在", "");
            }
            StringBuilder body = new StringBuilder();
            body.append(Html.p(b.getString("price") + "元/m²"));
            body.append(Html.p(b.getString("canton") + " " + b.getString("businessCircle") + " " + b.getString("address")));
            body.append(Html.p(String.join(" ", strings(b.getJSONArray("managerType"))) + " "
                    + String.join(" ", strings(b.getJSONArray("buildingFeatures")))));
            for (String field : new String[]{"discount", "preferential"}) {
                if (!b.getString(field).isEmpty()) {
                    body.append(Html.p(b.getString(field)));
                }
            }
            body.append("<p>售楼电话 ").append(Html.link("tel:" + b.getString("sellPhone"), b.getString("sellPhone"))).append("</p>");
            List<JSONObject> rooms = s.data.rows("specialRooms", x -> b.getString("buildingId").equals(x.getString("buildingId")));
            if (!rooms.isEmpty()) {
                body.append(Html.h2("特价房")).append("<ul>");
                for (JSONObject room : rooms) {
                    body.append(roomItem(s, room));
                }
                body.append("</ul>");
            }
            return Html.page(b.getString("buildingname"), body);
        });
        // merse/specialRoomDetail/?id=<id> (the app reads the id after the last "="): the room, its
        // building's phone and a link to the building
        s.on("merse/specialRoomDetail", r -> {
            JSONObject room = s.data.find("specialRooms", "id", r.param("id"));
            if (room == null) {
                return Html.page("房源不存在", "");
            }
            JSONObject b = s.data.find("buildings", "buildingId", room.getString("buildingId"));
            StringBuilder body = new StringBuilder();
            body.append(Html.p(room.getString("houseType") + " " + room.getString("roomArea") + "m² " + room.getString("orientations")));
            body.append(Html.p("特价 " + room.getString("buyoutPrice") + "元/m²，省" + room.getString("saveMoney") + "万"));
            body.append(Html.p("ON_SALE".equals(room.getString("saleStatus")) ? "在售" : "已售"));
            if (b != null) {
                body.append("<p>售楼电话 ").append(Html.link("tel:" + b.getString("sellPhone"), b.getString("sellPhone"))).append("</p>");
                body.append("<p>").append(Html.link(newHouseUrl(s, b), b.getString("buildingname"))).append("</p>");
            }
            return Html.page(room.getString("buildingName") + " " + room.getString("roomName"), body);
        });
    }

    static String newHouseUrl(StubServer s, JSONObject b) {
        return s.url() + "merse/newHouseDetail/" + b.getString("buildingId");
    }

    static String roomUrl(StubServer s, JSONObject room) {
        return s.url() + "merse/specialRoomDetail/?id=" + room.getString("id");
    }

    /** A building's row in a page's list: a link to its detail page, where it is, its price. */
    static String buildingItem(StubServer s, JSONObject b) {
        return "<li>" + Html.link(newHouseUrl(s, b), b.getString("buildingname")) + " "
                + Html.esc(b.getString("canton") + " " + b.getString("businessCircle") + " " + b.getString("price") + "元/m²")
                + "</li>";
    }

    /** A special room's row in a page's list: a link to its detail page, its price. */
    static String roomItem(StubServer s, JSONObject room) {
        return "<li>" + Html.link(roomUrl(s, room), room.getString("buildingName") + " " + room.getString("roomName")) + " "
                + Html.esc(room.getString("houseType") + " " + room.getString("roomArea") + "m² " + room.getString("buyoutPrice") + "元/m²")
                + "</li>";
    }

    static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    /** A building as the lists hand it to the detail screens (AroundDTO). */
    static JSONObject building(StubServer s, JSONObject b, String userId) {
        JSONObject out = new JSONObject(true);
        for (String field : new String[]{"buildingId", "buildingname", "price", "gpsX", "gpsY", "canton", "businessCircle",
                "address", "sellPhone", "buildingType", "commission", "adContent", "preferential"}) {
            out.put(field, b.getString(field));
        }
        out.put("logoPic", s.url() + b.getString("logoPic"));
        out.put("postion", b.getString("canton") + " " + b.getString("businessCircle"));
        out.put("indexUrl", s.url() + "app/estate/building/normal/info/?buildingid=" + b.getString("buildingId"));
        out.put("contactUrl", contactUrl(s, b));
        out.put("attention", String.valueOf(follows(s, userId, b.getString("buildingId"))));
        return out;
    }

    private static boolean follows(StubServer s, String userId, String buildingId) {
        return userId != null && !s.data.rows("attentions", x -> userId.equals(x.getString("userId"))
                && buildingId.equals(x.getString("buildingId"))).isEmpty();
    }

    /** Partner (CONTRACT) buildings have an online consult page; others none. */
    private static String contactUrl(StubServer s, JSONObject b) {
        return "CONTRACT".equals(b.getString("buildingType"))
                ? s.url() + "app/estate/building/normal/info/?buildingid=" + b.getString("buildingId") + "&consult=1" : "";
    }

    /** The building's rows of an album-like table: each with its photo count, cover and photos. */
    private static List<JSONObject> groups(StubServer s, String table, String buildingId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject group : s.data.rows(table, x -> x.getString("buildingId").equals(buildingId))) {
            JSONArray photos = new JSONArray();
            for (int i = 0; i < group.getJSONArray("photos").size(); i++) {
                JSONObject photo = group.getJSONArray("photos").getJSONObject(i);
                JSONObject p = new JSONObject(true);
                p.put("photoUrl", s.url() + photo.getString("photoUrl"));
                p.put("photoDescription", photo.getString("photoDescription"));
                p.put("hasRealHouse", String.valueOf(photo.getBooleanValue("realHouse")));
                if (photo.getBooleanValue("realHouse")) {
                    p.put("realHouseUrl", s.url() + "app/estate/photoAlbum/panorama?album=" + group.getString("id") + "&photo=" + i);
                }
                photos.add(p);
            }
            JSONObject g = new JSONObject(true);
            g.put("id", group.getString("id"));
            g.put("name", group.getString("name"));
            g.put("favorable", group.getString("favorable"));
            g.put("photoNum", String.valueOf(photos.size()));
            g.put("coverPicUrl", photos.isEmpty() ? "" : photos.getJSONObject(0).getString("photoUrl"));
            g.put("estatePhotoDtoList", photos);
            out.add(g);
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return out;
    }

    /** How long ago: "刚刚", "5分钟前", "3小时前", "2天前", "4个月前", "1年前". */
    static String pastTime(String time) throws ParseException {
        long minutes = (System.currentTimeMillis() - new SimpleDateFormat(TIME, Locale.CHINA).parse(time).getTime()) / 60000;
        long[] steps = {525600, 43200, 1440, 60, 1};
        String[] units = {"年", "个月", "天", "小时", "分钟"};
        for (int i = 0; i < steps.length; i++) {
            if (minutes >= steps[i]) {
                return minutes / steps[i] + units[i] + "前";
            }
        }
        return "刚刚";
    }
}
