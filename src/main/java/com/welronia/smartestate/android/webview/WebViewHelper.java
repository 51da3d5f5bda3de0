package com.welronia.smartestate.android.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welronia.common.base.WebCallbacks;
import com.welronia.common.config.AppConfig;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.webview.bridge.JsBridge;
import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;
import com.welronia.smartestate.android.webview.listener.ScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the app's web pages. A page path is joined to AppConfig.WEB_BASE_URL and loaded with the
 * session in the "token" header. A page on the web base talks to the app through window.jsBridge.postMessage(json)
 * with {action, data, extra}; each message goes to the screen's WebCallbacks (intercept checks
 * first, then handleWebAction) on the main thread. A visited-history update arrives as the action
 * "doUpdateVisitedHistory".
 */
public class WebViewHelper implements JsBridge.Receiver {

    private static final Map<Context, WebCallbacks> boundCallbacks = new WeakHashMap<>();
    private static WebViewHelper appHelper;

    private final Context context;
    private ExtWebView webView;
    private SwipeRefreshLayout container;
    private ValueCallback<Uri[]> fileCallback;
    private WebChromeClient chromeClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WebViewHelper(Context context) {
        this.context = context;
    }

    /** The app-wide part: cookies for the pages. */
    public static synchronized WebViewHelper getInstance(Context context) {
        if (appHelper == null) {
            appHelper = new WebViewHelper(context.getApplicationContext());
        }
        return appHelper;
    }

    public void init() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** The screen whose WebCallbacks get the bridge messages of the pages shown in it. */
    public static void bindCallbacks(WebCallbacks callbacks) {
        if (callbacks instanceof Context) {
            boundCallbacks.put((Context) callbacks, callbacks);
        }
    }

    /** The activity is gone: its pages no longer get activity results. */
    public static void detach(Activity activity) {
        boundCallbacks.remove(activity);
        JsBridge.getInstance().unregister(activity);
    }

    /** The app went to the background with this activity: the app-wide part is set up anew next time. */
    public static synchronized void release(Activity activity) {
        detach(activity);
        appHelper = null;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ExtWebView webView;
        private ScrollListener scrollListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder bindWebView(ExtWebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setScrollListener(ScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public WebViewHelper build() {
            WebViewHelper helper = new WebViewHelper(context);
            helper.setUp(webView != null ? webView : new ExtWebView(context), scrollListener);
            return helper;
        }
    }

    private void setUp(ExtWebView view, ScrollListener scrollListener) {
        webView = view;
        if (webView.getParent() == null) {
            container = new SwipeRefreshLayout(context);
            container.setEnabled(false);
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setScrollListener(scrollListener);
        webView.addJavascriptInterface(new PageBridge(), "jsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                deliver(new JsBridgeMessage("doUpdateVisitedHistory", url, null));
            }
        });
        chromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                return deliver(new JsBridgeMessage("show_file_chooser"));
            }
        };
        webView.setWebChromeClient(chromeClient);
        if (context instanceof Activity) {
            JsBridge.getInstance().register((Activity) context, this);
        }
    }

    /** Hands a page's message to the screen; true when the screen acted on it. */
    boolean deliver(JsBridgeMessage message) {
        WebCallbacks callbacks = boundCallbacks.get(context);
        if (callbacks == null && context instanceof WebCallbacks) {
            callbacks = (WebCallbacks) context;
        }
        if (callbacks == null || callbacks.shouldInterceptWebAction(message) || callbacks.shouldInterceptWebAction2(message)) {
            return false;
        }
        return callbacks.handleWebAction(message);
    }

    @Override
    public void onBridgeMessage(JsBridgeMessage message) {
        if ("show_file_chooser".equals(message.getAction()) && fileCallback != null) {
            int resultCode = Integer.parseInt(message.getResultCode());
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, message.getIntent()));
            fileCallback = null;
        } else if ("hide_custom_view".equals(message.getAction())) {
            chromeClient.onHideCustomView();
        }
    }

    /** The page's calls into the app (window.jsBridge). */
    private class PageBridge {
        @JavascriptInterface
        public void postMessage(String json) {
            try {
                JSONObject o = new JSONObject(json);
                final JsBridgeMessage message = new JsBridgeMessage(o.optString("action"), o.optString("data", null), o.optString("extra", null));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null && isWebBase(webView.getUrl())) deliver(message);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The view to put on screen: the page, in a pull-to-refresh holder (off unless enabled). */
    public View getView() {
        return container != null ? container : webView;
    }

    public ExtWebView getWebView() {
        return webView;
    }

    /** A page path under the web base, or a whole URL; the session goes along as the "token" header to the web base only. */
    public void loadPath(String path) {
        if (webView == null || TextUtils.isEmpty(path)) return;
        String url = path.matches("^(https?|file|javascript|about):.*") ? path : AppConfig.WEB_BASE_URL + path;
        Map<String, String> headers = new HashMap<>();
        String token = SharedPrefs.get(SharedPrefs.KEY_SESSION);
        if (!TextUtils.isEmpty(token) && isWebBase(url)) headers.put("token", token);
        webView.loadUrl(url, headers);
    }

    private static boolean isWebBase(String url) {
        if (url == null) return false;
        Uri u = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.WEB_BASE_URL);
        return TextUtils.equals(u.getScheme(), base.getScheme()) && TextUtils.equals(u.getHost(), base.getHost()) && u.getPort() == base.getPort();
    }

    public void clearHistory(WebView view) {
        if (view != null) view.clearHistory();
    }

    public void destroy() {
        if (context instanceof Activity) JsBridge.getInstance().unregister((Activity) context);
        if (webView == null) return;
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
    }
}
