/*
 * Tells the page identified by page whether its collection data must be reloaded; isNeed holds the
 * answer.
 */
package com.welronia.smartestate.android.event;

/**
 * 通知某页面的收藏数据是否需要刷新的事件
 */
public class CollectionNeedRefreshEvent {
    public CollectionNeedRefreshEvent(int page, boolean isNeed) {
        this.page = page;
        this.isNeed = isNeed;
    }

    public int page;
    public boolean isNeed;
}
