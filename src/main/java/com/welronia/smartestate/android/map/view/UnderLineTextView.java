/*
 * Custom view that draws a single line of text and can draw a coloured line under it. Text, size,
 * colours, line width, underline flag and alignment are read once from styled attributes in the
 * constructor. onMeasure records the text bounds in textBounds, which onDraw later uses to
 * position the text and to size the underline. showUnderline and hideUnderline switch the text
 * colour and underline together and redraw.
 */
package com.welronia.smartestate.android.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.AppAttrs;
import com.welronia.smartestate.android.R;

public class UnderLineTextView extends View {
    private static final String TAG = "UnderLineTextView";

    private static final int ALIGN_START = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_CENTER_HORIZONTAL = 2;
    private static final int ALIGN_CENTER_VERTICAL = 3;

    private String text;
    private int textSize;
    private int textColor;
    private int lineWidth;

    private int lineColor;
    private boolean underlined;
    private int gravity;

    private Context context;

    private Paint linePaint;
    private Paint textPaint;

    Rect textBounds = new Rect();

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attributes are read by position in AppAttrs.Styleable.UnderLineTextView. Index 0 is
        // gravity, 1 the underline flag, 2 the line colour, 3 the line width, 4 the text, 5 the
        // text colour and 6 the text size. Defaults are 12sp, black text, the primary colour, 3dp
        // and no underline.
        TypedArray array = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.UnderLineTextView);
        gravity = parseGravity(array.getString(0));

        textSize = array.getDimensionPixelSize(6,
                (int) DisplayUtils.sp2px(12, context));

        textColor = array.getColor(5, Color.BLACK);


        lineColor = array.getColor(2,
                context.getResources().getColor(R.color.colorPrimary));

        text = array.getString(4);
        this.lineWidth = array.getDimensionPixelSize(3,
                DisplayUtils.dp2px(context, 3));
        this.underlined = array.getBoolean(1, false);

        // A missing text becomes "" so measuring and drawing never receive null.
        this.text = TextUtils.isEmpty(text) ? "" : text;
        array.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
    }


    /**
     * Only AT_MOST fits the view to the text bounds plus padding. EXACTLY and UNSPECIFIED take the
     * spec size as given, and the result is then capped at the spec size. The bounds are stored in
     * textBounds for onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        int width = modeWidth != MeasureSpec.AT_MOST ? sizeWidth : (textBounds.width() + paddingLeft + paddingRight);
        int height = modeHeight != MeasureSpec.AT_MOST ? sizeHeight : (textBounds.height() + paddingTop + paddingBottom);
        setMeasuredDimension(Math.min(width, sizeWidth), Math.min(height, sizeHeight));
    }

    /**
     * Left empty because the view has no children to place.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre alignment makes drawText treat tx as the text's midpoint. Start-aligned gravities
        // keep the default left alignment, so tx is the left edge.
        if (ALIGN_CENTER == gravity || ALIGN_CENTER_HORIZONTAL == gravity) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // draw text
        int tx = computeTextX();
        int ty = computeTextY();
        textPaint.setColor(this.textColor);
        canvas.drawText(this.text, tx, ty, textPaint);

        // draw line
        if (this.underlined) {
            // The line sits lineWidth above the bottom padding. When centred, tx is moved back by
            // half the text width so the line starts at the text's left edge. The line then
            // extends 6px past each end. For example, centre 100 and width 40 give a line from 74
            // to 146.
            ty = getHeight() - getPaddingBottom() - lineWidth;
            if (ALIGN_CENTER == gravity || ALIGN_CENTER_HORIZONTAL == gravity) {
                tx = tx - textBounds.width() / 2;
            }

            canvas.drawLine(tx - 6, ty, tx + textBounds.width() + 6, ty, linePaint);
        }
    }

    private int computeTextX() {
        int tx = 0;
        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (ALIGN_CENTER == gravity || ALIGN_CENTER_HORIZONTAL == gravity) {
            tx = paddingLeft + (width - paddingLeft - paddingRight) / 2;
        } else {
            tx = paddingLeft;
        }

        return tx;
    }

    /**
     * With center or center_vertical, the baseline sits below the inner centre by half of the
     * negative ascent-plus-descent sum. For example, height 40, no padding, ascent -11 and descent
     * 3 give 20 + 4 = 24. Otherwise the measured bounds' top is subtracted, so the glyph tops meet
     * the top padding.
     */
    private int computeTextY() {
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        
        int ty = 0;
        if (ALIGN_CENTER == gravity || ALIGN_CENTER_VERTICAL == gravity) {
            ty = paddingTop + (height - paddingTop - paddingBottom) / 2 - (int)((textPaint.descent() + textPaint.ascent()) / 2);
        } else {
            ty = paddingTop - textBounds.top;
        }

        return ty;
    }


    /**
     * Matching ignores case. A null or unknown value falls back to start alignment, which puts the
     * text top-left.
     */
    private int parseGravity(String gravity) {
        if ("center".equalsIgnoreCase(gravity)) {
            return ALIGN_CENTER;
        }

        if ("center_horizontal".equalsIgnoreCase(gravity)) {
            return ALIGN_CENTER_HORIZONTAL;
        }

        if ("center_vertical".equalsIgnoreCase(gravity)) {
            return ALIGN_CENTER_VERTICAL;
        }

        return 0;
    }

    /**
     * Both methods set the colour and the flag together and invalidate, so the change shows on the
     * next draw.
     */
    public void showUnderline() {
        this.textColor = context.getResources().getColor(R.color.colorPrimary);
        this.underlined = true;
        invalidate();
    }

    public void hideUnderline() {
        this.textColor = Color.BLACK;
        this.underlined = false;
        invalidate();

    }
}
