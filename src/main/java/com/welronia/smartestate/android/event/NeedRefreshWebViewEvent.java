/*
 * Event that tells a WebView whether to reload, and which fragment's click caused the request. The
 * no-argument constructor leaves needRefresh false and currentPage 0; the setters can fill them in
 * afterwards.
 */
package com.welronia.smartestate.android.event;

/**
 * 通知WebView是否需要刷新的事件
 *
 */
public class NeedRefreshWebViewEvent {

    private boolean needRefresh;

    /**
     * Page codes that currentPage is meant to hold. Note that 0, the default from the empty
     * constructor, matches neither code.
     */
    public static final int PAGE_HOME = 10;
    public static final int PAGE_COLLECTION = 11;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 哪个fragment的点击触发的
     */
    private int currentPage;


    /**
     * @param needRefresh 是否需要加载
     * @param currentPage 哪个fragment的点击触发的
     */
    public NeedRefreshWebViewEvent(boolean needRefresh, int currentPage) {
        super();
        this.needRefresh = needRefresh;
        this.currentPage = currentPage;
    }

    public NeedRefreshWebViewEvent() {
        super();
    }

}
