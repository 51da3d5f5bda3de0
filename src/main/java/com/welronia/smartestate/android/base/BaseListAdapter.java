/*
 * Backs a list widget with a List of rows: the constructors and setList take the caller's list by
 * reference, and getCount, getItem and getItemId read it directly, so a subclass only supplies
 * getView.
 */
package com.welronia.smartestate.android.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the OLD list adapters: holds the rows (setList replaces them and redraws); subclasses
 * write getView, inflating their row layout with inflate.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;

	public BaseListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseListAdapter(Context context, List<T> list) {
		mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mList = list == null ? new ArrayList<T>() : list;
	}

	public void setList(List<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable across setList.
		return position;
	}

	protected View inflate(int layoutId) {
		// With a null parent, the layout_* attributes on the row's root are ignored.
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}
}
