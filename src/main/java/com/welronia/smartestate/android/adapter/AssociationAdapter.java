/*
 * Backs a suggestion drop-down with building matches already chosen by the server. Its filter does
 * no matching of its own: it returns the list unchanged, redraws, and converts a chosen row back
 * to the building name for the input field.
 */
package com.welronia.smartestate.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welronia.smartestate.android.data.dto.AssociationSearchBean;

import java.util.List;

/**
 * The server's building suggestions for the search box, at most maxCount rows; the item id is the
 * building id. The list is already matched by the server, so the filter keeps it as it is.
 */
public class AssociationAdapter extends BaseAdapter implements Filterable {

	private final LayoutInflater mInflater;
	/**
	 * Kept by reference, so changes the caller makes to this list show at the next redraw.
	 */
	private final List<AssociationSearchBean> mList;
	private final int mMaxCount;

	public AssociationAdapter(Context context, List<AssociationSearchBean> list, int maxCount) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		mMaxCount = maxCount;
	}

	@Override
	public int getCount() {
		// e.g. 12 results with maxCount 5 show 5 rows; a null list shows none.
		return mList == null ? 0 : Math.min(mList.size(), mMaxCount);
	}

	@Override
	public AssociationSearchBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		try {
			// An id that is not a whole number, including null, falls back to the row position.
			return Long.parseLong(mList.get(position).getBuildingId());
		} catch (NumberFormatException e) {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_dropdown_item_1line is a TextView, which the cast below relies
			// on.
			convertView = mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		// The row text is the name, district and price, separated by two spaces.
		AssociationSearchBean bean = getItem(position);
		((TextView) convertView).setText(bean.getBuildingname() + "  " + bean.getCanton() + "  " + bean.getPrice());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// The values are always the whole list and the count is the capped row count,
				// whatever the constraint.
				results.values = mList;
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the main thread, so this redraw is where list changes
				// become visible.
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// The chosen row's building name is the text the input field receives.
				return ((AssociationSearchBean) resultValue).getBuildingname();
			}
		};
	}
}
