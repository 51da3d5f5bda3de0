/*
 * Tests CommonWebViewActivity, the container that loads a relative page URL from the stub server
 * and acts on JSON messages the page posts through its jsBridge interface. web finds the
 * ExtWebView in the view tree, and send builds a message and invokes postMessage on the registered
 * bridge object. started pops the next started intent and checks its target. logIn performs a real
 * login and saves the user, with or without a mobile number, since some actions route on that. The
 * tests cover loading and the title bar, the screen each action opens, and the location and
 * outside-link cases. web and send are public static so other tests can post bridge messages the
 * same way.
 */
package com.welronia.smartestate.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.module.home.AllNewHouseActivity;
import com.welronia.smartestate.android.module.home.BuildingDetailsActivity;
import com.welronia.smartestate.android.module.home.ListingFormMultiPreSaleActivity;
import com.welronia.smartestate.android.module.home.PublishRentHouseActivity;
import com.welronia.smartestate.android.module.home.PublishSecondHouseActivity;
import com.welronia.smartestate.android.module.home.PublishSecondHouseByAgencyActivity;
import com.welronia.smartestate.android.module.home.RentAndSecondHouseListActivity;
import com.welronia.smartestate.android.module.mine.BindMobileActivity;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.webview.ExtWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import stubserver.Device;

