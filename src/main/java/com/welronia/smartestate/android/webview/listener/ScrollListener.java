package com.welronia.smartestate.android.webview.listener;

/** Told each scroll of a view: the new offsets, then the old ones. */
public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
