/*
 * Draws rows as TextViews built in code and marks one row by comparing its position with
 * mSelectedPosition. Subclasses change only the row text, through getText. A tap first records the
 * position and redraws, then calls the listener, so the listener already sees the new choice.
 */
package com.welronia.smartestate.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welronia.smartestate.android.utils.AndroidUtil;

import java.util.List;

/**
 * One column of a filter drop-down: a row of text per entry. The chosen row shows the selected
 * background, the others the normal one; a tap chooses the row and tells the listener. The list
 * is kept by reference, so a caller that refills it calls notifyDataSetChanged.
 */
public class TextAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<?> mList;
	private final int mSelectedDrawable;
	private final int mNormalDrawable;
	/**
	 * -1 means no row is chosen, and an index at or beyond getCount also marks none.
	 */
	private int mSelectedPosition = -1;
	/**
	 * Stays 0 until setTextSize is called, which keeps the TextView's default size.
	 */
	private float mTextSize;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * @param selectedDrawable background of the chosen row
	 * @param normalDrawable   background of the other rows
	 * @param type             1 for a parent column, 2 for a child column (both look alike here)
	 */
	public TextAdapter(Context context, List<?> list, int selectedDrawable, int normalDrawable, int type) {
		mContext = context;
		mList = list;
		mSelectedDrawable = selectedDrawable;
		mNormalDrawable = normalDrawable;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The text shown for the entry. */
	protected String getText(int position) {
		return String.valueOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is always one of this adapter's own TextViews, since getView never returns
		// any other kind.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			// Padding and gravity are set only on a new view; a recycled view keeps them.
			int padding = AndroidUtil.dp2px(mContext, 12);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER_VERTICAL);
		}
		view.setText(getText(position));
		if (mTextSize > 0) {
			// setTextSize(float) reads the value in sp.
			view.setTextSize(mTextSize);
		}
		// The background is set on every call, because a recycled view may still carry the
		// previous row's background.
		view.setBackgroundResource(position == mSelectedPosition ? mSelectedDrawable : mNormalDrawable);
		// A fresh listener on each bind captures this row's position, so a recycled view never
		// reports its old position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener that changes the selection again overrides this choice.
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	/** Chooses the row without redrawing; the next redraw shows it. */
	public void setSelectedPositionNoNotify(int position) {
		mSelectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Receives the tapped row view and its position, after the choice has been recorded.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
