// Part of the stand-in server (see StubServer): the NEW API of the account screens that NewApi lacks
// (sign up, reset password, bind a phone, the evaluation reports). Envelope and helpers as NewApi.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class NewMineApi extends NewApi {

    private NewMineApi(StubServer s) {
        super(s);
    }

    static void register(StubServer s) {
        new NewMineApi(s).mineRoutes();
    }

    /** The code the phone received must be valid; it is used up. */
    private void useCode(String mobile, String code) {
        if (!codeValid(mobile, code)) {
            throw new Fail(1, "验证码错误");
        }
        data.delete("sms_codes", x -> mobile.equals(x.getString("mobile")));
    }

    private static String mobile(StubServer.Request r) {
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new Fail(1, "手机号格式错误");
        }
        return mobile;
    }

    private static String password(StubServer.Request r) {
        String password = r.param("password", "");
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new Fail(1, "密码为6-16位字母或数字");
        }
        return password;
    }

    private void mineRoutes() {
        // a phone not yet registered becomes a member with a password
        on("api/user/register", r -> {
            String mobile = mobile(r);
            String password = password(r);
            if (data.find("members", "mobile", mobile) != null) {
                throw new Fail(2, "该手机号已注册");
            }
            useCode(mobile, r.param("code"));
            newMember(mobile, "", "", "").put("password", password);
            return obj("info", "注册成功");
        });
        on("api/user/resetPassword", r -> {
            String mobile = mobile(r);
            String password = password(r);
            JSONObject m = data.find("members", "mobile", mobile);
            if (m == null) {
                throw new Fail(2, "该手机号未注册");
            }
            useCode(mobile, r.param("code"));
            m.put("password", password);
            return obj("info", "密码已重置");
        });
        // a member without a phone (third-party sign-in) takes one that no other member has
        on("api/user/bindMobile", r -> {
            JSONObject m = requireMember(r);
            String mobile = mobile(r);
            JSONObject owner = data.find("members", "mobile", mobile);
            if (owner != null && !owner.getString("id").equals(m.getString("id"))) {
                throw new Fail(2, "该手机号已被绑定");
            }
            useCode(mobile, r.param("code"));
            m.put("mobile", mobile);
            return obj("info", "绑定成功");
        });
        // the member's paid evaluation reports, with the house they are about
        on("api/user/reports", r -> {
            String id = requireMember(r).getString("id");
            List<JSONObject> rows = sorted(data.rows("orders", x -> id.equals(x.getString("memberId"))
                    && "PAID".equals(x.getString("status"))), "payTime", true);
            return valPage(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 10), o -> {
                JSONObject house = data.find("second_houses", "id", str(o.get("secondHandHouseId")));
                return obj("orderId", o.get("orderId"), "secondHandHouseId", o.get("secondHandHouseId"),
                        "houseName", house == null ? "" : house.getString("houseName"), "subject", o.get("subject"),
                        "price", o.get("price"), "payTime", o.get("payTime"));
            });
        });
    }
}
