/*
 * Shows a list of text items from a layout resource inside this LinearLayout; a tap records the
 * item's text and reports it with the key at the same index. setItemValue and setItemKey must be
 * called before init, which reads items into the adapter once. ExpandTabView calls show and hide,
 * which do nothing here.
 */
package com.welronia.smartestate.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.adapter.TextAdapter;

import java.util.Arrays;

/**
 * One-column picker of a filter drop-down: setItemValue gives the texts, setItemKey the keys at
 * the same positions, and init builds the list. A tap reports the key and the text.
 */
public class ViewLeft extends LinearLayout implements ViewBaseAction {

	private String[] items = new String[0];
	private String[] itemsKey = new String[0];
	/**
	 * Text shown before any tap and returned by getShowText; setShowText replaces it.
	 */
	private String showText = "不限";
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context) {
		super(context);
	}

	public void setItemValue(String[] items) {
		this.items = items;
	}

	public void setItemKey(String[] itemsKey) {
		this.itemsKey = itemsKey;
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.single_menu_list_layout, this, true);
		ListView listView = (ListView) findViewById(R.id.single_listView);
		// Arrays.asList wraps the items array current at this call, so setItemValue after init
		// changes what a tap reports but not the list shown.
		TextAdapter adapter = new TextAdapter(context, Arrays.asList(items), R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector, 1);
		adapter.setTextSize(16);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// itemsKey needs at least as many entries as items, matched by index.
				showText = items[position];
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(itemsKey[position], showText);
				}
			}
		});
		setBackgroundResource(R.drawable.popmenu_bg);
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String key, String showText);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}
}
