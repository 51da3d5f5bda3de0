/*
 * Shows one web page full screen through WebViewHelper and turns messages from the page's
 * JavaScript bridge into native screens, shares and results. Callers use a static start method,
 * which puts the URL (and optionally a title) into the intent. onCreate builds the web view first,
 * then reads the extras, sets up the title bar, and either hands the URL to an external viewer or
 * loads it through loadUrl2. handleWebAction dispatches on the bridge message's action string. The
 * reloadPending flag links loadUrl2 to the "doUpdateVisitedHistory" action, so history is cleared
 * once after an explicit load.
 */
package com.welronia.smartestate.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.base.WebCallbacks;
import com.welronia.common.config.AppConfig;
import com.welronia.common.event.EventMessage;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.JsonUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.ShareUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.BuildingDetail;
import com.welronia.smartestate.android.entry.SmartSearchBean;
import com.welronia.smartestate.android.module.home.AllNewHouseActivity;
import com.welronia.smartestate.android.module.home.BuildingDetailsActivity;
import com.welronia.smartestate.android.module.home.ListingFormMultiPreSaleActivity;
import com.welronia.smartestate.android.module.home.PreSaleActivity;
import com.welronia.smartestate.android.module.home.PublishRentHouseActivity;
import com.welronia.smartestate.android.module.home.PublishSecondHouseActivity;
import com.welronia.smartestate.android.module.home.PublishSecondHouseByAgencyActivity;
import com.welronia.smartestate.android.module.home.RentAndSecondHouseListActivity;
import com.welronia.smartestate.android.module.home.SpecialHouseListActivity;
import com.welronia.smartestate.android.module.mine.BindMobileActivity;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.webview.WebViewHelper;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseTitleBarActivity {

    /**
     * Intent and saved-state key for the page URL; the start methods, openNewWebViewActivity,
     * onCreate and onSaveInstanceState all use it.
     */
    public static final String URL_KEY = "url_key";

    /**
     * Extra read in onCreate: a non-empty value shows the title bar with this text, and an absent
     * or empty one hides the bar.
     */
    public static final String TITLE = "title";
    public static final String H5_TYPE = "h5_type";
    public static final String MAP_LOCAL = "map_local";

    /**
     * URL taken from the launch intent in onCreate and written to the saved-state bundle in
     * onSaveInstanceState.
     */
    private volatile String url;

    private WebViewHelper webViewHelper;
    private View webView;
    /**
     * Loaded into the web view in onPause, which asks the page to run its stopPlay function while
     * the activity is in the background.
     */
    private static final String JS_STOP_PLAY = "javascript:stopPlay()";

    /**
     * Set only by loadUrl2 when it gets an explicit URL. The next "doUpdateVisitedHistory" bridge
     * action clears the flag and clears the web view history, so the pages before that load drop
     * out of the back history.
     */
    private boolean reloadPending;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
     * screen.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Same as startWithUrl, plus a boolean "IS_ADD_USER_AGENT" extra.
     */
    public static void startWithUrlAndUserAgent(Context context, String url, boolean isAddUserAgent) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra("IS_ADD_USER_AGENT", isAddUserAgent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With a non-empty title, onCreate shows the title bar with a back icon and this text.
     */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns 0 because initWebView sets the helper's view directly as the content view instead of
     * inflating a layout.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }


    /**
     * Receives bus events because isEventBusEnabled returns true. On PAY_SUCCESS it passes null to
     * loadUrl2, which reloads the URL the web view currently shows and leaves reloadPending
     * unchanged.
     */
    @Subscribe
    public void onEventMainThread(EventMessage<Integer> message) {
        if (message.type == EventMessage.EventType.PAY_SUCCESS) {
            loadUrl2(null);
        }
    }

    /**
     * Does nothing until initWebView has built the helper and its web view. An empty or null url
     * means "reload the current page". A non-empty url sets reloadPending before loading, so the
     * next history update clears the back history.
     */
    public void loadUrl2(String url) {
        if (webViewHelper == null || webViewHelper.getWebView() == null) {
            return;

        }

        if (TextUtils.isEmpty(url)) {
            url = webViewHelper.getWebView().getUrl();
        } else {
            reloadPending = true;
        }
        webViewHelper.loadPath(url);

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with WebViewHelper as its WebCallbacks receiver before
        // initWebView builds the helper.
        WebViewHelper.bindCallbacks((WebCallbacks) this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Must run before loadUrl2, which returns without loading while webViewHelper is null.
        initWebView();

        if (getIntent() == null) {
            url = savedInstanceState.getString(URL_KEY);
        }
        url = getIntent().getStringExtra(URL_KEY);
        String title = getIntent().getStringExtra(TITLE);

        if (!TextUtils.isEmpty(title)) {
            setTitleBarVisible(true);
            setTitleBarContent(null, title, null, loadDrawable(R.drawable.nav_back), null);
        } else {
            setTitleBarVisible(false);

        }
        // A URL that contains this fixed prefix is opened through an ACTION_VIEW intent in another
        // app, and this screen closes at once. Every other URL loads in place through loadUrl2.
        if (url.contains("http://p.qiao.baidu.com")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            finish();
        } else {
            loadUrl2(url);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's left (back) area is handled. It closes the screen, so the exit
            // animation set in finish() plays.
            case R.id.layout_titlebar_base_left:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void setupViews(Bundle savedInstanceState) {

    }

    /**
     * Builds the helper with default options and uses its root view as the whole content view.
     */
    public void initWebView() {
        webViewHelper = WebViewHelper.with(this).build();
        webView = webViewHelper.getView();
        setContentView(webView);
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current URL under URL_KEY next to the state the superclass saves.
        savedInstanceState.putString(URL_KEY, url);
    }



    @Override
    public void finish() {
        super.finish();
        // Every close, whether from the back area or from a bridge action, plays this exit
        // animation pair, which mirrors the entry pair used in openNewWebViewActivity.
        overridePendingTransition(R.anim.act_main_in, R.anim.act_webview_out);
    }

    /**
     * 进行url全字符比较时，由于baseUrl是配置文件中配置，可能是不完整的
     */
    private boolean isUrlUnderBase(String link, String baseUrl) {
        // An empty or null link counts as lying under the base URL.
        if (TextUtils.isEmpty(link)) {
            return true;
        }

        baseUrl = toAbsoluteUrl(baseUrl);

        return link.startsWith(baseUrl);
    }

    private String toAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String trimmed = url.trim();

        if (trimmed.length() > 6) {
            String prefix = trimmed.substring(0, 7);
            prefix = prefix.toLowerCase();
            if (prefix.startsWith("https:") || prefix.startsWith("http://") || prefix.startsWith("file")) {
                return url;
            }
        }

        return AppConfig.WEB_BASE_URL + this.url;
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper's web view after the superclass has torn down.
        webViewHelper.destroy();
    }


    @Override
    public boolean handleWebAction(JsBridgeMessage msg) {
        // Two separate if-chains run in turn. The first handles the login prompt, which returns
        // true, and "send_location", which sets a result, finishes, and then carries on through
        // the second chain. The second chain handles the remaining actions. Apart from
        // "publish_to_login" and "go_new_activity", every path ends by returning
        // super.handleWebAction(msg).
        String action = msg.getAction();
        if ("publish_to_login".equals(action)) {
            ToastUtils.show(this,"您还未登录，将跳转到登录页面");
            // Opens the login screen 1000 ms later, so the toast is on screen before the switch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(CommonWebViewActivity.this, UserLoginActivity.class));
                }
            }, 1000);
            return true;
        } else if ("send_location".equals(action)) {
            // Returns the page's data under "key_location_data" with RESULT_OK. The launch intent
            // is reused as the result intent, or a new one is created and set when there is none.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
                setIntent(intent);
            }
            intent.putExtra("key_location_data", msg.getData());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        if ("go_new_activity".equals(action)) {
            openNewWebViewActivity(msg.getData());
            return true;
        } else if ("share_news".equals(action)) {

            try {
                // The data is JSON with link, title, summary and image fields. A missing field
                // becomes "" through optString, and malformed JSON is only logged.
                JSONObject json = new JSONObject(msg.getData());
                String url = json.optString("link");
                ShareUtils.share(this
                        , json.optString("title")
                        , json.optString("summary")
                        , url
                        , json.optString("image")
                );

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("sell_house".equals(action)) {
            // Publishing needs a bound mobile number: when the stored user's mobile is empty, the
            // bind-mobile screen opens instead of the publish form.
            if (StringUtils.isEmpty(SharedPrefs.getUser().getMobile())) {
                startActivity(new Intent(this, BindMobileActivity.class));
            } else {
                startActivity(new Intent(this, PublishSecondHouseActivity.class));
            }
        }  else if ("doUpdateVisitedHistory".equals(action)) {
            // Clears history only while reloadPending is set, then clears the flag, so this
            // happens once per explicit loadUrl2 call.
            if (webViewHelper != null && reloadPending) {
                reloadPending = false;
                webViewHelper.clearHistory(webViewHelper.getWebView());

            }
        } else if ("smart_search".equals(action)) {
            // The data is parsed with the shared Gson instance into a SmartSearchBean, and
            // handleSmartSearch then picks the list screen from its searchType.
            SmartSearchBean searchBean = UserManager.getInstance().gson.fromJson(msg.getData(), SmartSearchBean.class);
            handleSmartSearch(searchBean);
        } else if ("edit_house".equals(action)) {
            try {
                JSONObject json = new JSONObject(msg.getData());
                // "secondHouse" opens a second-hand editor: the agency variant when pushAgent is
                // true, the owner variant otherwise (optBoolean defaults to false). Any other
                // houseType, including a missing one, opens the rent editor.
                String houseType = json.optString("houseType");
                String houseId = json.optString("houseId");
                boolean pushAgent = json.optBoolean("pushAgent");
                if ("secondHouse".equals(houseType)) {
                    if (pushAgent) {

                        PublishSecondHouseByAgencyActivity.start(this,houseId);
                    } else {
                        PublishSecondHouseActivity.start(this,houseId);

                    }

                } else {
                    PublishRentHouseActivity.start(this,houseId);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("bind_phone".equals(action)) {
             startActivity(new Intent(this, BindMobileActivity.class));
        } else if ("search".equals(action)) {
            // The data carries the list type and the extra carries the building name. The last
            // argument of startByBuilding picks the list: 0 for second-hand, 1 for rent. An
            // unknown type opens nothing, but the screen still finishes.
            String type = msg.getData();
            String buildingName = msg.getExtra();
            if ("secondHouse".equals(type)) {
                RentAndSecondHouseListActivity.startByBuilding(this,buildingName,0);
            } else if ("specialHouse".equals(type)) {
                SpecialHouseListActivity.start(this, buildingName);
            } else if("newHouse".equals(type)) {
                AllNewHouseActivity.startWithTypeAndName(this,"",buildingName);
            } else if("rentHouse".equals(type)) {
                RentAndSecondHouseListActivity.startByBuilding(this,buildingName,1);
            } else if("preHouse".equals(type)) {
                PreSaleActivity.startWithBuildingName(this,buildingName);
            }
            finish();
        } else if ("go_listingForm_Page".equals(action)) {
            //to presale listing form
            ListingFormMultiPreSaleActivity.start(this,msg.getData(), 1);
        } else if ("go_building_detail".equals(action)) {
            //go_building_detail
            try{

                // The data is parsed as a BuildingUnit, and its name, project building id and unit
                // infos are passed on. Any parse or start failure is caught and dropped.
                BuildingDetail.BuildingUnit buildingUnit =  JsonUtils.fromJson(msg.getData(), BuildingDetail.BuildingUnit.class);
                BuildingDetailsActivity.start(this, buildingUnit.getBuildingName(), buildingUnit.getProjectBuildingId(), buildingUnit.getUnitInfos());
            } catch (Exception ex) {

            }

        }
        return super.handleWebAction(msg);
    }

    /**
     * Stacks a new instance of this activity for the given URL and plays the entry animation pair,
     * the mirror of finish()'s exit pair.
     */
    public void openNewWebViewActivity(String url) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.act_webview_in, R.anim.act_main_out);
    }

    public void handleSmartSearch(SmartSearchBean searchBean) {

        // Uses the same list codes as the "search" action: 0 for second-hand, 1 for rent. Any
        // other searchType opens nothing.
        switch (searchBean.searchType) {
            case "secondHandHouse":
                RentAndSecondHouseListActivity.startBySmartSearch(this, searchBean, 0);
                break;
            case "rentHouse":
                RentAndSecondHouseListActivity.startBySmartSearch(this, searchBean, 1);
                break;
            case "newHouse":
                AllNewHouseActivity.startWithSmartSearch(this, searchBean);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult = " + "requestCode = " + requestCode + " resultCode = " + resultCode);
        // Passes every activity result on to the UMShareAPI instance, so it can handle results of
        // the screens it starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the page's stopPlay function on every pause, as long as the helper's web view
        // exists.
        if (webViewHelper.getWebView() != null) {
            webViewHelper.getWebView().loadUrl(JS_STOP_PLAY);
        }

    }

}
