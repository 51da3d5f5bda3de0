/*
 * A placeholder view with no content, plus one shared instance built on the application context.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.smartestate.android.App;

public class EmptyView extends View {
    /**
     * Created when the class first loads, so App.getInstance must already return a context by
     * then.
     */
    public static final EmptyView EMPTY = new EmptyView(App.getInstance());

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the view measures to its
        // suggested minimum size whatever the parent asks for.
        super.onMeasure(0, 0);
    }
}
