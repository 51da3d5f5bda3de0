/*
 * A text view used as a toggle with a right-hand drawable. activate and deactivate swap between
 * the active colour and drawable from attributes and the text colour and right drawable the view
 * was created with. onDraw centres the text and icon together within the view's width.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welronia.smartestate.android.AppAttrs;
import com.welronia.smartestate.android.R;

public class FilterTextView extends AppCompatTextView {
    private int activeColor;
    private int normalColor;
    private Drawable activeDrawable;
    private Drawable normalDrawable;

    public FilterTextView(Context context) {
        this(context, null);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.FilterTextView);
        activeColor = a.getColor(1, getResources().getColor
                (R.color.color_base));
        activeDrawable = a.getDrawable(0);

        a.recycle();
        normalColor = getCurrentTextColor();
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable; the layout must set one whenever an active drawable is
        // given, since its size is read below.
        normalDrawable = drawables[2];

        if (activeDrawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so the active icon is
            // sized to match the normal one.
            activeDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // Example: width 300, text 100 px, icon 20 and padding 10 give realWidth 130, right
            // padding 170 and a shift of 85, so the pair sits in the middle. When the text comes
            // within 30 px of the width, all padding is cleared and nothing is shifted.
            if (textWidth < (getMeasuredWidth() - 30)) {
                int drawablePadding = getCompoundDrawablePadding();
                float realWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding;
                int paddingRight = (int) (getWidth() - realWidth);
                setPadding(0, 0, paddingRight, 0);
                canvas.translate((getWidth() - realWidth) / 2, 0);
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
        super.onDraw(canvas);
    }

    public void activate() {
        setTextColor(activeColor);
        setCompoundDrawables(null, null, activeDrawable, null);
    }

    public void deactivate() {
        setTextColor(normalColor);
        setCompoundDrawables(null, null, normalDrawable, null);
    }
}
