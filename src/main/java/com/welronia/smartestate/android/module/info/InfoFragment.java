/*
 * Hosts the news web page in an ExtWebView and keeps it in step with the session and with the
 * fragment's visibility. The /news page is requested when the view is created, whenever the
 * session changes and each time the fragment is shown again. Each of those requests sets
 * pageLoaded, and the next doUpdateVisitedHistory bridge message clears the web history once and
 * resets the flag. Pausing or hiding runs a page script, and showing the fragment also reconnects
 * chat when the user is logged in. The session listener lives from onCreate to onDestroy, and the
 * web helper from onViewCreated to onDetach.
 */
package com.welronia.smartestate.android.module.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.session.AppEventAdapter;
import com.welronia.common.session.AppEventListener;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.webview.ExtWebView;
import com.welronia.smartestate.android.webview.WebViewHelper;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;

public class InfoFragment extends BaseFragment {

    @BindView(R.id.frag_root_info_ll)
    LinearLayout rootLl;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;

    @BindView(R.id.frag_info_webview)
    ExtWebView infoWebView;
    private WebViewHelper webViewHelper;
    private static final String PLAY_START_SCRIPT = "javascript:s2j_onPlayStart()";

    // Set after the news page is requested, cleared once the web history has been handled
    private boolean pageLoaded = false;

    /**
     * A session change can arrive before onViewCreated has built the helper, so a null helper
     * skips the reload and the view's own first load covers it.
     */
    private AppEventListener sessionListener = new AppEventAdapter() {
        @Override
        public void onSessionChanged(String sessionKey, String token) {
            if (null != webViewHelper) {
                webViewHelper.loadPath("/news");
                pageLoaded = true;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_rec;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so the user manager does not keep calling into
        // a destroyed fragment.
        UserManager.getInstance().addListener((sessionListener));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i("initData is = " + activity);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.5f).statusBarColor(R.color.transparent).init();

        // The helper must be bound to the injected web view before any loadPath call, which is why
        // the other load sites check it for null.
        webViewHelper = WebViewHelper.with(activity)
                .bindWebView(infoWebView)
                .build();

        webViewHelper.loadPath("/news");
        pageLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != infoWebView) {
            // Runs the page's script function on pause; the same call is made when the fragment is
            // hidden.
            infoWebView.loadUrl(PLAY_START_SCRIPT);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (null != infoWebView) {
                infoWebView.loadUrl(PLAY_START_SCRIPT);
            }
        } else {
            if (null != webViewHelper) {
                webViewHelper.loadPath("/news");
                pageLoaded = true;
            }

            // Logs into chat again only when a session exists and the chat client is not
            // connected, using the session id kept in shared preferences.
            if (UserManager.getInstance().isLoggedIn && !EMClient.getInstance().isConnected()) {
                ChatHelper.login(SharedPrefs.get("sessionId"));
            }
        }
    }

    @Override
    public boolean onFragmentCall(JsBridgeMessage bridgeMessage) {
        if (("doUpdateVisitedHistory").equals(bridgeMessage.getAction())) {
            LogUtils.e("fragmentCall === ");
            // Clearing only on the first history update after a load drops the entries left by
            // earlier pages, while later updates from navigation inside the page keep their
            // history.
            if (pageLoaded && null != webViewHelper) {
                pageLoaded = false;
                webViewHelper.clearHistory(infoWebView);
            }
        }
        return super.onFragmentCall(bridgeMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(sessionListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the web helper that onViewCreated built.
        webViewHelper.destroy();
    }
}
