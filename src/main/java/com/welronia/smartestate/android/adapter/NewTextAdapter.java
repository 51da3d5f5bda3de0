/*
 * A TextAdapter over configuration groups whose rows show each ConfigDTO's value, with helpers
 * that set or clear the chosen row and redraw.
 */
package com.welronia.smartestate.android.adapter;

import android.content.Context;

import com.welronia.smartestate.android.data.dto.ConfigDTO;

import java.util.ArrayList;

/**
 * The group column of the "more" drop-down: one row per configuration group, showing its value.
 */
public class NewTextAdapter extends TextAdapter {

	public NewTextAdapter(Context context, ArrayList<ConfigDTO> list, int selectedDrawable, int normalDrawable, int type) {
		super(context, list, selectedDrawable, normalDrawable, type);
	}

	@Override
	protected String getText(int position) {
		// The cast holds because the constructor only accepts a list of ConfigDTO.
		return ((ConfigDTO) getItem(position)).getValue();
	}

	/** Chooses the row, or no row when choose is false. */
	public void updateSingleChooseChange(int position, boolean choose) {
		// -1 matches no position, so no row shows the selected background.
		setSelectedPosition(choose ? position : -1);
	}

	/** Back to the first row chosen, or to no row when chooseFirst is false. */
	public void restChoose(boolean chooseFirst) {
		setSelectedPosition(chooseFirst ? 0 : -1);
	}
}
