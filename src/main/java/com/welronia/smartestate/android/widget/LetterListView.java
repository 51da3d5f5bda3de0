/*
 * A vertical index bar of letters drawn on a pill-shaped grey background, where dragging over it
 * reports the letter under the finger. The height is always split into 27 rows below a top gap of
 * half the width. A letter array shorter than 27 is centred by leaving topIndex empty rows above
 * it. onMeasure sets the row height that both onDraw and dispatchTouchEvent rely on, and
 * selectedIndex links touch to drawing by choosing which letter is highlighted.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welronia.common.utils.DisplayUtils;

public class LetterListView extends View {

    String[] letters = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"
    };

    int topIndex;
    int selectedIndex = -1;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int paddingTop;
    OnLetterChangeListener listener;
    private int itemHeight;
    private Context context;

    public LetterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With the default 27 entries topIndex is 0; an 11-entry array gives (27-11)/2 = 8 empty
        // rows above it.
        topIndex = (27 - letters.length) / 2;
    }

    /**
     * Replaces the array and recentres it; selectedIndex is left as it was.
     */
    public void setLetter(String[] array) {
        this.letters = array;
        topIndex = (27 - array.length) / 2;
        postInvalidate();
    }

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The top gap equals the radius of the rounded ends. Example: a 40x1000 view gives
        // paddingTop 20 and itemHeight (1000-20)/27 = 36 after integer division.
        paddingTop = width / 2;
        itemHeight = (height - paddingTop) / 27;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An array with one letter or none draws nothing, not even the background.
        if (letters.length <= 1) {
            return;
        }

        int radius = getWidth() / 2;
        int y1 = (topIndex) * itemHeight + paddingTop;
        int y2 = (topIndex + letters.length) * itemHeight + paddingTop;
        // For a full array, the lower end is placed one gap above the bottom, not at the end of
        // the last row.
        if (topIndex == 0) {
            y2 = getHeight() - paddingTop;
        }
        //绘制底部背景
        paint.setColor(Color.parseColor("#CCCCCC"));
        // Two circles with radius half the width, at y1 and y2, joined by a rectangle, form the
        // rounded bar.
        canvas.drawCircle(radius, y1, radius, paint);
        canvas.drawRect(0, y1, getWidth(), y2, paint);
        canvas.drawCircle(radius, y2, radius, paint);
        Rect rect = new Rect();
        paint.getTextBounds(letters[0], 0, 1, rect);
        // This offset centres the first letter's bounds on the baseline position; adding half a
        // row then places each letter at its row's middle.
        int baseline = -(rect.top + rect.bottom) / 2;
        int doffset = itemHeight / 2;
        int yoffset = baseline + doffset;
        //绘制字母
        for (int i = 0; i < letters.length; i++) {
            // Colour, size and typeface are set again on each pass, so the blue colour applies
            // only to the selected letter.
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setTextSize(DisplayUtils.dp2px(context, 14));
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // Each letter is centred horizontally on the bar's midline.
            float xpos = radius - paint.measureText(letters[i]) / 2;
            float ypos = paddingTop + (topIndex + i) * itemHeight + yoffset;
            canvas.drawText(letters[i], xpos, ypos, paint);
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();//点击项的y
        int oldSelectedIndex = selectedIndex;//上次点击的index
        // Touches above the first used row, other than a release, are consumed with no other effect.
        if (topIndex * itemHeight + paddingTop > y && event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Example: y 400, paddingTop 20, itemHeight 36 and topIndex 8 give 380/36 - 8 = 2.55,
        // truncated to 2. Rows below the last letter give an index past the end, and the range
        // check below ignores them.
        int index = (int) ((y - paddingTop) / itemHeight - topIndex);//点中第几项
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A letter is reported only when the row changes and only when a listener is set;
                // without a listener, selectedIndex stays put and nothing is highlighted.
                if (oldSelectedIndex != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onLetterSelected(letters[index]);
                        selectedIndex = index;
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != index) {
                    if (listener != null && index >= 0 && index < letters.length) {
                        listener.onLetterSelected(letters[index]);
                        selectedIndex = index;
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release always clears the highlight, even outside the letter rows.
                selectedIndex = -1;
                postInvalidate();
                if (listener != null)
                    listener.onTouchUp();
                break;
        }
        return true;
    }

    public void setListener(OnLetterChangeListener listener) {
        this.listener = listener;

    }

    public interface OnLetterChangeListener {
        void onLetterSelected(String letter);

        void onTouchUp();
    }

}
