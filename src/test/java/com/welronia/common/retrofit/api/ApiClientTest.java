package com.welronia.common.retrofit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.smartestate.android.entry.HouseNoticeResponse;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.OrderInfo;
import com.welronia.smartestate.android.entry.PreSaleBuildingResponse;
import com.welronia.smartestate.android.entry.SecondHandHouseResult;
import com.welronia.smartestate.android.entry.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.Device;
import stubserver.StubServer;

/** Each family of ApiClient calls against the stand-in server: an answer, and a refusal reaching the error hook. */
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

    private void signIn(String mobile) {
        UserInfo user = Answer.of(api.login(mobile, "abc123", false)).ok();
        assertTrue(SharedPrefs.saveUser(user));
    }

    @Test
    public void smsCodeLogsInAndTheSessionCarriesTheUser() {
        String mobile = "13700000077";
        server.data.delete("sms_codes", x -> true);
        assertEquals("验证码已发送", Answer.of(api.getVerifyCode(mobile, PhoneUtils.md5("YOUR_SIGN_SALT" + mobile))).ok().info);
        assertEquals("签名错误", Answer.of(api.getVerifyCode(mobile, "forged")).error.message);
        String code = server.data.find("sms_codes", "mobile", mobile).getString("code");

        assertEquals("验证码错误", Answer.of(api.login(mobile, "x" + code, true)).error.message);
        assertTrue(SharedPrefs.saveUser(Answer.of(api.login(mobile, code, true)).ok()));
        String id = SharedPrefs.getUser().getId();
        assertEquals("修改成功", Answer.of(api.updateUserName(id, "小赵")).ok().info);
        assertEquals("小赵", Answer.of(api.getUserInfo()).ok().name);
        server.data.delete("members", x -> mobile.equals(x.getString("mobile")));
    }

    @Test
    public void aSessionTheServerDoesNotKnowMarksTheUserOffline() {
        assertEquals("手机号或密码错误", Answer.of(api.login("13900000001", "wrong", false)).error.message);
        SharedPrefs.put(SharedPrefs.KEY_SESSION, "expired");
        assertTrue(UserManager.getInstance().isLoggedIn);

        assertEquals(401, Answer.of(api.getOwnerIdType()).error.code);
        assertTrue(UserManager.getInstance().userOffline);
        assertEquals(ApiCallback.ACTION_USER_OFFLINE,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void listsAreFilteredByChoiceValueOrTextAndPaged() {
        Map<String, String> query = new HashMap<>();
        query.put("cantonId", "朝阳区");
        query.put("pageNum", "1");
        SecondHandHouseResult result = Answer.of(api.getSecondHandHouses(query)).ok();
        assertEquals(2, result.totalCount);
        query.put("pricesId", "sp1");
        assertEquals("南湖新村小两室", Answer.of(api.getSecondHandHouses(query)).ok().val.get(0).houseName);

        assertTrue(Answer.of(api.getSecondHandFilters("", "")).ok().nearBy.isEmpty());
        assertEquals(2, Answer.of(api.getSecondHandFilters("125.31", "43.86")).ok().nearBy.size());
        assertEquals(1, Answer.of(api.getSpecialHouseList(1, 0, 0, 0, 1, 15, "")).ok().totalCount);
        assertEquals(404, Answer.of(api.getCityInfo("9999")).error.code);
    }

    @Test
    public void buildingTablesCountTheRoomsForSale() {
        PreSaleBuildingResponse.BuildingInfo licence = Answer.of(api.getBuildingList("1", "15", "201")).ok().getBuildingInfos().get(0);
        assertEquals("长房预字2023第001号", licence.getPresaleLicenseNumber());
        assertEquals(2, licence.getLicenseInfos().get(0).getSaleCount());
        assertEquals(3, licence.getLicenseInfos().get(0).getTotalNumber());
        assertEquals("2", Answer.of(api.getUnitFloors("1", "15", "801", "811")).ok().getFloors().get(1).getFloorName());
        assertEquals("房间不存在", Answer.of(api.getHouseInfo(1)).error.message);
    }

    @Test
    public void publishedHousesAreListedEditedAndVerified() {
        signIn("13900000001");
        Map<String, String> house = new HashMap<>();
        house.put("estateName", "人民广场小区");
        house.put("buildingId", "303");
        house.put("salePrice", "120");
        house.put("houseArea", "100");
        house.put("bedroom", "3");
        house.put("landlordPhone", "13900000001");
        assertEquals("发布成功", Answer.of(api.createHouse(house)).ok().info);
        MyPropertyBean mine = Answer.of(api.getMyProperties("1", "30", "SECONDHANDHOUSE")).ok();
        assertEquals(2, mine.val.size());
        String id = String.valueOf(mine.val.get(0).id);

        house.put("id", id);
        house.put("salePrice", "110");
        assertEquals("修改成功", Answer.of(api.createHouse(house)).ok().info);
        assertEquals(11000, Answer.of(api.getHouseDetail(id)).ok().baseHouseInfo.salePrice * 100, 0.1);
        house.put("cqzbh", "吉0000");
        assertEquals("产权验真失败，请核对产权信息", Answer.of(api.createHouse(house)).error.message);
        house.remove("cqzbh");
        house.put("landlordPhone", "13600000000");
        assertEquals("验证码错误", Answer.of(api.createHouse(house)).error.message);
        server.data.delete("second_houses", x -> id.equals(x.getString("id")));
    }

    @Test
    public void boughtPropertiesAreSavedCountedAndDeleted() {
        signIn("13900000001");
        int before = Answer.of(api.getHouseCount()).ok().newHouseCount;
        Map<String, String> property = new HashMap<>();
        property.put("buildingName", "南湖新村");
        property.put("buildingId", "302");
        property.put("buildingNo", "3栋");
        property.put("houseArea", "70");
        property.put("bedroom", "2");
        assertTrue(Answer.of(api.saveBoughtProperty(property)).ok());
        assertEquals(before + 1, Answer.of(api.getHouseCount()).ok().newHouseCount);

        MyPropertyBean.Val latest = Answer.of(api.getMyProperties("1", "30", "NEWHOUSE")).ok().val.get(0);
        assertEquals("朝阳区", latest.cantonName);
        assertTrue(Answer.of(api.deleteBoughtProperty(latest.id)).ok());
        assertEquals("房产不存在", Answer.of(api.deleteBoughtProperty(latest.id)).error.message);
    }

    @Test
    public void noticesKeepTheirReadFlags() {
        signIn("13900000001");
        HouseNoticeResponse notices = Answer.of(api.getHouseNotices("1", "20")).ok();
        assertEquals(2, notices.totalCount);
        HouseNoticeResponse.HouseNotice newest = notices.val.get(0);
        assertTrue(Answer.of(api.markHouseNoticeRead("" + newest.id)).ok());
        assertTrue(Answer.of(api.getHouseMessage()).ok().getData().isRead);
        assertEquals("消息不存在", Answer.of(api.markHouseNoticeRead("1103")).error.message);

        assertTrue(Answer.of(api.getSystemMessage("101")).ok().hasMessage);
        for (Object n : Answer.of(api.getSysNotices("1", "20", "101")).ok().val) {
            Answer.of(api.getSysMsgDetail("" + ((com.welronia.smartestate.android.entry.SysNoticeResponse.SysNotice) n).id)).ok();
        }
        assertFalse(Answer.of(api.getSystemMessage("101")).ok().hasMessage);
        server.data.delete("sys_notice_reads", x -> true);
        for (JSONObject n : server.data.rows("house_notices", x -> x.getIntValue("id") == newest.id)) {
            n.put("isRead", false);
        }
    }

    @Test
    public void anOrderIsOpenedOnceAndPaidThroughItsOrderString() {
        signIn("13900000002");
        OrderInfo order = Answer.of(api.getOrderInfo("401")).ok();
        assertEquals("99.00", order.price);
        assertTrue(Answer.of(api.getAliPayOrderString(order.productType, "401")).ok().contains("total_amount=99.00"));
        assertEquals("订单信息错误", Answer.of(api.getWxPrepayInfo("OTHER", "401")).error.message);
        assertEquals(1, server.data.rows("orders", x -> "401".equals(x.getString("secondHandHouseId"))).size());
        assertEquals("房源不存在", Answer.of(api.getOrderInfo("999")).error.message);
        server.data.delete("orders", x -> true);
    }
}
