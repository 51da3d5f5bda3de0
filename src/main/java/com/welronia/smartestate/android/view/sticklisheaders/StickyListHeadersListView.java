/*
 * Stacks a FrameLayout for the pinned header over an inner ListView fed by the Wrapper adapter.
 * The Wrapper builds every row anew as a vertical LinearLayout, putting the adapter's header above
 * each row whose header id differs from the row before. On each scroll and each data change,
 * updateSticky fills the pinned holder with the header of the first visible row, rebuilding it
 * only when that position changes.
 */
package com.welronia.smartestate.android.view.sticklisheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows are grouped under headers (StickyListHeadersAdapter): each group's header
 * is drawn above its first row, and the header of the group at the top stays pinned over the list.
 * Item positions are those of the adapter.
 */
public class StickyListHeadersListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private final ListView mList;
	private final FrameLayout mSticky;
	private StickyListHeadersAdapter mAdapter;
	private OnHeaderClickListener mOnHeaderClickListener;
	/**
	 * Position whose header the pinned holder shows, or -1 for none; updateSticky compares against
	 * it to skip rebuilding.
	 */
	private int mStickyPosition = -1;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new ListView(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSticky = new FrameLayout(context);
		// Added after the list so it is drawn on top; wrapping its content, it covers only the
		// header's height.
		addView(mSticky, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				updateSticky(first);
			}
		});
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		// The Wrapper's constructor registers with mAdapter, so mAdapter must be set before it is
		// built.
		mList.setAdapter(new Wrapper());
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// Reset so updateSticky rebuilds the header even when the first visible position
				// is unchanged, since its content may have changed.
				mStickyPosition = -1;
				updateSticky(mList.getFirstVisiblePosition());
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mList.setOnItemClickListener(l);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener l) {
		mOnHeaderClickListener = l;
	}

	public void setEmptyView(View view) {
		mList.setEmptyView(view);
	}

	private boolean startsGroup(int position) {
		// A row starts a group when it is the first or its header id differs from the previous
		// row's: ids 5, 5, 7 start groups at 0 and 2.
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	private View header(final int position, View convertView, ViewGroup parent, final boolean sticky) {
		final View header = mAdapter.getHeaderView(position, convertView, parent);
		// A new listener is set on each call, so a reused view reports the position and sticky
		// flag of its latest use.
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnHeaderClickListener != null) {
					mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
							mAdapter.getHeaderId(position), sticky);
				}
			}
		});
		return header;
	}

	private void updateSticky(int first) {
		// An adapter with no rows, or a first position past its end, leaves the holder empty.
		if (mAdapter == null || first >= mAdapter.getCount()) {
			mSticky.removeAllViews();
			mStickyPosition = -1;
			return;
		}
		if (first != mStickyPosition) {
			// The previous header goes to the adapter as convertView so it can be reused; it is
			// removed before being added again.
			View old = mSticky.getChildCount() > 0 ? mSticky.getChildAt(0) : null;
			mSticky.removeAllViews();
			mSticky.addView(header(first, old, mSticky, true));
			mStickyPosition = first;
		}
	}

	/** Each row: the group's header when the row starts a group, then the adapter's row. */
	private class Wrapper extends BaseAdapter {

		Wrapper() {
			// Passes the adapter's change and invalidation on to the ListView, beside the observer
			// setAdapter adds.
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// No row is reused: each call builds a new container and gives the adapter null as
			// convertView.
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			if (startsGroup(position)) {
				row.addView(header(position, null, row, false));
			}
			row.addView(mAdapter.getView(position, null, row));
			return row;
		}
	}
}