/** The web container: its page and title bar, each bridge action a page sends, outside links (the reload after a payment: PaySelectActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        // Called for its effect alone; the tests read Device.server().url() later to build the
        // expected addresses.
        Device.server();
    }

    /**
     * Only the URL extra is set; tests add TITLE or H5_TYPE themselves where a case needs them.
     */
    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra(CommonWebViewActivity.URL_KEY, url);
    }

    /** The page view under root. */
    public static ExtWebView web(View root) {
        // The search is depth first and returns the first ExtWebView found, or null when the tree
        // holds none.
        if (root instanceof ExtWebView) return (ExtWebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ExtWebView w = web(((ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** What the page sends: window.jsBridge.postMessage(json). */
    public static void send(Activity a, String action, String data, String extra) throws Exception {
        Object bridge = shadowOf(web(a.getWindow().getDecorView())).getJavascriptInterface("jsBridge");
        // getMethod finds only public methods; setAccessible lets the invoke succeed even when the
        // bridge's class itself is not public.
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // With org.json, putting a null value removes the key, so actions sent with null data or
        // extra carry no such field.
        post.invoke(bridge, new JSONObject().put("action", action).put("data", data).put("extra", extra).toString());
        // Idling lets the work the bridge posts run before the caller asserts on started screens.
        Device.idle();
    }

    /** The screen the action started, with its extras. */
    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so successive calls check the screens in the
        // order the actions started them.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static UserInfo logIn(boolean withMobile) {
        // This is a real login call answered by the stub server; the saved user is what the
        // container reads for its session.
        UserInfo user = Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok();
        // Clearing the mobile number models an account with no bound phone, which changes where
        // sell_house goes.
        if (!withMobile) user.setMobile(null);
        SharedPrefs.saveUser(user);
        return user;
    }

    @Test
    public void loadsThePageWithTheSessionAndATitleBarOnlyWithATitle() {
        UserInfo user = logIn(true);
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class,
                page("/agreement").putExtra(CommonWebViewActivity.TITLE, "用户协议")).setup();
        ExtWebView web = web(c.get().getWindow().getDecorView());
        // The relative /agreement is joined to the server base with its leading slash dropped,
        // giving server.url() + agreement.
        assertEquals(Device.server().url() + "agreement", shadowOf(web).getLastLoadedUrl());
        // The session id of the logged-in user travels as the token header on the page load.
        assertEquals(user.getSessionId(), shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.layout_titlebar_base).getVisibility());
        assertEquals("用户协议", ((TextView) c.get().findViewById(R.id.layout_titlebar_base_title)).getText().toString());
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        // Saved state keeps the relative URL as given, not the resolved address.
        assertEquals("/agreement", saved.getString(CommonWebViewActivity.URL_KEY));

        CommonWebViewActivity plain = Robolectric.buildActivity(CommonWebViewActivity.class, page("/my/history")).setup().get();
        // Without a TITLE extra the title bar is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.layout_titlebar_base).getVisibility());
        assertEquals(Device.server().url() + "my/history", shadowOf(web(plain.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void eachBridgeActionOpensItsScreen() throws Exception {
        CommonWebViewActivity a = Robolectric.buildActivity(CommonWebViewActivity.class, page("/secondHandHouse/detail/401")).setup().get();
        // No user is logged in yet, so publish_to_login starts the login screen; the wait covers
        // it arriving after the message.
        send(a, "publish_to_login", null, null);
        Device.waitUntil("the login screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, UserLoginActivity.class);

        send(a, "go_new_activity", "/my/collect/newHouse", null);
        assertEquals("/my/collect/newHouse", started(a, CommonWebViewActivity.class).getStringExtra(CommonWebViewActivity.URL_KEY));

        // The share text joins title, summary and link with newlines, and it is wrapped in a
        // chooser intent.
        send(a, "share_news", "{\"title\":\"南湖花园\",\"summary\":\"两室\",\"link\":\"http://h5/x\",\"image\":\"\"}", null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("南湖花园\n两室\nhttp://h5/x", share.getStringExtra(Intent.EXTRA_TEXT));

        // sell_house checks the bound phone: without one it opens BindMobileActivity, with one
        // PublishSecondHouseActivity.
        logIn(false);
        send(a, "sell_house", null, null);
        started(a, BindMobileActivity.class);
        logIn(true);
        send(a, "sell_house", null, null);
        started(a, PublishSecondHouseActivity.class);
        send(a, "bind_phone", null, null);
        started(a, BindMobileActivity.class);

        // searchType picks the list: rentHouse opens the shared list screen with list_type 1,
        // newHouse opens AllNewHouseActivity.
        send(a, "smart_search", "{\"searchType\":\"rentHouse\",\"cantonId\":\"c1\"}", null);
        Intent list = started(a, RentAndSecondHouseListActivity.class);
        assertEquals(1, list.getIntExtra("list_type", -1));
        send(a, "smart_search", "{\"searchType\":\"newHouse\",\"layoutId\":\"nt3\"}", null);
        started(a, AllNewHouseActivity.class);

        // For a second-hand house pushAgent picks the agency or owner form; a rent house goes to
        // its own form with RENT_HOUSE_ID.
        send(a, "edit_house", "{\"houseType\":\"secondHouse\",\"houseId\":\"401\",\"pushAgent\":true}", null);
        assertEquals("401", started(a, PublishSecondHouseByAgencyActivity.class).getStringExtra("SECOND_HOUSE_ID"));
        send(a, "edit_house", "{\"houseType\":\"secondHouse\",\"houseId\":\"401\",\"pushAgent\":false}", null);
        assertEquals("401", started(a, PublishSecondHouseActivity.class).getStringExtra("SECOND_HOUSE_ID"));
        send(a, "edit_house", "{\"houseType\":\"rentHouse\",\"houseId\":\"501\"}", null);
        assertEquals("501", started(a, PublishRentHouseActivity.class).getStringExtra("RENT_HOUSE_ID"));

        send(a, "go_listingForm_Page", "601", null);
        assertEquals("601", started(a, ListingFormMultiPreSaleActivity.class).getStringExtra(ListingFormMultiPreSaleActivity.EXTRA_BUILDING_ID_OR_PROJECT_ID));
        // projectBuildingId arrives as a long extra, while unitInfos is passed on as JSON text.
        send(a, "go_building_detail", "{\"buildingName\":\"1号楼\",\"projectBuildingId\":701,\"unitInfos\":[{\"unitId\":1,\"unitName\":\"1单元\"}]}", null);
        Intent building = started(a, BuildingDetailsActivity.class);
        assertEquals(701, building.getLongExtra("project_building_id", 0));
        assertTrue(building.getStringExtra("unit_infos").contains("1单元"));
        // All the actions so far leave the container open.
        assertFalse(a.isFinishing());

        // For search the data is the house type and the extra is the building name; it is the only
        // action here that finishes the container.
        send(a, "search", "rentHouse", "南湖花园");
        assertEquals("南湖花园", started(a, RentAndSecondHouseListActivity.class).getStringExtra("building_name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSentLocationGoesBackToTheChatAndOutsideLinksOpenTheBrowser() throws Exception {
        ActivityController<CommonWebViewActivity> c = Robolectric.buildActivity(CommonWebViewActivity.class,
                page("/shareLocation/share").putExtra(CommonWebViewActivity.H5_TYPE, CommonWebViewActivity.MAP_LOCAL)).setup();
        // An absolute outside URL first opens a new container, which passes it to the browser with
        // ACTION_VIEW and finishes at once.
        send(c.get(), "go_new_activity", "http://p.qiao.baidu.com/im/index?siteid=1", null);
        CommonWebViewActivity outside = Robolectric.buildActivity(CommonWebViewActivity.class, started(c.get(), CommonWebViewActivity.class)).setup().get();
        Intent browser = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://p.qiao.baidu.com/im/index?siteid=1", browser.getDataString());
        assertTrue(outside.isFinishing());

        // send_location returns the raw JSON unchanged under key_location_data with RESULT_OK and
        // closes the container.
        send(c.get(), "send_location", "{\"lat\":43.86,\"lng\":125.31,\"name\":\"南湖花园\"}", null);
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals("{\"lat\":43.86,\"lng\":125.31,\"name\":\"南湖花园\"}", shadowOf(c.get()).getResultIntent().getStringExtra("key_location_data"));
        assertTrue(c.get().isFinishing());
    }
}
