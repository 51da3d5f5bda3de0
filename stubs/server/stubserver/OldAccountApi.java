// Part of the stand-in server (see StubServer): the OLD API of the account screens (log in, register,
// SMS codes, password and profile, influenced customers, consultant messages, favourites, questions)
// and the web pages they open. Envelope {resultCode, resultInfo, info}.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class OldAccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        // SMS code for a new account: the phone must not be registered yet; the code is "sent" (kept in smsCodes)
        s.on("app/estate/user/verificationcode", r -> {
            String phone = r.param("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail(-1, "手机号码有误");
            }
            if (userByLogin(s, phone) != null) {
                return StubServer.fail(-1, "该手机号已注册");
            }
            return sendCode(s, phone, "register");
        });
        // SMS code to reset the password: the phone must belong to an account
        s.on("app/estate/user/findpassword/verificationcode", r -> {
            String phone = r.param("phone", "");
            if (userByLogin(s, phone) == null) {
                return StubServer.fail(-1, "该手机号未注册");
            }
            return sendCode(s, phone, "password");
        });
        s.on("app/estate/user/register", r -> {
            String phone = r.param("loginName", "");
            String password = r.param("password", "");
            String nickName = r.param("nickName", "");
            if (userByLogin(s, phone) != null) {
                return StubServer.fail(-1, "该手机号已注册");
            }
            if (!useCode(s, phone, "register", r.param("code"))) {
                return StubServer.fail(-1, "验证码错误");
            }
            if (password.length() < 6 || password.length() > 15 || nickName.length() < 2 || nickName.length() > 10) {
                return StubServer.fail(-1, "昵称或密码格式不正确");
            }
            JSONObject user = new JSONObject(true);
            user.put("userId", s.data.newId());
            user.put("userName", phone);
            user.put("mobile", phone);
            user.put("password", password);
            user.put("nickName", nickName);
            s.data.insert("users", user);
            s.login(r, user.getString("userId"));
            return StubServer.ok(view(user));
        });
        s.on("app/estate/user/login", r -> {
            JSONObject user = userByLogin(s, r.param("loginName", ""));
            if (user == null || !user.getString("password").equals(r.param("password"))) {
                return StubServer.fail(-1, "用户名或密码错误");
            }
            s.login(r, user.getString("userId"));
            return StubServer.ok(view(user));
        });
        // new password by phone and SMS code
        s.on("app/estate/user/password/modify", r -> {
            JSONObject user = userByLogin(s, r.param("phone", ""));
            String password = r.param("password", "");
            if (user == null || !useCode(s, user.getString("mobile"), "password", r.param("code"))) {
                return StubServer.fail(-1, "验证码错误");
            }
            if (password.length() < 6 || password.length() > 15) {
                return StubServer.fail(-1, "密码长度为6-15位");
            }
            user.put("password", password);
            return StubServer.ok(null);
        });
        // profile change of the logged-in user: only the fields sent change; newPwd needs the current pwd
        s.on("app/estate/user/info/modify", r -> {
            JSONObject user = s.user(r);
            if (user == null) {
                return StubServer.fail(-1, "请先登录");
            }
            String newPwd = r.param("newPwd");
            if (newPwd != null) {
                if (!user.getString("password").equals(r.param("pwd"))) {
                    return StubServer.fail(-1, "原密码错误");
                }
                user.put("password", newPwd);
            }
            for (String field : new String[]{"nickName", "gender", "city", "birth", "email", "agreePush", "pushTime"}) {
                if (r.param(field) != null) {
                    user.put(field, r.param(field));
                }
            }
            if (r.param("pic") != null) {
                user.put("userPic", r.param("pic"));
            }
            return StubServer.ok(view(user));
        });
        // the logged-in user's influenced and recommended customers, one page
        s.on("app/estate/influenceCustomer", r -> {
            String userId = s.userId(r);
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : s.data.rows("influenceCustomers", x -> userId.equals(x.getString("userId")))) {
                JSONObject out = (JSONObject) row.clone();
                out.put("influenceInfoUrl", s.url() + "app/estate/influenceCustomer/info?id=" + row.getString("id"));
                rows.add(out);
            }
            return StubServer.ok(StubServer.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 15)));
        });
        // the logged-in user's consultants with their latest message and unread count
        s.on("app/estate/myInformation", r -> {
            String userId = s.userId(r);
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            int unread = 0;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : s.data.rows("consultantMessages", x -> userId.equals(x.getString("userId")))) {
                unread += row.getIntValue("noRead");
                JSONObject out = (JSONObject) row.clone();
                out.put("consultantPic", s.url() + row.getString("consultantPic"));
                out.put("informationUrl", s.url() + "app/estate/myInformation/info?consultantId="
                        + row.getString("consultantId") + "&userId=" + userId);
                rows.add(out);
            }
            JSONObject info = new JSONObject(true);
            info.put("totalNoRead", String.valueOf(unread));
            info.put("myInformationDtoList", rows);
            return StubServer.ok(info);
        });
        // favourite a building (attention "true") or drop it ("false")
        s.on("app/estate/myattention", r -> {
            String userId = s.userId(r);
            String buildingId = r.param("buildingId", "");
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (s.data.find("buildings", "buildingId", buildingId) == null) {
                return StubServer.fail(-1, "楼盘不存在");
            }
            s.data.delete("attentions", x -> userId.equals(x.getString("userId")) && buildingId.equals(x.getString("buildingId")));
            if ("true".equals(r.param("attention"))) {
                JSONObject row = new JSONObject(true);
                row.put("userId", userId);
                row.put("buildingId", buildingId);
                s.data.insert("attentions", row);
            }
            return StubServer.ok(null);
        });
        // a question of the logged-in user, optionally about one building (by name)
        s.on("app/estate/qa/create", r -> {
            String userId = s.userId(r);
            String content = r.param("content", "").trim();
            String name = r.param("name", "");
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (content.isEmpty() || content.length() > 168) {
                return StubServer.fail(-1, "问题内容为1-168个字");
            }
            if (!name.isEmpty() && s.data.find("buildings", "buildingname", name) == null) {
                return StubServer.fail(-1, "没有找到楼盘" + name);
            }
            JSONObject question = new JSONObject(true);
            question.put("id", s.data.newId());
            question.put("userId", userId);
            question.put("city", r.param("city"));
            question.put("buildingName", name);
            question.put("content", content);
            question.put("createTime", OldQuestionApi.now());
            s.data.insert("questions", question);
            return StubServer.ok(question.getString("id"));
        });

        // ---- web pages ----
        s.on("hmf/agreement", r -> page("优家用户服务协议", "注册即表示您同意本协议。"));
        s.on("app/estate/building/normal/info", r -> {
            JSONObject b = s.data.find("buildings", "buildingId", r.param("buildingid"));
            return b == null ? page("楼盘不存在", "") : page(b.getString("buildingname"), b.getString("address") + " " + b.getString("price") + "元/m²");
        });
        s.on("app/estate/influenceCustomer/info", r -> {
            JSONObject row = s.data.find("influenceCustomers", "id", r.param("id"));
            return row == null ? page("没有记录", "") : page(row.getString("merchantName"), "影响客户 " + row.getString("influenceNum"));
        });
        // a consultant's messages: reading them clears their unread count
        s.on("app/estate/myInformation/info", r -> {
            List<JSONObject> rows = s.data.rows("consultantMessages", x -> x.getString("consultantId").equals(r.param("consultantId"))
                    && x.getString("userId").equals(r.param("userId")));
            if (rows.isEmpty()) {
                return page("没有消息", "");
            }
            rows.get(0).put("noRead", "0");
            return page(rows.get(0).getString("consultantName"), rows.get(0).getString("lastContent"));
        });
    }

    private static JSONObject userByLogin(StubServer s, String login) {
        JSONObject user = s.data.find("users", "userName", login);
        return user != null ? user : s.data.find("users", "mobile", login);
    }

    private static String sendCode(StubServer s, String phone, String purpose) {
        s.data.delete("smsCodes", x -> phone.equals(x.getString("phone")) && purpose.equals(x.getString("purpose")));
        JSONObject row = new JSONObject(true);
        row.put("phone", phone);
        row.put("purpose", purpose);
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        s.data.insert("smsCodes", row);
        return StubServer.ok(null);
    }

    /** True when the code is the one last sent to the phone for that purpose; it is then used up. */
    private static boolean useCode(StubServer s, String phone, String purpose, String code) {
        return code != null && s.data.delete("smsCodes", x -> phone.equals(x.getString("phone"))
                && purpose.equals(x.getString("purpose")) && code.equals(x.getString("code")));
    }

    /** The user as the app gets it: without the password. */
    private static JSONObject view(JSONObject user) {
        JSONObject out = (JSONObject) user.clone();
        out.remove("password");
        return out;
    }

    static String page(String title, String body) {
        return Html.page(title, Html.p(body));
    }
}
