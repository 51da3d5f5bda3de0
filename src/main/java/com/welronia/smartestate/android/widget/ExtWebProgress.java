/*
 * A thin bar that shows page-load progress from a WebView callback. Each progress value below 100
 * makes the bar visible and fills that percentage of its width, and 100 hides it. The colour is
 * fixed when the view is built.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.webview.callback.WebProgressListener;

public class ExtWebProgress extends View implements WebProgressListener {

    private int color;
    private Paint paint;
    private float progress = 0.0f;

    public ExtWebProgress(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);

    }

    public ExtWebProgress(@NonNull Context context) {
        this(context, null);
    }

    public ExtWebProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();


        color = Color.parseColor("#1aad19");
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize =MeasureSpec.getSize(heightMeasureSpec);

        // The local named width first holds the width mode and is then reused for the result.
        // Under AT_MOST the width is capped at the screen width; any other mode takes the spec
        // size as given.
        width = width == MeasureSpec.AT_MOST && widthSize > getContext().getResources().getDisplayMetrics().widthPixels ?
                getContext().getResources().getDisplayMetrics().widthPixels : widthSize;

        // A wrap_content height resolves to 2 dp; exact or unspecified heights use the spec size.
        heightSize= heightModel == MeasureSpec.AT_MOST ? DisplayUtils.dp2px(getContext(),2) : heightSize;

        setMeasuredDimension(width, heightSize);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Fills from the left edge to progress percent of the width; for example, progress 40 on a
        // 1080 px view fills 0 to 432 px.
        canvas.drawRect(0, 0, Float.valueOf(progress / 100f * Float.valueOf
                (getWidth())), getHeight(), paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 only the visibility changes; the stored progress stays as it is until the next
        // update replaces it.
        if (100 == newProgress) {
            hide();
        } else {
            updateProgress(newProgress);
        }
    }

    private void updateProgress(int progress) {
        // Shows the bar again after an earlier hide, so a new page load makes it visible once
        // more.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        this.progress = progress;
        invalidate();
    }

    private void hide() {
        setVisibility(GONE);
    }
}
