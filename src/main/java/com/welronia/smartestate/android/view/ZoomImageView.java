package com.welronia.smartestate.android.view;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A picture the user can pinch, double-tap and drag to zoom (the PhotoView library does the work).
 */
public class ZoomImageView extends PhotoView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
