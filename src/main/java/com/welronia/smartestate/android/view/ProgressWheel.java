/*
 * Draws a quarter-circle arc that advances by redrawing itself about every 16 ms while isSpinning
 * is true; spin starts the loop with one invalidate, and each onDraw schedules the next frame
 * until stopSpinning clears the flag.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading wheel: an arc that turns while spinning (spin / stopSpinning).
 */
public class ProgressWheel extends View {

	/**
	 * Setting this field directly does not start drawing; spin invalidates to begin the loop.
	 */
	public boolean isSpinning = false;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mAngle = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#F5553C"));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void spin() {
		isSpinning = true;
		invalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		mAngle = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mPaint.getStrokeWidth();
		// Insetting by the stroke width keeps the thick arc inside the view's edges.
		mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// Subtracting 90 starts angle 0 at the top; the sweep is 0 when stopped, so no arc shows.
		canvas.drawArc(mBounds, mAngle - 90, isSpinning ? 90 : 0, false, mPaint);
		if (isSpinning) {
			// 10 degrees per frame gives a full turn every 36 frames, roughly 0.6 s at 16 ms each.
			mAngle = (mAngle + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
