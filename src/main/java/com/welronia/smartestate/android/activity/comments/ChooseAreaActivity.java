/*
 * Lets the user pick an area in two levels and returns the choice to the caller. Labels and keys
 * come from static lists on FilterAndSortActivity: mAreaParentsList and mAreaParentsKeyList for
 * the parent rows, and maps and childMaps, keyed by parent key, for each parent's child labels and
 * child keys. onCreate reads the incoming canton and circle keys to work out which rows to
 * highlight. Tapping a parent either returns at once or fills the child list. Tapping a child
 * returns the canton key, the circle key and a combined label with result code 4097.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;

import java.util.ArrayList;

public class ChooseAreaActivity extends BasicAct {
	ListView parentListView, childListView;
	TextView tv_back;
	parentAreaAdapter mAdapter;
	ChildAreaAdapter childAdapter;
	String content = "";
	private String mCanton;
	private String mCircle;
	/**
	 * Index of the parent row drawn highlighted; it starts as the incoming canton's index and then
	 * follows each parent tap, and -1 highlights no row.
	 */
	private int mChoosePosition = -1;
	private int mChildChoosePosition = -1;
	/**
	 * Keeps the parent index from the launch intent so a child row is highlighted only while that
	 * same parent is the chosen one.
	 */
	private int tempPosition = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			mCanton = intent.getStringExtra("canton");
			mCircle = intent.getStringExtra("circle");
			// indexOf gives -1 when the canton key is absent, and the child index likewise stays
			// -1 when the circle is absent or the canton has no child key list.
			mChoosePosition = FilterAndSortActivity.mAreaParentsKeyList
					.indexOf(mCanton);
			tempPosition = mChoosePosition;
			ArrayList<String> childKeys = FilterAndSortActivity.childMaps.get(mCanton);
			if (childKeys != null) {
				mChildChoosePosition = childKeys.indexOf(mCircle);
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.special_second_menu_dis_layout);
		parentListView = (ListView) findViewById(R.id.parent_listView);
		// Both adapters are read from fields here, so initData must already have created them or
		// the lists get no adapter.
		parentListView.setAdapter(mAdapter);
		childListView = (ListView) findViewById(R.id.child_listView);
		childListView.setAdapter(childAdapter);

		tv_back = (TextView) findViewById(R.id.tv_back);
	}

	@Override
	protected void initListener() {
		tv_back.setOnClickListener(this);
		parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Resets the label to the tapped parent's text, so earlier parent taps leave
				// nothing behind in it.
				content = parent.getItemAtPosition(position).toString();
				mChoosePosition = position;
				final String parentKey = FilterAndSortActivity.mAreaParentsKeyList
						.get(position);
				// A parent whose key is the empty string ends the screen at once, with empty
				// canton and circle and the label "不限".
				if (parentKey != null && parentKey.equals("")) {
					Intent data = new Intent();
					data.putExtra("canton", "");
					data.putExtra("circle", "");
					data.putExtra("content", "不限");
					setResult(4097, data);
					finish();
				} else {
					// Child labels and child keys for a parent must be index-aligned, because the
					// child tap uses one position to read the label from the list and the key from
					// keylists.
					ArrayList<String> lists = FilterAndSortActivity.maps.get(parentKey);
					final ArrayList<String> keylists = FilterAndSortActivity.childMaps.get(parentKey);
					childAdapter = new ChildAreaAdapter(lists);
					childAdapter.notifyDataSetChanged();
					childListView.setAdapter(childAdapter);

					childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The child label is appended to the parent label: parent "A" and
							// child "B" give "A-B".
							content += "-" + parent.getItemAtPosition(position).toString();
							Intent data = new Intent();
							data.putExtra("canton", parentKey);
							data.putExtra("circle", keylists.get(position));
							data.putExtra("content", content);
							setResult(4097, data);
							finish();
						}
					});
				}
				// Redraws the parent list so the highlight moves to the newly tapped row.
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void initData() {

		mAdapter = new parentAreaAdapter();
		childAdapter = new ChildAreaAdapter();
	}

	@Override
	protected void refreshData(int key) {
	}

	class parentAreaAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return FilterAndSortActivity.mAreaParentsList.size();
		}

		@Override
		public Object getItem(int position) {
			return FilterAndSortActivity.mAreaParentsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflate(R.layout.parent_area_list_item);
				holder = new ViewHolder();
				holder.areaName = (TextView) convertView
						.findViewById(R.id.area_name);
				holder.arrow = (ImageView) convertView
						.findViewById(R.id.listitem_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row 0 never shows an arrow; every other row does.
			if (position == 0) {
				holder.arrow.setVisibility(View.GONE);
			} else {
				holder.arrow.setVisibility(View.VISIBLE);
			}

			// The chosen parent is drawn in the 0xfff5553b color and all other rows in opaque
			// black.
			if (mChoosePosition == position) {
				holder.areaName.setTextColor(0xfff5553b);
			} else {
				holder.areaName.setTextColor(0xff000000);
			}
			holder.areaName.setText(getItem(position).toString());
			return convertView;
		}

	}

	class ChildAreaAdapter extends BaseAdapter {
		/**
		 * Starts empty so the child list shows nothing until a parent is tapped.
		 */
		ArrayList<String> mlist = new ArrayList<String>();

		public ChildAreaAdapter() {
		}

		public ChildAreaAdapter(ArrayList<String> list) {
			mlist = list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflate(R.layout.child_area_list_item);
				holder = new ViewHolder();
				holder.areaName = (TextView) convertView
						.findViewById(R.id.area_child_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// With canton at parent index 2 and circle at child index 1, child row 1 is
			// highlighted only while parent 2 is the chosen parent.
			if (mChildChoosePosition == position && tempPosition == mChoosePosition) {
				holder.areaName.setTextColor(0xfff5553b);
			} else {
				holder.areaName.setTextColor(0xff000000);
			}
			holder.areaName.setText(getItem(position).toString());
			return convertView;
		}

	}

	class ViewHolder {
		ImageView arrow;
		TextView areaName;
	}

}
