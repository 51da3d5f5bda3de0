/*
 * Shows a paged, filterable list of special-offer houses with pull-to-refresh, four single-choice
 * filter pickers and an unread-message badge. initView sets up the list adapter, requests the
 * filter options once and fetches page 1. loadHouses is the one request path, used by the first
 * load, new intents, refresh, load-more and filter picks. All of these coordinate through the
 * shared pageIndex and filterIndexes fields. A filter pick stores the chosen value and restarts at
 * page 1. Tapping a row or the search bar opens a web page, and the message icon opens the message
 * screen.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.FilterPickerUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.FilterItem;
import com.welronia.smartestate.android.entry.SpecialHouseFilterOptions;
import com.welronia.smartestate.android.entry.SpecialHouseResponse;
import com.welronia.smartestate.android.module.message.MsgActivity;
import com.welronia.smartestate.android.widget.FilterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialHouseListActivity extends BaseActivity {
    // 筛选项的文字
    @BindViews({R.id.filter_tv1, R.id.filter_tv2, R.id.filter_tv3, R.id.filter_tv4}) FilterTextView[] filterTv;
    @BindView(R.id.special_house_title_search) LinearLayout searchLl;
    @BindView(R.id.special_house_title_left) TextView titleLeftTv;
    @BindView(R.id.special_house_title_right) RelativeLayout titleRightLl;
    @BindView(R.id.special_house_srl) SwipeRefreshLayout houseSrl;
    @BindView(R.id.special_house_recycler) RecyclerView houseRecycler;
    // 显示消息数量
    @BindView(R.id.special_house_unread_msg_tv) TextView unreadMsgTv;
    /**
     * Shows the building name from the launch intent, and only changes when a non-empty name
     * arrives.
     */
    @BindView(R.id.special_house_search_str_tv) TextView searchStrTv;
    // 筛选项当前选中的值
    private String[] filterValues = new String[]{"", "", "", ""};
    // 依次是特殊标签，户型筛选, 总价, 面积
    private List<List<FilterItem>> filterOptions = new ArrayList<>();
    private Map<String, String> extraParams = new HashMap<>();
    /**
     * One-based page of the latest request. Refresh, a new intent and a filter pick reset it to 1,
     * load-more raises it, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; the same size is sent for every page.
     */
    private int pageSize = 15;
    /**
     * Integer form of each picker's selected value, in the same order as filterOptions. loadHouses
     * sends these, not the strings in filterValues. All four are 0 until a pick is made.
     */
    private int[] filterIndexes = {0, 0, 0, 0};
    /**
     * Backing rows for the adapter. Page 1 replaces the list with the response's own list and
     * hands it to the adapter. Later pages append to it and call notifyDataSetChanged, so click
     * positions index the rows shown.
     */
    private List<SpecialHouseResponse.SpecialHouseItem> houses = new ArrayList<>();
    private SpecialHouseAdapter adapter;
    /**
     * Taken from the BUILDING_NAME extra and sent as the last argument of every list request; it
     * may be null or empty.
     */
    private String buildingName;

    /**
     * 启动SpecialHouseListActivity
     *
     * @param activity 请求启动的Activity
     * @param buildingName 楼盘名称
     */
    public static void start (Activity activity, String buildingName) {
        // 创建要启动SpecialHouseListActivity的Intent
        Intent intent = new Intent(activity, SpecialHouseListActivity.class);
        // 将楼盘名称传递给SpecialHouseListActivity
        intent.putExtra("BUILDING_NAME", buildingName);
        // 启动SpecialHouseListActivity
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_house_list;
    }

    /**
     * Runs when a new intent is delivered to this existing instance. It takes the new building
     * name and reloads from page 1, but keeps the current filter selections and their labels.
     */
    @Override
    protected void onNewIntent (Intent intent) {
        showLoading();
        super.onNewIntent(intent);
        // The field is replaced even when the new extra is absent, so later requests drop the old
        // name. The title text only changes for a non-empty name, so it can still show the
        // previous one.
        this.buildingName = intent.getStringExtra("BUILDING_NAME");
        if (!StringUtils.isEmpty(this.buildingName)) {
            this.searchStrTv.setText(this.buildingName);
        }
        pageIndex = 1;
        this.loadHouses();
    }

    @Override
    public void initView (Bundle savedInstanceState) {
        showLoading();
        this.buildingName = this.getIntent().getStringExtra("BUILDING_NAME");
        if (!StringUtils.isEmpty(this.buildingName)) {
            this.searchStrTv.setText(this.buildingName);
        }
        this.houseRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same houses list object, so rows appended later appear after
        // notifyDataSetChanged.
        this.adapter = new SpecialHouseAdapter(R.layout.item_special_house_list, this.houses);
        this.houseRecycler.setAdapter(this.adapter);
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex is raised before the request. On failure loadHouses steps it back, so
                // a failed page 3 leaves pageIndex at 2 and the next load-more asks for page 3
                // again.
                pageIndex += 1;
                loadHouses();
            }
        }, this.houseRecycler);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's position is looked up in houses, which holds the rows the adapter
                // was last given.
                SpecialHouseResponse.SpecialHouseItem house = houses.get(position);
                // H5页面
                CommonWebViewActivity.startWithUrl(SpecialHouseListActivity.this,
                                                   "/specialHouse/detail/" + house.id);
            }
        });
        // Shown whenever the adapter has no rows, including after page 1 comes back empty.
        this.adapter.setEmptyView(R.layout.item_house_source_empty);
        // 刷新时清除已有数据，刷新首页
        this.houseSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                // Load-more stays off while page 1 reloads and is switched back on in loadHouses'
                // success callback, so a scroll can't ask for page 2 mid-refresh.
                adapter.setEnableLoadMore(false);
                pageIndex = 1;
                loadHouses();
                // The refresh spinner stops as soon as the request is sent, not when the response
                // arrives.
                houseSrl.setRefreshing(false);
            }
        });
        // Filter options and page 1 are requested together. The pickers do nothing until the
        // options arrive, because showFilterPicker checks that filterOptions is filled.
        loadSpecialTags();
        loadHouses();

    }

    @Override
    protected void onResume () {
        super.onResume();
        // Recomputed on every resume, so the badge reflects changes made while another screen was
        // in front; it is visible if there is any unread message or notice.
        this.unreadMsgTv.setVisibility(UserManager.getInstance().hasUnreadMessage()
                                      || UserManager.getInstance().hasUnreadNotice() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the four filter indexes, the page, the page size and the building name. Page 1
     * replaces the list and toasts either the total count or a no-results message. Later pages
     * append, and an empty later page ends load-more. A failure hides loading and toasts the
     * error; a failed later page steps pageIndex back and marks load-more as failed.
     */
    private void loadHouses () {
        ApiClient.getInstance().getSpecialHouseList(
                this.filterIndexes[0],
                this.filterIndexes[1],
                this.filterIndexes[2],
                this.filterIndexes[3],
                this.pageIndex,
                this.pageSize,
                this.buildingName)
                .subscribe(new ApiCallback<SpecialHouseResponse>() {
                    @Override
                    public void onSuccess (SpecialHouseResponse specialHouseResponse) {
                        // Runs for every page, so the loading overlay started by initView,
                        // onNewIntent or a filter pick is cleared here.
                        hideLoading();
                        // 首页显示数据
                        if (pageIndex == 1) {
                            if (specialHouseResponse.data != null && specialHouseResponse.data.size() > 0) {
                                // The response list becomes the backing list itself, replacing the
                                // old list rather than copying into it.
                                houses = specialHouseResponse.data;
                                adapter.setNewData(houses);
                                ToastUtils.show(SpecialHouseListActivity.this, "总共找到" + specialHouseResponse.totalCount + "套房源");
                            } else {
                                houses = null;
                                adapter.setNewData(houses);
                                ToastUtils.show(SpecialHouseListActivity.this, "没有找到符合筛选条件的房源");
                            }
                        } else {
                            // 加载数据
                            if (specialHouseResponse.data != null && specialHouseResponse.data.size() > 0) {
                                // Appends into the list the adapter holds. loadMoreComplete then
                                // lets the adapter ask for the next page when the user scrolls
                                // again.
                                houses.addAll(specialHouseResponse.data);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                // 当前页数据为空，停止加载更多
                                adapter.loadMoreEnd();
                            }
                        }
                        // Turns load-more back on after a pull-to-refresh switched it off; it runs
                        // for page 1 and for later pages.
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        hideLoading();
                        // Only later pages step back. A failed page 1 keeps pageIndex at 1 and
                        // leaves the list as it was.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                            adapter.loadMoreFail();
                        }
                        ToastUtils.show(SpecialHouseListActivity.this, e.message);
                    }
                });
    }

    /**
     * Fetches the four filter option sets and appends them to filterOptions in picker order:
     * special tag, bedroom count, total price range, area. Each set is parsed from its field's
     * toString form by HousePicUtils.parseFilterItems. A null response or an error adds nothing,
     * and with filterOptions empty no filter picker opens. Because it appends, each call adds four
     * more entries after any already there.
     */
    private void loadSpecialTags () {
        ApiClient.getInstance().getSpecialHouseFilters()
                .subscribe(new ApiCallback<SpecialHouseFilterOptions>() {
                    @Override
                    public void onSuccess (SpecialHouseFilterOptions specialHouseFilters) {
                        if (specialHouseFilters != null) {
                            filterOptions.add(HousePicUtils.parseFilterItems(
                                    specialHouseFilters.specialTag.toString()));
                            filterOptions.add(HousePicUtils.parseFilterItems(
                                    specialHouseFilters.bedroomNum.toString()));
                            filterOptions.add(HousePicUtils.parseFilterItems(
                                    specialHouseFilters.totalMoneyRange.toString()));
                            filterOptions.add(HousePicUtils.parseFilterItems(
                                    specialHouseFilters.area.toString()));
                        }
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        LogUtils.e(e);
                    }
                });
    }

    /**
     * The activity listens for clicks on the four filters and the search bar, and the title
     * buttons are registered through setOnRippleClickListener. onClick handles all of their ids.
     */
    @Override
    public void bindListeners () {
        filterTv[0].setOnClickListener(this);
        filterTv[1].setOnClickListener(this);
        filterTv[2].setOnClickListener(this);
        filterTv[3].setOnClickListener(this);
        setOnRippleClickListener(titleLeftTv);
        setOnRippleClickListener(titleRightLl);
        searchLl.setOnClickListener(this);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.filter_tv1:
                showFilterPicker(0);
                break;
            case R.id.filter_tv2:
                showFilterPicker(1);
                break;
            case R.id.filter_tv3:
                showFilterPicker(2);
                break;
            case R.id.filter_tv4:
                showFilterPicker(3);
                break;
            case R.id.special_house_title_left:
                finish();
                break;
            case R.id.special_house_title_right:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.special_house_title_search:
                // Opens the web search page for the user's current city code, with the query type
                // shown.
                CommonWebViewActivity.startWithUrl(this, AppConfig.WEB_BASE_URL + "/search/" + UserManager.getInstance().getCityCode() + "?type=specialHouse_history");
                break;
            default:
                break;
        }
    }

    /**
     * Opens a single-choice picker anchored to filter view index (0 to 3), listing that filter's
     * options and preselecting the one whose value matches filterValues[index]. It does nothing
     * before loadSpecialTags has filled filterOptions, or when that filter has no options.
     */
    public void showFilterPicker (final int index) {
        if (this.filterOptions.size() > 0 && this.filterOptions.get(index) != null && this.filterOptions.get(index).size() > 0) {
            FilterPickerUtils.showSingleSelect(this, this.filterTv[index],
                                this.filterOptions.get(index),
                                HousePicUtils.indexOfValue(this.filterOptions.get(index), this.filterValues[index]),
                                false, new FilterPickerUtils.OnSingleSelectListener() {
                                    @Override
                                    public void onSelected (String value, String label) {
                                        filterTv[index].setText(label);
                                        // The raw value is kept for preselection next time and its
                                        // integer form is kept for requests. The value must be an
                                        // integer string, with surrounding spaces allowed, or
                                        // parseInt throws NumberFormatException; for example " 2"
                                        // gives filterIndexes[index] = 2.
                                        filterValues[index] = value;
                                        filterIndexes[index] = Integer.parseInt(value.trim());
                                        //刷新列表,从第一页重新加载
                                        pageIndex = 1;
                                        // showLoading is needed here because loadHouses' success
                                        // or error callback is what hides it.
                                        showLoading();
                                        loadHouses();
                                    }
                                });
        }
    }

    /**
     * Binds one special-house row: cover image, room name, layout with area, tag and name, current
     * price, struck-through purchase price, saving, and the first special tag if there is one.
     */
    class SpecialHouseAdapter extends BaseQuickAdapter<SpecialHouseResponse.SpecialHouseItem, BaseViewHolder> {
        public SpecialHouseAdapter (int layoutResId, @Nullable List<SpecialHouseResponse.SpecialHouseItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert (BaseViewHolder helper, SpecialHouseResponse.SpecialHouseItem item) {
            // The placeholder shows until the cover loads; it uses the adapter's context.
            ImageLoader.with(mContext).asBitmap()
                    .placeholder(R.drawable.home_house_default)
                    .centerCrop().load(item.coverPicture)
                    .into((ImageView) helper.getView(R.id.item_special_house_img));
            ((TextView) helper.getView(
                    R.id.item_special_house_price2)).getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            helper.setText(R.id.item_special_house_name, item.room_name);
            helper.setText(R.id.item_special_house_config,
                     item.HouseType + " " + item.room_area + "㎡");
            helper.setText(R.id.item_special_house_area,
                     item.tag_name + " | " + item.name);
            // All three prices are shown with the same 万 suffix.
            helper.setText(R.id.item_special_house_price1, item.totalPrice + "万");
            helper.setText(R.id.item_special_house_price2, item.totalPurchasePrice + "万");
            helper.setText(R.id.item_special_house_price3, item.save_money + "万");
            // 显示第一个特殊标签
            if (item.specialTags != null && item.specialTags.size() > 0) {
                helper.setVisible(R.id.item_special_tag, true);
                helper.setText(R.id.item_special_tag, item.specialTags.get(0).showvalue);
            } else {
                // The tag is hidden explicitly because a recycled row may still show a tag from
                // its previous item.
                helper.setVisible(R.id.item_special_tag, false);
            }
        }
    }
}
