/*
 * Builds a horizontal row of filter labels. Each label is a single-line TextView with an arrow
 * drawable, wrapped in its own RelativeLayout. setItemsWithTags replaces the whole row each time
 * it is called and records the labels in textViews in the same order as the children. Label clicks
 * pass through one internal listener to whatever listener is registered when the click happens.
 * setArrowState swaps a label's arrow between two drawables.
 */
package com.welronia.smartestate.android.map.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.R;

import java.util.ArrayList;
import java.util.List;

public class MapFilterView extends LinearLayout {
    List<TextView> textViews;
    private Context context;
    private int itemLimit = 50;
    private View.OnClickListener clickListener;

    public MapFilterView(Context context) {
        this(context, null);
    }

    public MapFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The listener is read on every click, not captured per label, so it can be set before or
     * after setItems. Returns this so calls can be chained.
     */
    public MapFilterView setOnFilterClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Returns null until setItems has built at least one label. After that, index must be within
     * the label count, since it goes straight to List.get.
     */
    public TextView getTextView(int index) {
        if (textViews != null && textViews.size() >= 1) {
            return textViews.get(index);
        }
        return null;
    }

    public void setItems(String[] a) {
        setItemsWithTags(a, null);
    }

    /**
     * A null or empty array returns early and keeps the current labels. Otherwise every child is
     * rebuilt, so tags apply only to the labels created by this call.
     */
    public void setItemsWithTags(String[] array, int[] tags) {
        if (array == null || array.length < 1) {
            return;
        }

        // Clears the previous labels before the list is recreated, so textViews and the children
        // stay in step, one wrapper per label.
        removeAllViewsInLayout();
        textViews = new ArrayList<>(array.length);

        for (int i = 0; i < array.length; i++) {
            String item = array[i];

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.triangle), null);
            textView.setCompoundDrawablePadding(
                    DisplayUtils.dp2px(context, 5));
            textView.setText(item);
            textView.setMaxLines(1);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Tags are used only when their count matches the labels exactly. Otherwise each label
            // is tagged with its own text. For example, items {"A","B"} with tags {1} give tags
            // "A" and "B", while tags {1,2} give the boxed Integers 1 and 2.
            if (tags != null && tags.length == array.length) {
                textView.setTag(tags[i]);
            } else {
                textView.setTag(array[i]);
            }
            textView.setPadding(0, 0, DisplayUtils.dp2px(context, 8), 0);

            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textViews.add(textView);

            layout.addView(textView, lp);
            // The listener goes on the TextView, not the wrapper, so the View the callback
            // receives is the label (the same one setArrowState expects).
            textView.setOnClickListener(itemClickListener);

            // the last item is sized to its text, the others share the remaining width
            addView(layout, i == (array.length - 1) ? new LayoutParams(
                    (int)DisplayUtils.sp2px(measureTextWidth(item, 13),
                            context)
                            + DisplayUtils.dp2px(context, 20),
                    ViewGroup.LayoutParams.MATCH_PARENT) :
                    new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Forwards to clickListener only when one is set, so clicks before registration are ignored.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    /**
     * textSize is handed straight to Paint.setTextSize, which takes pixels. setItemsWithTags then
     * passes the result through DisplayUtils.sp2px and adds 20dp to size the last label.
     */
    public float measureTextWidth(String text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    /**
     * Ignores any view that is not a TextView. true restores the triangle drawable the label was
     * created with, and false shows the unfold drawable.
     */
    public void setArrowState(View view, boolean unfold) {
        if (!(view instanceof TextView)) {
            return;
        }

        if (unfold) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.triangle),
                    null);

        } else {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null,
                    context.getResources().getDrawable(R.drawable.unfold),
                    null);
        }
    }
}
