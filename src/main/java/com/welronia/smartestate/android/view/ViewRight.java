/*
 * A ViewLeft under another class name, with no changed behaviour.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;

/**
 * The right-hand one-column picker of a filter drop-down; it works as ViewLeft.
 */
public class ViewRight extends ViewLeft {

	public ViewRight(Context context) {
		super(context);
	}
}
