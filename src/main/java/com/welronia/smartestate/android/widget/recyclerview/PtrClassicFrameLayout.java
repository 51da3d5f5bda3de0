package com.welronia.smartestate.android.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/** The pull-to-refresh frame with the standard refresh indicator. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
