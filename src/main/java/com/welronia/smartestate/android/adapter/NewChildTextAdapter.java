/*
 * A TextAdapter over a list of choice strings that adds nothing of its own, so each row shows the
 * string itself.
 */
package com.welronia.smartestate.android.adapter;

import android.content.Context;

import java.util.LinkedList;

/**
 * The choice column of the "more" drop-down: the choices of the open group.
 */
public class NewChildTextAdapter extends TextAdapter {

	public NewChildTextAdapter(Context context, LinkedList<String> list, int selectedDrawable, int normalDrawable, int type) {
		super(context, list, selectedDrawable, normalDrawable, type);
	}
}
