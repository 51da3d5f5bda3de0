/*
 * Tests paying for a house's evaluation report. One test goes from the house's detail web page,
 * through its go_pay message, to PaySelectActivity, and pays with the Alipay SDK, which answers
 * unpaid until PayTask.approveNext is called. Two tests cover WeChat pay, first with WeChat absent
 * and then installed; in the second, WeChat's answers are sent back through the SDK's message
 * channel to WXPayEntryActivity. The last test checks that the success page reloads an open web
 * page and opens the report.
 */
package com.welronia.smartestate.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.common.CommonWebViewActivityTest;
import com.welronia.smartestate.android.webview.ExtWebView;
import com.welronia.smartestate.android.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Device;

/** Paying for a house's evaluation report: the order, Alipay (unpaid unless approved), WeChat, the success page. */
@RunWith(RobolectricTestRunner.class)
public class PaySelectActivityTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
    }

    private static Intent webPage(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra(CommonWebViewActivity.URL_KEY, url);
    }

    /**
     * Reads the private paying flag by reflection; if the field is missing, the test fails with an
     * AssertionError instead of a checked exception.
     */
    private static boolean paying(PaySelectActivity a) {
        try {
            Field f = PaySelectActivity.class.getDeclaredField("paying");
            f.setAccessible(true);
            return f.getBoolean(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void alipayAnswersUnpaidUntilApprovedThenTheSuccessPageOpens() throws Exception {
        CommonWebViewActivity detail = Robolectric.buildActivity(CommonWebViewActivity.class, webPage("/secondHandHouse/detail/401")).setup().get();
        // The go_pay message for house 401 closes the detail page and starts the pay screen, whose
        // intent is then taken from the page's shadow.
        CommonWebViewActivityTest.send(detail, "go_pay", "401", null);
        assertTrue(detail.isFinishing());
        PaySelectActivity a = Robolectric.buildActivity(PaySelectActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView price = (TextView) a.findViewById(R.id.pay_number);
        // The price arrives with the order from the server and is shown as ￥99.00.
        Device.waitUntil("the order's price", () -> price.getText().toString().equals("￥99.00"));

        a.findViewById(R.id.pay).performClick();
        // The SDK logs its answer under the tag msp, and the wait also requires the paying flag to
        // clear, so the screen has finished handling the answer.
        Device.waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty() && !paying(a));
        // With status 6001 in the log, nothing is started and the pay screen stays open.
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=6001"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // approveNext lets the next payment succeed, so the second tap starts PaySuccessActivity
        // for house 401 and finishes the pay screen.
        PayTask.approveNext();
        a.findViewById(R.id.pay).performClick();
        Device.waitUntil("the success page", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("401", success.getStringExtra("house_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutTheWechatAppWechatPayIsRefused() {
        PaySelectActivity a = Robolectric.buildActivity(PaySelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySelectActivity.class).putExtra("second_house_id", "401")).setup().get();
        a.findViewById(R.id.pay_style_wx).performClick();
        assertEquals("微信版本不支持微信支付！", ShadowToast.getTextOfLatestToast());
        // The refused choice leaves Alipay selected: the WeChat mark is not visible and the Alipay
        // mark is.
        assertTrue(a.findViewById(R.id.pay_wx_select).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_ali_select).getVisibility());
    }

    @Test
    public void wechatsAnswerOpensTheSuccessPageWhichClosesThePayScreen() throws Exception {
        // A WeChat package is installed whose metadata holds an SDK version and a pay entry class,
        // so the app treats WeChat as able to pay.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638058496);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PaySelectActivity a = Robolectric.buildActivity(PaySelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySelectActivity.class).putExtra("second_house_id", "401")).setup().get();
        // The order has to be loaded before WeChat is chosen and pay is tapped.
        Device.waitUntil("the order", () -> a.orderInfo != null);
        a.findViewById(R.id.pay_style_wx).performClick();
        Device.idle();
        a.findViewById(R.id.pay).performClick();
        Device.waitUntil("WeChat's pay screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        PayReq sent = new PayReq();
        // The request sent to WeChat is rebuilt from the intent extras; its extData is echoed back
        // in both answers below.
        sent.fromBundle(toWechat.getExtras());
        // WeChat can reach the app's entry point
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0).exported);

        // errCode -2 only shows a toast and finishes the entry screen, while errCode 0 starts the
        // success page for house 401, finishes the entry screen and leaves the pay screen open.
        WXPayEntryActivity cancelled = fromWechat(-2, sent.extData);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        WXPayEntryActivity paid = fromWechat(0, sent.extData);
        Intent success = shadowOf(paid).getNextStartedActivity();
        assertEquals("401", success.getStringExtra("house_id"));
        assertTrue(paid.isFinishing());
        assertFalse(a.isFinishing());
        // The pay screen is finished only when the success page is built.
        Robolectric.buildActivity(PaySuccessActivity.class, success).setup();
        assertTrue(a.isFinishing());
    }

    /** WeChat's payment answer to the app, as WeChat sends it through the SDK's message channel. */
    private static WXPayEntryActivity fromWechat(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle answer = new Bundle();
        // The response is written into a bundle the way the SDK serialises it, with a token key
        // added to the same bundle.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        args.bundle = answer;
        // The wrapper context reports WeChat's package name, so the message is sent as if it came
        // from WeChat.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK starts the entry activity from the application, and that started intent is used
        // to build WXPayEntryActivity.
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theSuccessPageReloadsOpenPagesAndOpensTheReport() {
        CommonWebViewActivity appoint = Robolectric.buildActivity(CommonWebViewActivity.class, webPage("/my/appoint")).setup().get();
        ExtWebView web = CommonWebViewActivityTest.web(appoint.getWindow().getDecorView());
        // A URL with a query is pushed into the web view's history as its current page, and
        // building the success page must reload exactly that URL.
        String current = Device.server().url() + "my/appoint?state=paying";
        shadowOf(web).pushEntryToHistory(current);

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("house_id", "401")).setup().get();
        assertEquals(current, shadowOf(web).getLastLoadedUrl());

        success.findViewById(R.id.open_evaluate_report).performClick();
        Intent report = shadowOf(success).getNextStartedActivity();
        assertEquals("/appraiser/detail/401", report.getStringExtra(CommonWebViewActivity.URL_KEY));
        // Opening the report starts the appraiser detail page for house 401 and closes the success
        // page.
        assertTrue(success.isFinishing());
    }
}
