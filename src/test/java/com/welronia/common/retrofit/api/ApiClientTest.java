/*
 * Drives ApiClient against the StubServer through Answer. One test walks the SMS-code login: it
 * requests a signed code, logs in with it, saves the session, and renames the user under that
 * session. The other checks that a 401 for an unknown session reaches the error hook, flags
 * UserManager offline and broadcasts the offline action. setUp resets the Device before taking the
 * server and the client, so each test starts from fresh state.
 */
package com.welronia.common.retrofit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.PhoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Device;
import stubserver.StubServer;

/** The app's client: a login that carries the session, a refusal reaching the error hook, and an unknown session. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StubServer server;
    private ApiClient api;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        api = ApiClient.getInstance();
    }

    @Test
    public void smsCodeLogsInAndTheSessionCarriesTheUser() {
        String mobile = "13700000077";
        // Clearing sms_codes first means the find below can only return the code issued by this
        // test.
        server.data.delete("sms_codes", x -> true);
        // The sign is md5 of the salt followed by the mobile; the next call shows that any other
        // sign is refused.
        assertEquals("验证码已发送", Answer.of(api.getVerifyCode(mobile, PhoneUtils.md5("YOUR_SIGN_SALT" + mobile))).ok().info);
        assertEquals("签名错误", Answer.of(api.getVerifyCode(mobile, "forged")).error.message);
        String code = server.data.find("sms_codes", "mobile", mobile).getString("code");

        // A wrong code is refused before the right one is tried.
        assertEquals("验证码错误", Answer.of(api.login(mobile, "x" + code, true)).error.message);
        // saveUser reports true here because the login answer carries a session, and the calls
        // below are made within that saved session.
        assertTrue(SharedPrefs.saveUser(Answer.of(api.login(mobile, code, true)).ok()));
        String id = SharedPrefs.getUser().getId();
        assertEquals("修改成功", Answer.of(api.updateUserName(id, "小赵")).ok().info);
        assertEquals("小赵", Answer.of(api.getUserInfo()).ok().name);
        server.data.delete("members", x -> mobile.equals(x.getString("mobile")));
    }

    @Test
    public void aSessionTheServerDoesNotKnowMarksTheUserOffline() {
        assertEquals("手机号或密码错误", Answer.of(api.login("13900000001", "wrong", false)).error.message);
        // The stored session is replaced with one the server does not know, while isLoggedIn stays
        // true. So the 401 comes from the server, not from a missing session.
        SharedPrefs.put(SharedPrefs.KEY_SESSION, "expired");
        assertTrue(UserManager.getInstance().isLoggedIn);

        assertEquals(401, Answer.of(api.getOwnerIdType()).error.code);
        assertTrue(UserManager.getInstance().userOffline);
        assertEquals(ApiCallback.ACTION_USER_OFFLINE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
