/*
 * Keeps a square crop frame inside a picture area given in view pixels: setRect stores the area
 * and calls reset, reset sizes and centres the frame, touch moves shift it while clamping it to
 * the area, and onDraw shades everything outside it. Touch never changes the frame's size; only
 * setRect or reset does. getRect reads the same fields, so it reflects the last drag.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welronia.smartestate.android.data.model.Rect;

/**
 * The crop frame over a picture: setRect gives the picture's area in the view (left, right, top,
 * bottom), the frame is the largest square inside it, centred by reset and moved by dragging.
 * getRect answers the frame relative to the picture's top-left corner.
 */
public class CropView extends View {

	/**
	 * Picture area edges in view coordinates, as given to setRect.
	 */
	private float mLeft, mRight, mTop, mBottom;
	/**
	 * Frame top-left corner in view coordinates, and its side length.
	 */
	private float mX, mY, mSize;
	private float mLastX, mLastY;
	private final Paint mShade = new Paint();
	private final Paint mFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropView(Context context) {
		this(context, null);
	}

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShade.setColor(Color.argb(128, 0, 0, 0));
		mFrame.setColor(Color.WHITE);
		mFrame.setStyle(Paint.Style.STROKE);
		mFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setRect(float left, float right, float top, float bottom) {
		mLeft = left;
		mRight = right;
		mTop = top;
		mBottom = bottom;
		reset();
	}

	/** Puts the frame back in the middle of the picture. */
	public void reset() {
		// The side is the shorter picture edge, never negative. Example: left 0, right 1080, top
		// 300, bottom 1100 gives side 800, x (0+1080-800)/2 = 140, y (300+1100-800)/2 = 300.
		mSize = Math.max(0, Math.min(mRight - mLeft, mBottom - mTop));
		mX = (mLeft + mRight - mSize) / 2;
		mY = (mTop + mBottom - mSize) / 2;
		invalidate();
	}

	public Rect getRect() {
		// Continuing the example, this passes offsets 140 and 0 and the side 800 twice.
		return new Rect(mX - mLeft, mY - mTop, mSize, mSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			// Consuming the down event is what makes the view receive the following moves.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves by the finger's change since the last event and clamps so the frame stays in
			// the area; e.g. with x 140 and a drag of +300, 440 is cut back to 1080 - 800 = 280.
			mX = Math.max(mLeft, Math.min(mRight - mSize, mX + event.getX() - mLastX));
			mY = Math.max(mTop, Math.min(mBottom - mSize, mY + event.getY() - mLastY));
			mLastX = event.getX();
			mLastY = event.getY();
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Four bands shade around the frame: full width above and below it, and left and right
		// strips at the frame's height, so the frame itself stays unshaded.
		canvas.drawRect(0, 0, getWidth(), mY, mShade);
		canvas.drawRect(0, mY + mSize, getWidth(), getHeight(), mShade);
		canvas.drawRect(0, mY, mX, mY + mSize, mShade);
		canvas.drawRect(mX + mSize, mY, getWidth(), mY + mSize, mShade);
		canvas.drawRect(mX, mY, mX + mSize, mY + mSize, mFrame);
	}
}
