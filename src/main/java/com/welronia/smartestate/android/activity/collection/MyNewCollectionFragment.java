/*
 * Shows the user's saved new-house collection as a pull-to-refresh list, with an edit mode for
 * selecting and deleting entries. The saved ids live as one comma-separated string under key
 * "newHouseId" in the "saveHouse" preferences. startRefresh reads that string and NewHouseListTask
 * sends it to the API manager in the background, then copies the returned info into NewHouseLists,
 * the same list the adapter renders. EventBus events for page 0 trigger refreshes and switch edit
 * mode. In edit mode checkList gathers the selected ids, and delete strips them from the stored
 * string, saves it and reloads.
 */
package com.welronia.smartestate.android.activity.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.SpecialHouseDetailActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.CollectionNewHouse;
import com.welronia.smartestate.android.data.dto.CollectionNewHouseList;
import com.welronia.smartestate.android.event.ChangeEditSateEvent;
import com.welronia.smartestate.android.event.CollectionNeedRefreshEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyNewCollectionFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private SwipeRefreshLayout mRefreshLayout;
	private View mView;
	private ListView mListView;
	private HouseAdapter mAdapter;
	private LinearLayout llBottom, llSelectAll, llDelete;
	private CheckBox cbSelectAll;
	/**
	 * True while in edit mode; getView reads it to show the row checkboxes and to decide whether a
	 * row tap toggles its checkbox or opens the detail page.
	 */
	private boolean DELETE = false;
	/**
	 * newParams holds the stored id string without a trailing comma; postNewParms is the copy
	 * handed to the background task.
	 */
	private String newParams = "", postNewParms = "";
	/**
	 * Ids of the selected rows, as Long so contains and remove compare by value; every call to
	 * setEdit empties it.
	 */
	private List<Long> checkList = new ArrayList<Long>();
	private ImageView mNodata;
	private HouseApplication app;
	/**
	 * This exact list object is handed to the adapter, so it is only ever cleared and refilled in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<CollectionNewHouse> NewHouseLists = new ArrayList<CollectionNewHouse>();
	private Context mContext;

	/**
	 * The context is used for inflating views, reading preferences and casting to BasicAct for the
	 * loading dialog.
	 */
	public MyNewCollectionFragment(Context ctx) {
		mContext = ctx;
	}

	public MyNewCollectionFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only fills the context when the context-taking constructor was not used, so the
		// no-argument constructor still gets the hosting activity.
		if (mContext == null) {
			mContext = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This is registered here and unregistered in onDestroyView, so each event handler runs
		// while the view exists.
		EventBus.getDefault().register(this);
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.my_collection_list, null);
		mRefreshLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.SwipeRefreshLayout);
		mListView = (ListView) mView.findViewById(R.id.my_colloection_list);
		llBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);
		llSelectAll = (LinearLayout) mView.findViewById(R.id.checkall_layout);
		llSelectAll.setOnClickListener(this);
		llDelete = (LinearLayout) mView.findViewById(R.id.delete_layout);
		llDelete.setOnClickListener(this);
		cbSelectAll = (CheckBox) mView.findViewById(R.id.check_all);
		cbSelectAll.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mNodata = (ImageView) mView.findViewById(R.id.nodata);
		// Kept for NewHouseListTask, which reaches the API manager through it.
		app = (HouseApplication) getActivity().getApplication();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before the first refresh, because the branch for an empty
		// collection calls notifyDataSetChanged on it.
		initCollection();
		startRefresh(true);
	}

	public void onEventMainThread(CollectionNeedRefreshEvent event) {
		// Reacts only to events for page 0 that have isNeed set; the first refresh uses the
		// blocking loading dialog.
		if (event.page == 0 && event.isNeed) {
			startRefresh(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initCollection() {
		mAdapter = new HouseAdapter(NewHouseLists);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Reads the saved ids and drops one trailing comma, e.g. "12,34," becomes "12,34"; a missing
	 * key yields an empty string.
	 */
	private void getCollectionHouse() {
		SharedPreferences newPreferences = mContext.getSharedPreferences(
				"saveHouse", Context.MODE_PRIVATE);
		newParams = newPreferences.getString("newHouseId", "");
		if (newParams.endsWith(",")) {
			newParams = newParams.substring(0, newParams.length() - 1);
		}
	}

	private void saveCollectionHouse(String content) {
		SharedPreferences collectionPreferences = mContext
				.getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = collectionPreferences.edit();
		editor.putString("newHouseId", content);
		// commit writes synchronously, so the startRefresh that follows a delete reads the updated
		// value.
		editor.commit();
	}

	@Override
	public void onRefresh() {
		startRefresh(false);
	}

	/**
	 * showLoading picks the indicator: true shows the activity's loading dialog, false the swipe
	 * spinner. onPostExecute, or the empty-collection branch below, clears both. With no network
	 * it shows the no-data image instead of the list.
	 */
	public void startRefresh(boolean showLoading) {
		if (!AndroidUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络是否畅通", Toast.LENGTH_SHORT)
					.show();
			mRefreshLayout.setRefreshing(false);
			mNodata.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mNodata.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			if (showLoading) {
				((BasicAct) mContext).showLoadingDialog("加载中……");
			} else {
				mRefreshLayout.setRefreshing(true);
			}
			getCollectionHouse();
			// With nothing saved, no request is made; the list is emptied and the no-data image
			// shown.
			if (newParams.equals("")) {
				mRefreshLayout.setRefreshing(false);
				((BasicAct) mContext).dismissNewDialog();
				NewHouseLists.clear();
				mAdapter.notifyDataSetChanged();
				mNodata.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				postNewParms = newParams;
				// Each refresh starts a new task with the current id string.
				new NewHouseListTask().execute(postNewParms);
			}
		}
	}

	public void onEventMainThread(ChangeEditSateEvent event) {
		// A null event is treated as page -1 and ignored.
		int page = -1;
		boolean edit = false;
		if (event != null) {
			page = event.page;
			edit = event.isEdit;
		}
		if (page == 0) {
			// With no rows there is nothing to edit, so it posts edit-off with page -1; this
			// handler skips that event because its page is not 0.
			if (NewHouseLists.isEmpty()) {
				EventBus.getDefault().post(new ChangeEditSateEvent(-1, false));
			} else {
				setEdit(edit);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkall_layout:
		case R.id.check_all:
			// Selects every row unless all are already selected, e.g. 2 of 3 selected selects all
			// 3, while 3 of 3 clears the selection.
			if (checkList.isEmpty()
					|| checkList.size() != NewHouseLists.size()) {
				cbSelectAll.setChecked(true);
				checkList.clear();
				for (int i = 0; i < NewHouseLists.size(); i++) {
					checkList.add(Long.valueOf(NewHouseLists.get(i).id));
				}
			} else {
				cbSelectAll.setChecked(false);
				checkList.clear();
			}
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_layout:
			if (checkList.size() > 0) {
				// Removes each selected id from the string. Example: newParams "12,345,3" and id
				// "3" give ",12,345,3," which becomes ",12,345," and is trimmed to "12,345",
				// leaving 345 intact; removing the only id "3" leaves "," of length 1, giving "".
				for (int i = 0; i < checkList.size(); i++) {
					String id = checkList.get(i).toString();
					if (newParams.equals("")) {
						break;
					} else {
						// remove only the whole id from the comma-separated list
						String wrapped = ("," + newParams + ",").replace("," + id + ",", ",");
						newParams = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
					}
				}
				// Drops any trailing comma left after the removals.
				if (newParams.endsWith(",")) {
					newParams = newParams.substring(0, newParams.length() - 1);
				}
				// Persists the reduced list, reloads it with the swipe spinner, leaves edit mode
				// and tells listeners that edit mode is off.
				saveCollectionHouse(newParams);
				startRefresh(false);
				setEdit(false);
				EventBus.getDefault().post(new ChangeEditSateEvent(-1, false));
			} else {
				ToastTools.show(getActivity(), "你未选择任何项", -1);
			}
			break;
		}
	}

	/**
	 * Clears the selection when entering and when leaving edit mode, and redraws so the row
	 * checkboxes appear or hide; the bottom bar with select-all and delete is visible only in edit
	 * mode.
	 */
	private void setEdit(boolean edit) {
		DELETE = edit;
		checkList.clear();
		mAdapter.notifyDataSetChanged();
		if (DELETE) {
			llBottom.setVisibility(View.VISIBLE);
		} else {
			llBottom.setVisibility(View.GONE);
		}
	}

	private class HouseAdapter extends BaseAdapter {
		private List<CollectionNewHouse> NewHouseList = new ArrayList<CollectionNewHouse>();

		/**
		 * Casts the argument to the shared list instance, so changes to NewHouseLists show up here
		 * after notifyDataSetChanged.
		 */
		public HouseAdapter(Object houses) {
			NewHouseList = (ArrayList<CollectionNewHouse>) houses;
		}

		@Override
		public int getCount() {
			return NewHouseList.size();
		}

		@Override
		public Object getItem(int position) {
			return NewHouseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A house's id serves as the row id and as the key stored in checkList.
			return NewHouseList.get(position).id;
		}

		public String getUrl(int position) {
			return NewHouseList.get(position).detailUrl;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NewHolder newholder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.my_like_house_item_new, null);
				newholder = new NewHolder(convertView);
				convertView.setTag(newholder);
			} else {
				newholder = (NewHolder) convertView.getTag();
			}
			final NewHolder holder = newholder;
			// Row views are recycled, so click listeners are set again on every call, capturing
			// the current position.
			if (DELETE) {
				newholder.rlLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (holder.mCheckBox.isChecked()) {
							holder.mCheckBox.setChecked(false);
						} else {
							holder.mCheckBox.setChecked(true);
						}
					}
				});
			} else {
				newholder.rlLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SpecialHouseDetailActivity.class);
						// The detail page gets the first base URI joined with the house's
						// detailUrl.
						intent.putExtra("URI", Config.Uri.BASE_URIS[0]
								+ getUrl(position));
						Log.d("", "" + getUrl(position));
						getActivity().startActivity(intent);
					}
				});
			}
			if (DELETE) {
				newholder.mCheckBox.setVisibility(View.VISIBLE);
				// The listener is attached before setChecked below, so the change fires for this
				// row's id and only restates its existing selection; the previous listener could
				// have changed the recycled row's former position.
				newholder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									if (!checkList
											.contains(getItemId(position))) {
										checkList.add(getItemId(position));
									}
								} else {
									if (checkList.contains(getItemId(position))) {
										// Long.valueOf makes this remove(Object) rather than
										// remove by index.
										checkList.remove(Long.valueOf(getItemId(position)));
									}
								}
								// The select-all checkbox shows checked only when every row is
								// selected.
								cbSelectAll.setChecked(!checkList.isEmpty()
										&& checkList.size() == NewHouseList
												.size());
							}
						});
				if (checkList.contains(getItemId(position))) {
					newholder.mCheckBox.setChecked(true);
				} else {
					newholder.mCheckBox.setChecked(false);
				}
			} else {
				newholder.mCheckBox.setVisibility(View.GONE);
			}
			newholder.bindData(position);
			return convertView;
		}

		abstract class Holder {
			protected abstract void bindData(int position);
		}

		class NewHolder extends Holder {
			public RelativeLayout rlLayout;
			public CheckBox mCheckBox;
			public ImageView mIcon;
			public TextView mName;
			public TextView mApartment;
			public TextView mPrice;
			public TextView mSave;

			public NewHolder(View v) {
				rlLayout = (RelativeLayout) v
						.findViewById(R.id.collection_special_layout);
				mCheckBox = (CheckBox) v
						.findViewById(R.id.collection_special_checkbox);
				mIcon = (ImageView) v.findViewById(R.id.collection_special_icon);
				mName = (TextView) v.findViewById(R.id.collection_special_name);
				mApartment = (TextView) v
						.findViewById(R.id.collection_special_apartment);
				mPrice = (TextView) v
						.findViewById(R.id.collection_special_unit_price);
				mSave = (TextView) v
						.findViewById(R.id.collection_special_save_money);
			}

			@Override
			protected void bindData(int position) {
				ImageLoadUtil.getInstance().load(
						NewHouseList.get(position).logoPic, mIcon,
						R.drawable.default_chart);
				mName.setText(NewHouseList.get(position).name + "");
				String feature = "";
				// When there are manager types, each is appended followed by " · ", with "  |  "
				// in front if canton is non-empty; the substring then cuts the last two characters
				// of the final separator.
				if (NewHouseList.get(position).managerType != null
						&& NewHouseList.get(position).managerType.length > 0) {
					if (NewHouseList.get(position).canton != null
							&& !NewHouseList.get(position).canton.equals("")) {
						feature += "  |  ";
					}
					for (int i = 0; i < NewHouseList.get(position).managerType.length; i++) {
						feature += NewHouseList.get(position).managerType[i]
								+ " · ";
					}
					feature = feature.substring(0, feature.length() - 2);
				}
				mApartment.setText(NewHouseList.get(position).canton + feature);
				// A null, empty or "0" price shows placeholder text; any other value is shown with
				// a per-square-metre unit.
				if (NewHouseList.get(position).price == null
						|| NewHouseList.get(position).price.equals("")
						|| NewHouseList.get(position).price.equals("0")) {
					mPrice.setText("待定");
				} else {
					mPrice.setText(NewHouseList.get(position).price + "元/m²");
				}
				mSave.setText(NewHouseList.get(position).discount + "");
			}
		}
	}

	private class NewHouseListTask extends
			AsyncTask<String, Void, CollectionNewHouseList> {

		@Override
		protected CollectionNewHouseList doInBackground(String... params) {
			CollectionNewHouseList collectionNewHouse = null;
			try {
				collectionNewHouse = app
						.getApiManager()
						.getCollectionNewHouse(
								params[0],
								"1",
								"" + params[0].split(",").length);
			} catch (MessagingException e) {
				// On failure the result stays null, which makes onPostExecute show the no-data
				// image.
				e.printStackTrace();
				// Toasts must be shown on the UI thread
				final String message = e + "";
				final Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			return collectionNewHouse;
		}

		@Override
		protected void onPostExecute(CollectionNewHouseList result) {
			super.onPostExecute(result);
			// Clears both indicators, since either one may have been shown by startRefresh.
			mRefreshLayout.setRefreshing(false);
			((BasicAct) mContext).dismissNewDialog();
			if (result == null) {
				mNodata.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mNodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Only result code "0" replaces the rows; any other code keeps the current rows
				// and shows an error toast.
				if (result.getResultCode().equals("0")) {
					NewHouseLists.clear();
					NewHouseLists.addAll(result.info);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "error", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

}
