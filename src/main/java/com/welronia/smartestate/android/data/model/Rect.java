/*
 * Immutable float rectangle: all four fields are final and set once in the constructor, so a
 * changed frame needs a new Rect; for x 10 and w 50 the right edge is x + w = 60.
 */
package com.welronia.smartestate.android.data.model;

/**
 * A rectangle in view pixels: its left, top, width and height (the crop frame of view.CropView).
 */
public class Rect {
	private final float x;
	private final float y;
	private final float w;
	private final float h;

	public Rect(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getW() {
		return w;
	}

	public float getH() {
		return h;
	}
}
