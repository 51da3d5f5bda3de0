/*
 * A text view that paints a rounded rectangle under its text, unless the view already has a
 * background drawable. The shape's colour, corner radius, stroke width and paint style come from
 * layout attributes or setters. drawBorder runs before super.onDraw, so the text is drawn on top
 * of the shape.
 */
package com.welronia.smartestate.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.AppAttrs;

/**
 * 绘制圆角背景的自定义Textview
 */
public class CustomTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    private Paint.Style paintStyle = Paint.Style.FILL;
    private boolean hasBackground = false;
    private int bgColor;
    private int borderColor;
    private int strokeWidth;
    private int radius;
    private int textColor;
    private Context context;
    private boolean pending = false;
    private int originalTextColor;

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }


    @SuppressLint("Recycle")
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Indexes into the styleable array: 0 is the fill colour, 4 the border colour, 1 the
        // radius in dp, 3 the stroke width in px (default 1) and 2 the style code.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppAttrs.Styleable.CustomTextView);
        bgColor = typedArray.getColor(0, 0);
        borderColor = typedArray.getColor(4, 0);
        radius = typedArray.getInt(1, 0);
        strokeWidth = typedArray.getInt(3, 1);
        int paintStyleCode = typedArray.getInt(2, 0);

        // 1: 描边, 2: 填充并描边, 其它: 填充
        paintStyle = paintStyleCode == 1 ? Paint.Style.STROKE : (paintStyleCode == 2 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Checked only once here, so a background set later does not change whether the shape is
        // drawn.
        hasBackground = getBackground() != null;
        originalTextColor = getCurrentTextColor();
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        super.onDraw(canvas);
    }


    private void drawBorder(Canvas canvas) {
        if (hasBackground) {
            return;
        }
        // The border colour is used only for pure STROKE and only when it is non-zero; FILL and
        // FILL_AND_STROKE always use bgColor.
        paint.setColor(paintStyle == Paint.Style.STROKE && borderColor != 0 ? borderColor : bgColor);
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        // radius is stored in dp and converted at every draw, so setBgRadius also takes dp.
        int cornerRadius = DisplayUtils.dp2px(context, radius);
        // Inset 2.5 px on each side, and strokes are centred on this edge; for example, a 100x40
        // view draws from (2.5,2.5) to (97.5,37.5).
        RectF spaceRect = new RectF(2.5f, 2.5f, getMeasuredWidth() - 2.5f, getMeasuredHeight() - 2.5f);
        canvas.drawRoundRect(spaceRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * These setters do not invalidate, so a change shows at the next redraw; update, by contrast,
     * invalidates itself.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgRadius(int radius) {
        this.radius = radius;
    }

    public void setPaintStyle(Paint.Style style) {
        paintStyle = style;
    }

    public void setPaintStroke(int width) {
        strokeWidth = width;
    }


    /**
     * Sets the fill colour, style and text colour together and redraws; the border colour and
     * radius stay as they were.
     */
    public void update(@ColorInt int color, Paint.Style style, @ColorInt int textColor) {
        this.bgColor = color;
        this.paintStyle = style;
        this.textColor = textColor;
        setTextColor(textColor);
        invalidate();
    }
}
