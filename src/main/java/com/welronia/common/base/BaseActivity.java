/*
 * Gives its subclass activities a shared lifecycle. onCreate sets the status bar, inflates the
 * layout when getLayoutId is positive, binds views with ButterKnife, then calls initView,
 * setupViews and bindListeners in that order, and registers two broadcast receivers. onDestroy
 * unbinds, unregisters and destroys what was set up, so an override of a lifecycle method must
 * call super. Web pages reach native code through handleWebAction, which handles file choosing,
 * back, chat and payment. A picked file comes back through onActivityResult and is sent to the
 * JsBridge again.
 */
package com.welronia.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.IntentUtils;
import com.welronia.common.utils.LoadingHelper;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.ViewUtils;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.module.message.UserChatRoomActivity;
import com.welronia.smartestate.android.module.mine.RemindUserOfflineDialog;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.pay.PaySelectActivity;
import com.welronia.smartestate.android.webview.WebViewHelper;
import com.welronia.smartestate.android.webview.bridge.JsBridge;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseCallbacks, WebCallbacks {
    /**
     * onActivityResult uses this code to send the picker result back to the web bridge, so a
     * subclass should not use 100 for its own requests.
     */
    protected static final int fileChooserRequestCode = 100;

    private Unbinder unbinder;
    public LoadingHelper loadingHelper;

    /**
     * Static, so all instances share it: any onCreate sets it false and any onPause sets it true.
     * When A finishes after opening B, the order is A pauses (true), B is created (false), A is
     * destroyed, and the web view helper is not released. An activity destroyed while backgrounded
     * does release it.
     */
    private static boolean isPaused = true;

    protected Activity activity;
    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPaused = false;
        activity = this;
        initStatusBar();
        // A layout id of zero or less means the subclass builds its own content. Then no views are
        // bound and loadingHelper stays null, so showLoading and hideLoading do nothing.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
            loadingHelper = new LoadingHelper(this);
        } else {
            // EMPTY rather than null, so the check in onDestroy skips unbinding.
            unbinder = Unbinder.EMPTY;
        }
        initView(savedInstanceState);
        setupViews(savedInstanceState);
        bindListeners();

        // Both receivers stay registered until onDestroy. The exit broadcast therefore finishes
        // every live instance of this class at once.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welronia.smartestate.android.app.BROADCAST_EXIT_APP");
        registerReceiver(exitReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.welronia.smartestate.android.app.BROADCAST_USER_OFFLINE");
        registerReceiver(userOfflineReceiver, filter1);

    }

    /**
     * Overridable. The default gives a white status bar with dark icons, and the content is fitted
     * below the system windows.
     */
    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.color_white_bg);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(true, 0.4f);
        immersionBar.init();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
    }

    @Override
    public abstract int getLayoutId();

    @Override
    protected void onStart() {
        super.onStart();

        // Only subclasses whose isEventBusEnabled returns true take part. Registration happens on
        // each start, and unregistering happens only in onDestroy.
        if (isEventBusEnabled()) {
            EventBus.getInstance().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewHelper.detach(this);
        if (isPaused) WebViewHelper.release(this);
        // Null or EMPTY means nothing was bound, as when the layout id was not positive.
        if (!(null == unbinder || Unbinder.EMPTY == unbinder))
            unbinder.unbind();
        EventBus.getInstance().unregister(this);
        unregisterReceiver(exitReceiver);
        unregisterReceiver(userOfflineReceiver);
        if (immersionBar != null) immersionBar.destroy();
    }

    /**
     * Every call resets the configuration to its defaults before returning. Text sizes from these
     * resources therefore ignore the system font scale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Uses the color_e24b32 resource as the pressed color. The view's clicks then go to this
     * activity's onClick.
     */
    public void setOnRippleClickListener(View view) {
        applyRipple(view, getResources().getColor(R.color.color_e24b32));
    }

    public void applyRipple(View view, int pressedColor) {
        ViewUtils.setRipple(view, pressedColor);
        // Subclasses override onClick and tell views apart by id.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getPageTag(String url) {
        return null;
    }

    @Override
    public boolean shouldInterceptWebAction2(JsBridgeMessage message) {
        return false;
    }

    /**
     * Returns true only when the action was fully handled here. "back" returns false on
     * MainActivity so the caller handles it. "go_chat_room" falls through to false in both
     * branches. "go_pay" with data opens payment, finishes non-main screens, and still returns
     * false.
     */
    @Override
    public boolean handleWebAction(JsBridgeMessage message) {
        String action = message.getAction();
        if ("show_file_chooser".equals(action)) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(i, fileChooserRequestCode);
            return true;
        } else if ("back".equals(action)) {
            if (this instanceof MainActivity) return false;
            finish();
            return true;
        } else if ("go_chat_room".equals(action)) {
            // When the chat client is not connected, the user sees a wait toast and a chat login
            // starts with the stored sessionId. The chat room is not opened on this call.
            if (!EMClient.getInstance().isConnected()) {
                ToastUtils.show(this, "正在登录聊天，请稍后");
                ChatHelper.login(SharedPrefs.get("sessionId"));
            } else
                UserChatRoomActivity.startAgentChat(this, message.getData());
        } else if ("go_pay".equals(action)) {
            // Empty data shows an error toast and counts as handled, so nothing else tries to pay.
            if (TextUtils.isEmpty(message.getData())) {
                ToastUtils.show(this, "信息异常,不能跳转支付!");
                return true;
            }
            PaySelectActivity.start2(this, message.getData());
            if (!(this instanceof MainActivity)) finish();
            return false;
        }
        return false;
    }

    @Override
    public boolean shouldInterceptWebAction(JsBridgeMessage message) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult:requestCode = " + requestCode + " resultCode = " + resultCode);
        // The result code goes to the bridge as a string, cancelled picks included, together with
        // the returned Intent.
        if (requestCode == fileChooserRequestCode) {
            JsBridge.getInstance().dispatch(this, new JsBridgeMessage("show_file_chooser").setResultCode(resultCode + "").setIntent(data));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume, so analytics can time each visible
        // period of the page.
        isPaused = true;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /** Runs after setupViews: the screen's click and change listeners. */
    public void bindListeners() {
    }

    /**
     * Finishes this activity on the app-wide exit broadcast, so one broadcast closes every open
     * screen built on this class.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(BaseActivity.this.getClass().getName() + "ExitReceiver onReceive");
            finish();

        }

    };

    private BroadcastReceiver userOfflineReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The shared flag is checked and cleared first. Receivers run one at a time on the
            // main thread, so when several activities receive the broadcast, only the first one
            // handles it.
            if (UserManager.getInstance().userOffline) {
                UserManager.getInstance().userOffline = false;
                // Opens login with request code 1001, then clears the stored user, third-party uid
                // and password, and posts REFRESH_USER_LOGIN with false.
                IntentUtils.openLogin(BaseActivity.this, 1001);
                SharedPrefs.saveUser(null);
                SharedPrefs.put("third_login_uid", "");
                SharedPrefs.put("field_user_password", "");
                EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH_USER_LOGIN, false));

                // Shown with the tag OFFLINE over whichever activity handled the broadcast.
                RemindUserOfflineDialog.newInstance().setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onAction() {
                        // The login screen opened above; another one only if that one was left unused.
                        if (!UserManager.getInstance().isLoggedIn)
                            startActivity(new Intent(BaseActivity.this, UserLoginActivity.class));
                    }
                }).show(getSupportFragmentManager(), "OFFLINE");
            }
        }

    };

    public void showLoading() {
        if (null != loadingHelper) {
            loadingHelper.show();
        }
    }

    public void showLoading(String msg) {
        if (null != loadingHelper) {
            loadingHelper.show(msg);
        }
    }

    public void hideLoading() {
        if (null != loadingHelper) {
            loadingHelper.hide();
        }
    }

}
