/*
 * A tab fragment that shows one web page inside a pull-to-refresh layout built by WebViewHelper.
 * newInstance stores the tab index and the refresh flag both in the arguments and in the fields.
 * onCreate reads the arguments back, builds the web view and loads URL_PATHS[tabIndex]. The same
 * load runs again on pull-to-refresh and whenever the user session changes. A scroll listener
 * allows pull-to-refresh only near the top of the page and records the offset that getPageTag
 * reports.
 */
package com.welronia.smartestate.android.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.common.base.BaseFragment;
import com.welronia.common.session.AppEventAdapter;
import com.welronia.common.session.AppEventListener;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.App;
import com.welronia.smartestate.android.webview.ExtWebView;
import com.welronia.smartestate.android.webview.WebViewHelper;
import com.welronia.smartestate.android.webview.listener.ScrollListener;

public class CommonWebViewFragment extends BaseFragment {

    /**
     * Page paths indexed by tab index and passed to loadPath. An index at or past the last entry
     * loads nothing.
     */
    private static final String[] URL_PATHS = {
            "/secondHandHouse"
            , "/newHouse"
            , "/specialHouse"
            , "/rentHouse"
            , "/agent"
            , "/server/expert"

    };

    private SwipeRefreshLayout refreshLayout;

    private WebViewHelper webViewController;

    /**
     * Last vertical scroll offset recorded by scrollListener; offsets past half the screen height
     * are never stored. getPageTag reports it.
     */
    private int scrollY;

    private int screenHeight;

    private int tabIndex;

    private boolean refreshEnabled = false;

    public static CommonWebViewFragment newInstance(int index) {
        return newInstance(index, false);
    }

    public static CommonWebViewFragment newInstance(int index, boolean refreshEnabled) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", index);
        args.putBoolean("refresh_enabled", refreshEnabled);
        fragment.setArguments(args);
        return fragment
                .setTabIndex(index)
                .setRefreshEnabled(refreshEnabled);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        // Becoming visible always enables the layout, whatever refreshEnabled holds, and hiding
        // always disables it.
        if (refreshLayout == null) {
            return;
        }
        if (visible) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Values from the arguments win over the fields, because a fragment the system
            // recreates only has its arguments, not the values set through the private setters.
            tabIndex = args.getInt("tab_index", tabIndex);
            refreshEnabled = args.getBoolean("refresh_enabled", refreshEnabled);
        }
        UserManager.getInstance().addListener(loadListener);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        // The web view is built on the application context, while the helper itself gets the host
        // activity.
        webViewController = WebViewHelper.with(activity)
                .bindWebView(new ExtWebView(App.getInstance()))
                .setScrollListener(scrollListener)
                .build();

        // The helper's root view is used as the SwipeRefreshLayout; onCreateView later returns
        // this same instance.
        refreshLayout = (SwipeRefreshLayout) webViewController.getView();
        if (refreshEnabled) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }

        loadCurrentUrl();
        setupRefreshListener();
    }

    private CommonWebViewFragment setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    private CommonWebViewFragment setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the layout built in onCreate; nothing is inflated here.
        return refreshLayout;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    private AppEventListener loadListener = new AppEventAdapter() {
        @Override
        public void onSessionChanged(String sessionKey, String token) {
            loadCurrentUrl();
        }
    };

    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Offsets past half the screen height are ignored. With a 1920 px screen, t=1000
            // changes nothing, t=200 turns refresh off, and t=5 turns it on (the cut-off is 10
            // px).
            if (t > screenHeight / 2) {
                return;
            }

            scrollY = t;
            if (scrollY > 10) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }

        }
    };

    private void loadCurrentUrl() {
        // Guards against a call before the helper exists and against a tab index outside
        // URL_PATHS.
        if (webViewController == null || tabIndex >= URL_PATHS.length) {
            return;
        }
        webViewController.loadPath(URL_PATHS[tabIndex]);
    }

    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCurrentUrl();
                // Hides the spinner right after starting the load, without waiting for the page to
                // finish.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public String getPageTag(String fragmentKey) {
        if ("key_web_pos".equals(fragmentKey)) {
            // For key "key_web_pos", returns the last recorded scroll offset as a decimal string.
            return "" + scrollY;
        }
        return super.getPageTag(fragmentKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the session listener added in onCreate, so session changes stop reloading a
        // destroyed fragment.
        UserManager.getInstance().removeListener(loadListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        webViewController.destroy();
    }
}
