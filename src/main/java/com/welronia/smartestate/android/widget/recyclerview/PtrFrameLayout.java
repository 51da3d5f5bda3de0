package com.welronia.smartestate.android.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull down to refresh (SwipeRefreshLayout does the gesture): the handler hears the pull, and
 * refreshComplete ends the refreshing state.
 */
public class PtrFrameLayout extends SwipeRefreshLayout {

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(final PtrHandler handler) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
