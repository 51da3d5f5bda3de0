package com.welronia.smartestate.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.common.CommonWebViewActivityTest;
import com.welronia.smartestate.android.webview.ExtWebView;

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
        CommonWebViewActivityTest.send(detail, "go_pay", "401", null);
        assertTrue(detail.isFinishing());
        PaySelectActivity a = Robolectric.buildActivity(PaySelectActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView price = (TextView) a.findViewById(R.id.pay_number);
        Device.waitUntil("the order's price", () -> price.getText().toString().equals("￥99.00"));

        a.findViewById(R.id.pay).performClick();
        Device.waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty() && !paying(a));
        assertTrue(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=6001"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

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
        assertTrue(a.findViewById(R.id.pay_wx_select).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_ali_select).getVisibility());
    }

    @Test
    public void theSuccessPageReloadsOpenPagesAndOpensTheReport() {
        CommonWebViewActivity appoint = Robolectric.buildActivity(CommonWebViewActivity.class, webPage("/my/appoint")).setup().get();
        ExtWebView web = CommonWebViewActivityTest.web(appoint.getWindow().getDecorView());
        String current = Device.server().url() + "my/appoint?state=paying";
        shadowOf(web).pushEntryToHistory(current);

        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("house_id", "401")).setup().get();
        assertEquals(current, shadowOf(web).getLastLoadedUrl());

        success.findViewById(R.id.open_evaluate_report).performClick();
        Intent report = shadowOf(success).getNextStartedActivity();
        assertEquals("/appraiser/detail/401", report.getStringExtra(CommonWebViewActivity.URL_KEY));
        assertTrue(success.isFinishing());
    }
}
