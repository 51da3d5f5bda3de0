/*
 * Shows the user's saved special-price houses as a list that can be refreshed and edited. The
 * saved ids are kept as one comma-separated string under "specialHouseId" in the "saveHouse"
 * shared preferences. startRefresh reads that string and starts SpecialHouseListTask, which asks
 * the application's API manager for those houses off the main thread and then refills
 * SpecialHouseLists, a list the adapter shares by reference. EventBus events trigger reloads and
 * switch edit mode; in edit mode, checked ids collect in checkList, and delete strips them from
 * the stored string, saves it and reloads.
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
import com.welronia.smartestate.android.data.dto.CollectionSpecialHouse;
import com.welronia.smartestate.android.data.dto.CollectionSpecialHouseList;
import com.welronia.smartestate.android.event.ChangeEditSateEvent;
import com.welronia.smartestate.android.event.CollectionNeedRefreshEvent;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.ImageLoadUtil;
import com.welronia.smartestate.android.utils.ToastTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的搜藏,特价房收藏
 */
public class MySpecialCollectionFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private HouseApplication app;
    private View mView;
    private Context mContext;
    private LinearLayout llBottom;
    private LinearLayout llSelectAll;
    private CheckBox cbSelectAll;
    private LinearLayout llDelete;
    private ListView mListView;
    private HouseAdapter mAdapter;
    private ImageView mNodata;
    /**
     * True while in edit mode; getView reads it on every call to decide whether tapping a row
     * toggles its checkbox or opens the detail screen.
     */
    private boolean DELETE = false;
    /**
     * Saved ids with any trailing comma removed, for example "12,34"; the delete handler also
     * edits it in place before writing it back.
     */
    private String specialParams = "";
    private String postSpecialParms = "";
    /**
     * Ids of the checked rows, stored as boxed Long so that remove(Long) removes by value rather
     * than by index.
     */
    private List<Long> checkList = new ArrayList<>();
    /**
     * The same instance is handed to HouseAdapter, so clear and addAll here show in the list after
     * notifyDataSetChanged.
     */
    private List<CollectionSpecialHouse> SpecialHouseLists = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * mContext is later cast to BasicAct for the loading dialog, so the context passed in must be
     * a BasicAct.
     */
    public MySpecialCollectionFragment(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * With this constructor mContext stays null until onCreateView falls back to the hosting
     * activity.
     */
    public MySpecialCollectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // This is paired with unregister in onDestroyView. Both onEventMainThread handlers are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        if (mContext == null) {
            mContext = getActivity();
        }
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.my_collection_list, null);

        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.SwipeRefreshLayout);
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

        // The task uses this application object to reach the API manager.
        app = (HouseApplication) getActivity().getApplication();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before startRefresh, because a load with no saved ids calls
        // mAdapter.notifyDataSetChanged straight away.
        initCollection();
        startRefresh(true);
    }

    /**
     * Reacts only to events for page 1 that have isNeed set, and reloads with the blocking dialog
     * rather than the swipe spinner.
     */
    public void onEventMainThread(CollectionNeedRefreshEvent event) {
        if (event.page == 1 && event.isNeed) {
            startRefresh(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initCollection() {
        mAdapter = new HouseAdapter(SpecialHouseLists);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Reads the saved id string and trims one trailing comma, so "12,34," becomes "12,34"; a
     * missing key gives "" and triggers no request.
     */
    private void getCollectionHouse() {
        SharedPreferences collectionPreferences = mContext
                .getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        specialParams = collectionPreferences.getString("specialHouseId", "");
        if (specialParams.endsWith(",")) {
            specialParams = specialParams.substring(0,
                    specialParams.length() - 1);
        }
    }

    /**
     * 保存数据
     */
    private void saveCollectionHouse(String content) {
        SharedPreferences collectionPreferences = mContext
                .getSharedPreferences("saveHouse", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = collectionPreferences.edit();
        editor.putString("specialHouseId", content);
        // commit writes before returning, so the startRefresh that follows a delete reads the new
        // string back.
        editor.commit();
    }

    @Override
    public void onRefresh() {
        startRefresh(false);
    }

    /**
     * true shows the blocking "加载中……" dialog (first load or event), false shows the swipe spinner;
     * both are cleared in onPostExecute or in the empty branch.
     */
    public void startRefresh(boolean value) {
        // With no network, only the no-data image is shown; rows already loaded stay in
        // SpecialHouseLists.
        if (!AndroidUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络是否畅通", Toast.LENGTH_SHORT)
                    .show();
            mRefreshLayout.setRefreshing(false);
            mNodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            if (value) {
                ((BasicAct) mContext).showLoadingDialog("加载中……");
            } else {
                mRefreshLayout.setRefreshing(true);
            }

            getCollectionHouse();
            // No saved ids means no request, so the indicators are cleared here and the list is
            // emptied.
            if (specialParams.equals("")) {
                mRefreshLayout.setRefreshing(false);
                ((BasicAct) mContext).dismissNewDialog();
                SpecialHouseLists.clear();
                mAdapter.notifyDataSetChanged();
                mNodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                postSpecialParms = specialParams;
                new SpecialHouseListTask().execute(postSpecialParms);
            }
        }
    }

    /**
     * A null event leaves page at -1, so it is ignored like any event for another page.
     */
    public void onEventMainThread(ChangeEditSateEvent event) {
        int page = -1;
        boolean edit = false;
        if (null != event) {
            page = event.page;
            edit = event.isEdit;
        }
        if (page == 1) {
            // With nothing to edit, posts a page -1 event instead of entering edit mode; this
            // handler ignores that event itself, so it cannot loop.
            if (SpecialHouseLists.isEmpty()) {
                EventBus.getDefault().post(new ChangeEditSateEvent(-1, false));
            } else {
                setEdit(edit);
            }
        }
    }

    /**
     * Clearing checkList on every switch means entering or leaving edit mode always starts with no
     * rows selected.
     */
    public void setEdit(boolean edit) {
        DELETE = edit;
        checkList.clear();
        mAdapter.notifyDataSetChanged();
        if (DELETE) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.checkall_layout:// 全选布局
        case R.id.check_all:
            // Select-all toggles: if every row is already checked it unchecks all; otherwise it
            // checks every row. With 3 houses and 2 checked, the third is added as well.
            if (!checkList.isEmpty()
                    && checkList.size() == SpecialHouseLists.size()) {
                cbSelectAll.setChecked(false);
                checkList.clear();
            } else {
                cbSelectAll.setChecked(true);
                checkList.clear();
                for (int i = 0; i < SpecialHouseLists.size(); i++) {
                    checkList.add(Long.valueOf(SpecialHouseLists.get(i).id));
                }
            }
            mAdapter.notifyDataSetChanged();
            break;
        // 删除已选择项
        case R.id.delete_layout:
            // Delete does nothing but show a toast when no row is checked.
            if (checkList.size() > 0) {
                for (int i = 0; i < checkList.size(); i++) {
                    String id = checkList.get(i).toString();
                    if (specialParams.equals("")) {
                        break;
                    } else {
                        // remove only the whole id from the comma-separated list
                        String wrapped = ("," + specialParams + ",").replace("," + id + ",", ",");
                        // If the last id is removed, wrapped is just "," (length 1) and the result
                        // is the empty string; for example "3" becomes ",3," and then ",".
                        specialParams = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
                    }
                }
                if (specialParams.endsWith(",")) {
                    specialParams = specialParams.substring(0,
                            specialParams.length() - 1);
                }
                // Order matters: save the trimmed string, reload from preferences, leave edit
                // mode, then post the page -1 event.
                saveCollectionHouse(specialParams);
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
     * 请求网络
     * 
     */
    private class SpecialHouseListTask extends
            AsyncTask<String, Void, CollectionSpecialHouseList> {
        @SuppressWarnings("deprecation")
        @Override
        protected CollectionSpecialHouseList doInBackground(String... params) {
            CollectionSpecialHouseList collectionSpecialHouse = null;
            // Sends the whole id string at once, with "1" and the id count as the other arguments;
            // for "12,34,56" the count is "3".
            try {
                collectionSpecialHouse = app
                        .getApiManager()
                        .getCollectionSpecialHouse(
                                params[0],
                                "1",
                                String.valueOf(params[0].split(",").length));
            } catch (MessagingException e) {
                e.printStackTrace();
                // On failure the task returns null, so onPostExecute shows the no-data image.
                final String message = e + "";
                // toasts must be shown on the UI thread
                final Activity activity = getActivity();
                // The fragment may already be detached when the request fails, in which case
                // getActivity returns null and no toast is shown.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            return collectionSpecialHouse;
        }

        @Override
        protected void onPostExecute(CollectionSpecialHouseList result) {
            super.onPostExecute(result);
            // Both indicators are cleared whichever one startRefresh turned on.
            mRefreshLayout.setRefreshing(false);
            ((BasicAct) mContext).dismissNewDialog();
            if (null == result) {
                mNodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNodata.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // Only result code "0" replaces the rows; any other code keeps the old rows and
                // shows an "error" toast.
                if (result.getResultCode().equals("0")) {
                    SpecialHouseLists.clear();
                    SpecialHouseLists.addAll(result.info);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "error", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }

    /**
     * 特价房收藏适配器
     */
    @SuppressWarnings("unchecked")
    private class HouseAdapter extends BaseAdapter {
        /**
         * Holds the same list object as the fragment's SpecialHouseLists, assigned in the
         * constructor below.
         */
        private List<CollectionSpecialHouse> SpecialHouseList = new ArrayList<CollectionSpecialHouse>();

        public HouseAdapter(Object list) {
            SpecialHouseList = (ArrayList<CollectionSpecialHouse>) list;
        }

        @Override
        public int getCount() {
            return SpecialHouseList.size();
        }

        @Override
        public Object getItem(int position) {
            return SpecialHouseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the house id rather than the position; checkList and the detail link both
            // use this id.
            return SpecialHouseList.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            final SpecialHolder specialholder;
            final SpecialHolder holder;
            // Recycled rows reuse their SpecialHolder from the view tag instead of looking the
            // views up again.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.my_like_house_item_special, null);
                specialholder = new SpecialHolder(convertView);
                convertView.setTag(specialholder);
            } else {
                specialholder = (SpecialHolder) convertView.getTag();
            }

            holder = specialholder;
            // Listeners are set again on every call, because a recycled row may have been bound in
            // the other mode or to another position.
            if (DELETE) {
                holder.rlLayout.setOnClickListener(new View.OnClickListener() {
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
                holder.rlLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                SpecialHouseDetailActivity.class);
                        // The detail screen gets a URI built from the first base URI, the
                        // specialRoomDetail path and this row's house id.
                        intent.putExtra("URI", Config.Uri.BASE_URIS[0]
                                + "merse/specialRoomDetail/?id="
                                + getItemId(position));
                        getActivity().startActivity(intent);
                    }
                });
            }

            if (DELETE) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
                // The new listener is set before setChecked below, so a recycled box never fires
                // the old row's listener with the wrong position; when setChecked fires this one,
                // checkList already matches, so only cbSelectAll is recomputed.
                holder.mCheckBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    if (!checkList
                                            .contains(getItemId(position))) {
                                        checkList.add(Long.valueOf(getItemId(position)));
                                    }
                                } else {
                                    if (checkList
                                            .contains(getItemId(position))) {
                                        checkList.remove(Long.valueOf(getItemId(position)));
                                    }
                                }
                                // Select-all shows checked only when every row in the adapter is
                                // in checkList and the list is not empty.
                                cbSelectAll
                                        .setChecked(!checkList.isEmpty()
                                                        && checkList.size() == SpecialHouseList
                                                                .size());
                            }
                        });
                if (checkList.contains(getItemId(position))) {
                    holder.mCheckBox.setChecked(true);
                } else {
                    holder.mCheckBox.setChecked(false);
                }
            } else {
                // Outside edit mode the box is only hidden; its old listener stays but cannot be
                // clicked.
                holder.mCheckBox.setVisibility(View.GONE);
            }
            specialholder.bindData(position);
            return convertView;
        }

        /**
         * Base type for row holders; getView calls bindData after setting the listeners and
         * checkbox state.
         */
        abstract class Holder {
            protected abstract void bindData(int position);
        }

        class SpecialHolder extends Holder {
            public RelativeLayout rlLayout;
            public CheckBox mCheckBox;
            public ImageView mIcon;
            public TextView mName;
            public TextView mApartment;
            public TextView mPrice;
            public TextView mSave;
            public ImageView mSaveImg;

            public SpecialHolder(View v) {
                rlLayout = (RelativeLayout) v.findViewById(R.id.root_layout);
                mCheckBox = (CheckBox) v.findViewById(R.id.house_checkbox);
                mIcon = (ImageView) v.findViewById(R.id.building_icon);
                mName = (TextView) v.findViewById(R.id.house_number);
                mApartment = (TextView) v.findViewById(R.id.house_apartment_layout);
                mPrice = (TextView) v.findViewById(R.id.unit_price);
                mSave = (TextView) v.findViewById(R.id.save_money);
                mSaveImg = (ImageView) v.findViewById(R.id.house_prefer_price);
            }

            @Override
            protected void bindData(int position) {
                // Fills the row's texts and image from the house at this position; the image
                // loader shows default_chart as its fallback drawable.
                CollectionSpecialHouse house = SpecialHouseList.get(position);
                ImageLoadUtil.getInstance().load(house.pic, mIcon,
                        R.drawable.default_chart);
                mName.setText(house.buildingName + house.roomName);
                mApartment.setText(house.houseType + "  " + house.roomArea
                        + "m²" + "  " + house.orientations);

                // A price shows only when buyoutPrice is non-null, non-empty and not "0";
                // otherwise "价格：待定" is shown.
                if (null != house.buyoutPrice && !house.buyoutPrice.equals("")
                        && !house.buyoutPrice.equals("0")) {
                    mPrice.setText(house.buyoutPrice + "元/m²");
                } else {
                    mPrice.setText("价格：待定");
                }

                // Any status other than "ON_SALE" shows the yichushou badge and hides the savings
                // text; on-sale rows show prefer_price and the saving followed by "万".
                if (!house.saleStatus.equals("ON_SALE")) {
                    mSaveImg.setBackgroundResource(R.drawable.yichushou);
                    mSave.setVisibility(View.GONE);
                } else {
                    mSaveImg.setBackgroundResource(R.drawable.prefer_price);
                    mSave.setVisibility(View.VISIBLE);
                    mSave.setText(house.saveMoney + "万");
                }
            }
        }
    }
}
