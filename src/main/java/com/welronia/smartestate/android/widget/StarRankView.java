/*
 * Draws a row of stars as a rating: background stars from one drawable, with the score painted
 * over them from a second, lit image. Attributes read at construction fix the star count, size,
 * spacing and both images, and each setStarMark call triggers a redraw. The lit image is rendered
 * once into a starSize bitmap and used as a shader, so a partial star is just a narrower
 * rectangle.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welronia.smartestate.android.AppAttrs;

public class StarRankView extends View {

    /** 星星之间的间距 */
    private int   starSpacing = 0;
    /** 星星的数量 */
    private int   starCount   = 5;
    /** 星星大小(1:1) */
    private int   starSize;
    /** 亮星 */
    private Bitmap starBitmap;
    private Drawable starDrawable;
    /**
     * Uses the lit bitmap as its shader, so any rectangle drawn with it shows that part of the
     * star.
     */
    private Paint fillPaint;
    /** 星星当前score分值 */
    private float starMark    = 0.0F;

    /** 是否以整数形式显示 */
    private boolean integerMark = false;

    public StarRankView(Context context) {
        this(context, null);
    }

    public StarRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setClickable(false);
        // Values are read by position in the styleable array: 0 count, 1 spacing, 2 background
        // drawable, 3 lit drawable, 4 size.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.Styleable.StarRankView);

        starSpacing = (int) ta.getDimension(1, 0F);
        starSize = (int) ta.getDimension(4, 20);
        starCount = ta.getInteger(0, 5);

        starDrawable = ta.getDrawable(2);

        // This must come after starSize is read, because the bitmap is created at starSize.
        starBitmap = drawableToBitmap(ta.getDrawable(3));

        ta.recycle();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (starBitmap != null) {
            fillPaint.setShader(new BitmapShader(starBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    /**
     * setIntegerMark only affects later calls. Integer mode rounds up, so 3.2 becomes 4; otherwise
     * the score rounds to one decimal, so 3.46 gives round(34.6) = 35, which is 3.5.
     */
    public void setStarMark(float starMark) {
        if (integerMark) {
            this.starMark = (float) Math.ceil(starMark);
        } else {
            final int leftNumber = Math.round(starMark * 10);

            this.starMark = leftNumber * 1.0F / 10.0F;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's spec is ignored: 5 stars of 20 px with 4 px spacing give a width of 100 +
        // 16 = 116.
        int width = starCount * starSize + starSpacing * (starCount - 1);

        setMeasuredDimension(width, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (starBitmap == null || starDrawable == null) return;

        /** 绘制背景 */
        for (int i = 0; i < starCount; i++) {
            starDrawable.setBounds((starSpacing + starSize) * i, 0, (starSpacing + starSize) * i + starSize, starSize);
            starDrawable.draw(canvas);
        }

        /** 绘制裁剪**/
        if (starMark > 1) {
            // Each later star follows a translate of one star plus spacing, which also moves the
            // shader so the bitmap lines up with every star.
            canvas.drawRect(0, 0, starSize, starSize, fillPaint);

            if ((starMark - (int) starMark) == 0) {
                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starSpacing + starSize, 0);

                    canvas.drawRect(0, 0, starSize, starSize, fillPaint);
                }
            } else {
                // For 3.5 this loop runs for i = 1 and 2, giving stars 2 and 3; the translate
                // below then places the half star as star 4.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starSpacing + starSize, 0);

                    canvas.drawRect(0, 0, starSize, starSize, fillPaint);
                }

                canvas.translate(starSpacing + starSize, 0);

                float decemal = Math.round((starMark - (int) starMark) * 10) * 1.0F / 10.0F;

                canvas.drawRect(0, 0, decemal * starSize, starSize, fillPaint);
            }

        } else {
            // A score of at most 1, including exactly 1, fills that fraction of the first star.
            canvas.drawRect(0, 0, starMark * starSize, starSize, fillPaint);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        final Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, starSize, starSize);

        drawable.draw(canvas);

        return bitmap;
    }
}
