/*
 * Shows one building unit's floors as a paged vertical list. Each floor row holds a six-column
 * grid of rooms coloured by sale status. The host calls setUnitInfo before the view is created;
 * initView then sets up the list, swipe refresh and load-more, and all three fetch through
 * isRealScreenLarger using the shared pageIndex. Each floor row reuses its nested grid adapter,
 * kept per RecyclerView in a weak map. Tapping a room opens the house dialog only when its status
 * is 可售; otherwise a toast is shown.
 */
package com.welronia.smartestate.android.module.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.GridDividerItemDecoration;
import com.welronia.smartestate.android.HouseStatusColors;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UnitListResponse;
import com.welronia.smartestate.android.map.view.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UnitFragment extends BaseFragment {

    @BindView(R.id.srl_unit)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_unit)
    RecyclerView mRecyclerView;
    /**
     * Shown after any non-null floor response and hidden when the response is null.
     */
    @BindView(R.id.tishiyu)
    TextView tishiyu;

    private String houseTitle;
    /**
     * Sent as the fourth argument of getUnitFloors; it is not used to inflate views.
     */
    private int layoutId;
    private long buildingId;
    /**
     * buildingName and unitName only build the house dialog's title.
     */
    private String buildingName;
    private String unitName;
    /**
     * One-based page of the latest floor request. Refresh resets it to 1, load-more raises it, and
     * a failed later page steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private List<UnitListResponse.FloorItem> floors = new ArrayList<>();// 楼层列表
    private UnitInfoAdapter unitAdapter;

    @Override
    public int getLayoutId () {
        return R.layout.fragment_unit;
    }

    /**
     * Must be called before initView runs, since initView fetches page 1 with these values. This
     * form leaves houseTitle unchanged, so it stays null if never set.
     */
    public void setUnitInfo (int layoutId, long buildingId, String buildingName, String unitName) {
        this.layoutId = layoutId;
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.unitName = unitName;
    }

    /**
     * Same as the four-argument form, plus the title passed on to the house dialog.
     */
    public void setUnitInfo (int layoutId, long buildingId, String buildingName, String unitName,
                   String houseTitle) {
        this.layoutId = layoutId;
        this.buildingId = buildingId;
        this.buildingName = buildingName;
        this.unitName = unitName;
        this.houseTitle = houseTitle;
    }

    @Override
    public void initView (Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        LinearLayoutManager mgr = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(mgr);
        mRecyclerView.addItemDecoration(
                new SimpleDividerItemDecoration(
                        getContext(),
                        R.drawable.line_divider_eaeaea));

        unitAdapter = new UnitInfoAdapter(R.layout.item_fragment_unit);
        mRecyclerView.setAdapter(unitAdapter);
        unitAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested () {
                // pageIndex is raised first. A failed request steps it back, so the next load-more
                // retries the same page.
                pageIndex += 1;
                isRealScreenLarger();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // Load-more is off while page 1 reloads, and is turned back on by both the success
                // and error callbacks.
                unitAdapter.setEnableLoadMore(false);
                pageIndex = 1;
                isRealScreenLarger();
                // The spinner stops once the request is sent, without waiting for the reply.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        unitAdapter.setEmptyView(R.layout.item_house_source_empty);
        // First fetch, for page 1, using the values from setUnitInfo.
        isRealScreenLarger();
    }


    /**
     * The title joins buildingName, the (栋) marker and unitName; for example "3" and "2单元" give
     * "3(栋)2单元".
     */
    private void showHouseInfo (int roomId) {
        HouseInfoDialog2.start(getActivity(), roomId,
                               buildingName + "(栋)" + unitName, houseTitle);
    }


    /**
     * Fetches page pageIndex of floors, sending all four parameters as strings, and merges the
     * result into the list. Page 1 replaces the rows and later pages append. An empty later page
     * ends load-more with loadMoreEnd(true). A null response clears the list and hides tishiyu. On
     * error it shows a toast, steps a later page back so load-more retries it, and re-enables
     * load-more.
     */
    public void isRealScreenLarger () {
        ApiClient.getInstance().getUnitFloors(String.valueOf(pageIndex), String
                .valueOf(pageSize), String.valueOf(buildingId), String.valueOf(layoutId))
                .subscribe(new ApiCallback<UnitListResponse>() {
                    @Override
                    public void onSuccess (UnitListResponse unitListResponse) {
                        if (unitListResponse == null) {
                            floors = null;
                            unitAdapter.setNewData(floors);
                            tishiyu.setVisibility(View.GONE);
                            return;
                        }
                        tishiyu.setVisibility(View.VISIBLE);
                        //首页显示数据
                        if (pageIndex == 1) {
                            if (unitListResponse.getFloors() != null && !unitListResponse.getFloors().isEmpty()) {

                                floors = unitListResponse.getFloors();
                                unitAdapter.setNewData(floors);
                            } else {
                                floors = null;
                                unitAdapter.setNewData(floors);
                            }
                        } else {
                            // 加载数据
                            if (unitListResponse.getFloors() != null && !unitListResponse.getFloors().isEmpty()) {
                                // Appends to the list handed to the adapter on page 1, so
                                // notifyDataSetChanged shows the new floors.
                                floors.addAll(unitListResponse.getFloors());
                                unitAdapter.notifyDataSetChanged();
                                unitAdapter.loadMoreComplete();
                            } else {
                                // 当前页数据为空，停止加载更多
                                unitAdapter.loadMoreEnd(true);
                            }
                        }
                        unitAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        ToastUtils.show(UnitFragment.this.getActivity(), e.message);
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                            unitAdapter.loadMoreFail();
                        }
                        unitAdapter.setEnableLoadMore(true);
                    }
                });
    }

    public class UnitInfoAdapter extends BaseQuickAdapter<UnitListResponse.FloorItem, BaseViewHolder> {

        /**
         * Maps each row's nested RecyclerView to the grid adapter made for it. A recycled row then
         * reuses that adapter, layout manager and divider instead of adding another decoration on
         * every bind. Weak keys let an entry go once its row view is no longer referenced.
         */
        private WeakHashMap<RecyclerView, RecyclerView.Adapter> floorAdapters;

        public UnitInfoAdapter (int layoutResId) {
            super(layoutResId);
            floorAdapters = new WeakHashMap<>();
        }

        public void updateFloors (List<UnitListResponse.FloorItem> floors) {
            this.setNewData(floors);
        }

        @Override
        protected void convert (BaseViewHolder helper, final UnitListResponse.FloorItem item) {
            // The floor name must be an integer string: it goes through Integer.valueOf into the
            // R.string.floor format, so a non-numeric name throws NumberFormatException.
            helper.setText(R.id.tv_unit_name,
                     UnitFragment.this.getContext().getResources().getString(R.string.floor,
                                                                             Integer.valueOf(item.getFloorName())));

            RecyclerView recyclerView = helper.getView(R.id.rv_unit_item);
            FloorAdapter adapter = (FloorAdapter) floorAdapters.get(recyclerView);
            if (adapter != null) {
                // For an existing grid only the rooms are swapped; the layout manager, divider and
                // click listener were set when it was created.
                adapter.setNewData(item.getHouseList());
            } else {
                adapter = new FloorAdapter(R.layout.item_unit_floor);
                floorAdapters.put(recyclerView, adapter);
                // Six rooms per grid row, matching the one-sixth width that
                // FloorAdapter.onBindViewHolder gives each cell.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 6));
                recyclerView.addItemDecoration(new GridDividerItemDecoration(10, UnitFragment.this
                        .getResources().getColor(R.color.color_white_bg)));
                recyclerView.setAdapter(adapter);

                adapter.setNewData(item.getHouseList());
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
                        // The room is read from the grid adapter passed to the callback, so it
                        // belongs to whichever floor this grid shows now, even after setNewData
                        // swapped its rooms.
                        UnitListResponse.FloorItem.RoomItem houseItem = (UnitListResponse.FloorItem.RoomItem) adapter
                                .getItem(position);

                        int roomId = houseItem.getRoomId();
                        if ("可售".equals(houseItem.getHouseStatus())) {
                            showHouseInfo(roomId);
                        } else {
                            ToastUtils.show(UnitFragment.this.getActivity(), "可售状态才可以查看");
                        }
                    }
                });
            }
        }
    }

    public class FloorAdapter extends BaseQuickAdapter<UnitListResponse.FloorItem.RoomItem, BaseViewHolder> {

        public FloorAdapter (int layoutResId) {
            super(layoutResId);
        }

        /**
         * After the normal bind, each room cell becomes a square one sixth of the screen width
         * minus 50dp. For example, a 1080px screen at density 3 gives (1080 - 150) / 6 = 155px per
         * side, and integer division drops any remainder.
         */
        @Override
        public void onBindViewHolder (BaseViewHolder helper, int position) {
            super.onBindViewHolder(helper, position);
            TextView view = helper.getView(R.id.tv_floor);
            int margin = 50;// dp
            int itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(UnitFragment.this
                    .getContext(), margin)) / 6;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;

        }

        @Override
        protected void convert (BaseViewHolder helper, UnitListResponse.FloorItem.RoomItem item) {
            helper.setText(R.id.tv_floor, item.getRoomName());
            String houseStatus = item.getHouseStatus();
            // Spaces are removed from a non-empty status before the colour lookup; an empty or
            // null status is passed on unchanged.
            int defaultColor = HouseStatusColors
                    .getColorRes(!TextUtils.isEmpty(houseStatus) ? houseStatus.replace(" ", "") :
                               houseStatus);
            View houseStatusView = helper.getView(R.id.tv_floor);
            try {
                houseStatusView.setBackgroundColor(UnitFragment.this.getResources().getColor(defaultColor));
            } catch (Exception e) {
                // 找不到颜色资源时保留原背景
            }
        }
    }
}
