/*
 * Lets the user pick Alipay or WeChat to pay for a house order, then starts that payment.
 * setupViews reads the house id, registers the WeChat API and fetches the order info, whose price
 * fills mPayNumber. The pay button dispatches on payStyle to payByAli or payByWx. Each asks
 * ApiClient for channel-specific data built from orderInfo, then hands it to the SDK. The
 * fetchingPrice and paying flags block overlapping requests. Alipay results cross from a worker
 * thread to the UI through handler. A PAY_SUCCESS event from the bus closes the screen.
 */
package com.welronia.smartestate.android.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.welronia.common.event.EventMessage;
import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.OrderInfo;
import com.welronia.smartestate.android.entry.PrepayInfo;
import com.welronia.smartestate.android.pay.alipay.AliPayResult;
import com.welronia.smartestate.android.pay.wxpay.ShowFromWxActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PaySelectActivity extends BaseTitleBarActivity {
    /**
     * Values held in payStyle; Alipay is preselected through DEFAULT_PAY_STYLE.
     */
    private static final int STYLE_ALI = 1;
    private static final int STYLE_WX = 2;
    /**
     * Intent extra key shared by start2 and setupViews.
     */
    private static final String SECOND_HOUSE_ID_KEY = "second_house_id";
    private static final int DEFAULT_PAY_STYLE = STYLE_ALI;
    @BindView(R.id.pay_number)
    TextView mPayNumber;
    @BindView(R.id.pay_style_ali)
    LinearLayout mPayStyleAli;
    @BindView(R.id.pay_style_wx)
    LinearLayout mPayStyleWx;
    @BindView(R.id.pay)
    Button mPay;
    @BindView(R.id.pay_ali_select)
    ImageView mPayAliSelect;
    @BindView(R.id.pay_wx_select)
    ImageView mPayWxSelect;
    /**
     * Stays null until fetchProductPrice succeeds, and checkOrder refuses payment while it is
     * null.
     */
    OrderInfo orderInfo;
    private IWXAPI wxApi;
    private String houseId;
    /**
     * True while the order info request is in flight; fetchProductPrice and onMPayClicked refuse
     * to start another action meanwhile.
     */
    private boolean fetchingPrice = false;
    private int payStyle = DEFAULT_PAY_STYLE;
    /**
     * Set when a payment request starts and cleared once its outcome is handled; for Alipay it
     * stays set across the worker thread until handler clears it.
     */
    private boolean paying = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch the screen.
     */
    public static void start2(Context context, String id) {
        Intent intent = new Intent(context, PaySelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SECOND_HOUSE_ID_KEY, id);
        context.startActivity(intent);
    }

    /**
     * EventBus delivers this because isEventBusEnabled returns true. PaySuccessActivity posts
     * PAY_SUCCESS from its onCreate, so this screen closes once the success screen is created.
     * Other event types are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage<Integer> msg) {
        if (msg.type == EventMessage.EventType.PAY_SUCCESS) {
            finish();
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.string_pay, -1, R.drawable.nav_back, -1);
        // May be null if the extra is missing; fetchProductPrice later replaces it with the id the
        // server returns.
        houseId = this.getIntent().getStringExtra(SECOND_HOUSE_ID_KEY);
        // Must run before onMPayStyleWxClicked or payByWx use wxApi, which is otherwise null.
        registerWxApi();
        fetchProductPrice();
    }

    private void fetchProductPrice() {
        if (fetchingPrice) {
            ToastUtils.show(this, "正在获取商品价格!");
            return;
        }
        // Set before subscribing and cleared in both callbacks, so a failed request does not lock
        // the pay button.
        fetchingPrice = true;
        ApiClient.getInstance().getOrderInfo(houseId).subscribe(new ApiCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo info) {
                fetchingPrice = false;
                orderInfo = info;
                // The server's id replaces the intent value; it is later sent as extData and
                // passed to PaySuccessActivity.
                houseId = orderInfo.secondHandHouseId;
                // An empty price leaves mPayNumber unchanged, but orderInfo is already stored, so
                // checkOrder will still accept it.
                if (TextUtils.isEmpty(orderInfo.price)) {
                    ToastUtils.show(PaySelectActivity.this, "支付金额获取失败!");
                } else {
                    // Currency sign and amount get separate font tags, e.g. price "12.00" renders
                    // as ￥ followed by 12.00 via Html.fromHtml.
                    String priceStr = "<font size='15sp'>￥</font><font size='20sp'>" + info.price + "</font>";
                    mPayNumber.setText(Html.fromHtml(priceStr));
                }
            }

            @Override
            public void onError(ApiException error) {
                fetchingPrice = false;
                ToastUtils.show(PaySelectActivity.this, "支付金额获取失败!");
                error.printStackTrace();
            }
        });
    }

    private void registerWxApi() {
        // The third argument false turns off signature checking; the same app id is set again on
        // each PayReq in payByWx.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's left button behaves like the system back key.
        if (v.getId() == R.id.layout_titlebar_base_left) {
            onBackPressed();
        }
    }

    /**
     * Only null is rejected; fields of a non-null order are not checked here.
     */
    private boolean checkOrder(OrderInfo orderInfo) {
        if (orderInfo == null) {
            ToastUtils.show(PaySelectActivity.this, "订单信息错误!");
            return false;
        }
        return true;
    }

    private void payByAli() {
        if (!checkOrder(orderInfo)) return;
        // Set before the request so onMPayClicked ignores further taps; onError below resets it,
        // and so does handler once the SDK returns.
        paying = true;
        showLoading();
        // Requests the signed order string the Alipay SDK needs, keyed by product type and house
        // id from orderInfo.
        ApiClient.getInstance().getAliPayOrderString(orderInfo.productType + "", orderInfo.secondHandHouseId + "").subscribe(new ApiCallback<String>() {
            @Override
            public void onSuccess(String payInfo) {
                hideLoading();
                // PayTask.payV2 blocks until the user finishes, so it runs on a new thread; paying
                // stays true until handler receives the result.
                Runnable payRunnable = new PayRunnable(payInfo);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(ApiException error) {
                paying = false;
                hideLoading();
                ToastUtils.show(PaySelectActivity.this, "支付订单信息异常！");
                error.printStackTrace();
            }
        });

    }

    private void payByWx() {
        if (!checkOrder(orderInfo)) return;
        paying = true;
        showLoading();
        // Asks the server for the prepay fields the WeChat request needs.
        ApiClient.getInstance().getWxPrepayInfo(orderInfo.productType + "", orderInfo.secondHandHouseId + "").subscribe(new ApiCallback<PrepayInfo>() {
            @Override
            public void onSuccess(PrepayInfo prepay) {
                hideLoading();
                if (prepay == null) {
                    ToastUtils.show(PaySelectActivity.this, "订单信息错误!");
                    paying = false;
                    return;
                }
                // Copies each prepay field into the SDK request; extData carries houseId along
                // with it.
                PayReq req = new PayReq();
                req.partnerId = prepay.partnerid;
                req.prepayId = prepay.prepayid;
                req.packageValue = prepay.packageX;
                req.nonceStr = prepay.noncestr;
                req.timeStamp = prepay.timestamp;
                req.sign = prepay.sign;
                req.appId = "WX_APP_ID_PLACEHOLDER";
                req.extData = houseId;
                // sendReq hands off to WeChat and returns; the outcome is not handled here, so
                // paying is cleared right after.
                wxApi.sendReq(req);
                paying = false;
            }

            @Override
            public void onError(ApiException error) {
                hideLoading();
                paying = false;
                error.printStackTrace();
            }
        });

    }

    /**
     * Selection is shown by toggling the two check images; payStyle decides which flow
     * onMPayClicked starts.
     */
    @OnClick(R.id.pay_style_ali)
    public void onMPayStyleAliClicked() {
        mPayAliSelect.setVisibility(View.VISIBLE);
        mPayWxSelect.setVisibility(View.GONE);
        payStyle = STYLE_ALI;
    }

    @OnClick(R.id.pay_style_wx)
    public void onMPayStyleWxClicked() {
        // If the installed WeChat reports a supported API level below this threshold, a toast is
        // shown and both the selection and payStyle stay as they were.
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            //不能支付
            Toast.makeText(this, "微信版本不支持微信支付！", Toast.LENGTH_SHORT).show();
            return;
        }
        mPayAliSelect.setVisibility(View.GONE);
        mPayWxSelect.setVisibility(View.VISIBLE);
        payStyle = STYLE_WX;
    }

    @OnClick(R.id.pay)
    public void onMPayClicked() {
        // orderInfo must be loaded before paying, so taps are refused with a toast while the price
        // request runs; taps during a payment are dropped silently.
        if (fetchingPrice) {
            ToastUtils.show(this, "正在获取商品价格!");
            return;
        }
        if (paying) return;
        if (payStyle == STYLE_ALI) {
            payByAli();
        } else if (payStyle == STYLE_WX) {
            payByWx();
        } else {
            ToastUtils.show(this, "请选择支付方式！");
        }
    }

    /**
     * Builds a text from the message description and the app object's extInfo and filePath. It
     * opens ShowFromWxActivity with title, text and thumbnail, then closes this screen. A media
     * object of any type other than WXAppExtendObject makes the cast throw.
     */
    private void handleWxShowMessage(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        Intent intent = new Intent(this, ShowFromWxActivity.class);
        intent.putExtra("showmsg_title", wxMsg.title);
        intent.putExtra("showmsg_message", msg.toString());
        intent.putExtra("showmsg_thumb_data", wxMsg.thumbData);
        startActivity(intent);
        finish();
    }

    /**
     * Carries the server order string into the worker thread that calls the Alipay SDK.
     */
    class PayRunnable implements Runnable {

        String payString;

        PayRunnable(String orderString) {
            payString = orderString;
        }

        @Override
        public void run() {
            PayTask alipay = new PayTask(PaySelectActivity.this);
            // Blocks this worker thread until payment ends; true asks the SDK to show its loading
            // UI.
            Map<String, String> result = alipay.payV2(payString, true);
            Log.i("msp", result.toString());

            // The result map reaches the main thread as msg.obj with what = 1, the code handler
            // checks for.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cleared whatever the status, so a cancelled or failed payment can be retried.
                paying = false;
                hideLoading();
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                LogUtils.debug((Object) ("resultStatus = " + resultStatus));
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Any other status falls through with no message, leaving the user on this
                    // screen.
                    ToastUtils.show(PaySelectActivity.this, "支付成功");
                    // houseId here is the server value set in fetchProductPrice.
                    PaySuccessActivity.start(PaySelectActivity.this, houseId);
                    finish();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_select_page;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    /** Registers for the PAY_SUCCESS event above. */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

}
