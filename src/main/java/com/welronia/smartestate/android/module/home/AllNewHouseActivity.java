/*
 * Shows a paged, filterable list of new-house developments. initView builds one shared queryParams
 * map from the launch intent (tag, name, smart-search presets), sets up the list, then requests
 * the filter options and the first page. Refresh, load-more, the filter pickers and onNewIntent
 * each edit that map, reset or advance currentPage and call loadHouses again. loadHouses reads
 * currentPage when the response arrives to choose between replacing and appending rows, and steps
 * the page back when a load-more fails. The region picker remembers the last region type it set,
 * so that type's parameter can be removed before a new one goes in.
 */
package com.welronia.smartestate.android.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.welronia.common.session.UserManager;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.FilterPickerUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.FilterGroup;
import com.welronia.smartestate.android.entry.FilterItem;
import com.welronia.smartestate.android.entry.FilterOptionsResponse;
import com.welronia.smartestate.android.entry.HouseListResponse;
import com.welronia.smartestate.android.entry.SmartSearchBean;
import com.welronia.smartestate.android.map.MapFindHouseActivity;
import com.welronia.smartestate.android.module.message.MsgActivity;
import com.welronia.smartestate.android.widget.CustomTextView;
import com.welronia.smartestate.android.widget.FilterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllNewHouseActivity extends BaseActivity {

    /**
     * Compared against the TYPE extra; this value makes the query sort by opening date.
     */
    private static final String LATEST_OPEN_ORDER = "latestOpen";
    private static final String LATEST_OFFER_ORDER = "latestOffer";
    @BindView(R.id.new_house_title_search)
    LinearLayout searchLl;
    @BindView(R.id.new_house_title_left)
    LinearLayout titleLeftTv;
    @BindView(R.id.new_house_title_bar)
    LinearLayout titleBar;
    @BindView(R.id.new_home_info)
    RelativeLayout titleRightTv;
    @BindView(R.id.new_home_location)
    LinearLayout titleRightTv2;
    @BindView(R.id.new_house_srl)
    SwipeRefreshLayout houseSrl;
    @BindView(R.id.new_house_recycler)
    RecyclerView houseRecycler;
    @BindView(R.id.filter_ll)
    LinearLayout filterLl;
    @BindView(R.id.smart_search_title_tv)
    TextView smartSearchTv;
    @BindView(R.id.new_house_unread_msg_tv)
    TextView unreadMsgTv;
    @BindView(R.id.new_house_search_str_tv)
    TextView searchStrTv;
    /**
     * Order matters: indexes 0 to 2 are the price, layout and area pickers, matching filterKeys
     * and filterOptionLists, and index 3 is the region picker even though its id is filter_tv1.
     */
    @BindViews({R.id.filter_tv2, R.id.filter_tv3, R.id.filter_tv4, R.id.filter_tv1})
    FilterTextView[] filterTv;
    /**
     * Query keys for single-select pickers 0 to 2; the region picker writes its keys through
     * putFilterParam instead.
     */
    private String[] filterKeys = new String[]{"unitPriceId", "layoutId", "areaId"};
    /**
     * Last value chosen in each single-select picker, used to preselect it when the popup reopens;
     * empty strings at the start.
     */
    private String[] filterSelections = new String[]{"", "", "", ""};
    /**
     * Data for the region multi-select picker; null until loadFilterOptions succeeds, and while
     * null a tap on the region filter does nothing.
     */
    private FilterGroup.FilterOptions filterData;
    /**
     * Option lists for pickers 0 to 2, added all three at once on success, so the size is either 0
     * or 3.
     */
    private List<List<FilterItem>> filterOptionLists = new ArrayList<>();
    /**
     * Type label of the region selection currently in queryParams (for example 地铁), used to remove
     * its parameter before a new one is set; null before the first pick.
     */
    private String lastFilterType;
    /**
     * The one request map shared by every load path; filters stay in it across requests until they
     * are overwritten or removed.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * Page number starting at 1; the loadHouses callbacks read it again to tell a first page from
     * a load-more.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private HouseAdapter houseAdapter;
    private int[] selectedIndexes = new int[]{0, 0, 0, 0};
    /**
     * After setNewData this is the list the adapter shows, so appending to it and notifying
     * displays the new rows.
     */
    private List<HouseListResponse.HouseItem> houses = new ArrayList<>();
    /**
     * TYPE extra, or an empty string when it is absent; it is always sent as tagType.
     */
    private String typeTag;

    /**
     * 根据tag和楼盘名称搜索
     */
    public static void startWithTypeAndName(Context context, String type, String name) {
        // initView sends TYPE as tagType and BUILD_NAME as searchValue, and shows the name in the
        // search bar.
        Intent intent = new Intent(context, AllNewHouseActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("BUILD_NAME", name);
        context.startActivity(intent);
    }

    /**
     * Opens the list filtered only by tag; with no name, no searchValue is sent.
     */
    public static void startWithType(Context context, String type) {
        Intent intent = new Intent(context, AllNewHouseActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * initView reads the parceled bean back, hides the title bar and presets the price, layout and
     * region filters from it.
     */
    public static void startWithSmartSearch(Context context, SmartSearchBean searchBean) {
        Intent intent = new Intent(context, AllNewHouseActivity.class);
        intent.putExtra("SMART_SEARCH", searchBean);
        context.startActivity(intent);
    }

    /**
     * Returns orig followed by toAppend, or "" when orig is null or empty; for example ("Pudong",
     * "/") gives "Pudong/", which convert puts before the attention text.
     */
    static String joinIfNotEmpty(String orig, String toAppend) {
        return TextUtils.isEmpty(orig) ? "" : orig + toAppend;
    }

    /**
     * Only positive values get the suffix: 3 with "x" gives "3x", while 0 or a negative value
     * gives "".
     */
    static String intWithSuffix(int orig, String toAppend) {
        return orig > 0 ? orig + toAppend : "";
    }

    /**
     * Zero and negative values give ""; 2.5 with "x" gives "2.5x", using Java's default
     * double-to-string form.
     */
    static String doubleWithSuffix(double orig, String toAppend) {
        return orig <= 0.0 ? "" : orig + toAppend;
    }

    /**
     * Turns null into "" so text views never receive null.
     */
    static String emptyIfNull(String orig) {
        return TextUtils.isEmpty(orig) ? "" : orig;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a relaunch that carries a new name; filters already in queryParams stay and only
        // the search text and page change. Without a name the intent is ignored.
        String houseName = intent.getStringExtra("BUILD_NAME");
        if (!StringUtils.isEmpty(houseName)) {
            showLoading();
            searchStrTv.setText(houseName);
            // Back to the first page so loadHouses replaces the rows instead of appending.
            currentPage = 1;
            queryParams.put("currentPage", currentPage + "");
            queryParams.put("searchValue", houseName);
            loadHouses(queryParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_house_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Either loadHouses callback hides this indicator.
        showLoading();

        // Default labels; the smart-search presets below may overwrite three of them.
        filterTv[0].setText("单价");
        filterTv[1].setText("户型");
        filterTv[2].setText("面积");
        filterTv[3].setText("区域");

        queryParams.clear();
        queryParams.put("pageSize", "20");
        queryParams.put("currentPage", currentPage + "");
        typeTag = getIntent().getStringExtra("TYPE");
        // Null becomes "", so tagType is always present in the query.
        typeTag = TextUtils.isEmpty(typeTag) ? "" : typeTag;
        String searchName = getIntent().getStringExtra("BUILD_NAME");
        if (!TextUtils.isEmpty(searchName)) {
            queryParams.put("searchValue", searchName);
            searchStrTv.setText(searchName);
        }
        queryParams.put("tagType", typeTag);
        SmartSearchBean searchBean = getIntent().getParcelableExtra("SMART_SEARCH");
        // Smart search swaps the normal title bar for the smart-search title and presets price,
        // layout and region labels and parameters; the area filter keeps its default.
        if (searchBean != null) {
            titleBar.setVisibility(View.GONE);
            smartSearchTv.setVisibility(View.VISIBLE);
            filterTv[0].setText(searchBean.unitPriceId_t);
            filterTv[1].setText(searchBean.layoutId_t);
            filterTv[3].setText(searchBean.cantonId_t);

            queryParams.put("unitPriceId", searchBean.unitPriceId);
            queryParams.put("layoutId", searchBean.layoutId);
            queryParams.put("cantonId", searchBean.cantonId);
        }

        // Only the latest-open tag adds a sort order; any other tag is sent as tagType alone.
        if (LATEST_OPEN_ORDER.equals(typeTag)) {
            queryParams.put("orderBy", "openDate");
        }

        houseRecycler.setLayoutManager(new LinearLayoutManager(this));
        houseAdapter = new HouseAdapter(R.layout.home_new_rl_item);
        // The adapter starts on the still-empty houses list until the first response arrives.
        houseAdapter.replaceHouses(houses);
        houseRecycler.setAdapter(houseAdapter);
        // Load-more moves to the next page before it requests; onError steps the page back if that
        // request fails.
        houseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++currentPage;
                queryParams.put("currentPage", currentPage + "");
                loadHouses(queryParams);
            }
        }, houseRecycler);
        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes houses, the list the adapter is showing.
                HouseListResponse.HouseItem item = houses.get(position);
                CommonWebViewActivity.startWithUrl(AllNewHouseActivity.this, "/newHouse/detail/" + item.id);
            }
        });
        // Shown whenever the adapter has no rows, for example after a first page with no results.
        houseAdapter.setEmptyView(R.layout.item_house_source_empty);
        houseSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while page 1 reloads so the two requests do not both
                // change currentPage; both loadHouses callbacks turn it back on.
                houseAdapter.setEnableLoadMore(false);
                currentPage = 1;
                queryParams.put("currentPage", currentPage + "");
                loadHouses(queryParams);
                // The spinner stops at once and does not wait for the response.
                houseSrl.setRefreshing(false);
            }
        });

        // Filter options and the first page are two separate requests, and either one may finish
        // first.
        loadFilterOptions();

        loadHouses(queryParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so the badge is current after returning from the message
        // screen.
        unreadMsgTv.setVisibility(UserManager.getInstance().hasUnreadMessage() ||
                UserManager.getInstance().hasUnreadNotice() ? View.VISIBLE : View.GONE);
    }

    private void loadHouses(Map<String, String> queryParams) {
        ApiClient.getInstance()
                .getNewHouseList(queryParams)
                .subscribe(new ApiCallback<HouseListResponse>() {
                    @Override
                    public void onSuccess(HouseListResponse baseBean) {
                        hideLoading();
                        // currentPage is read when the response arrives, not when the request was
                        // sent.
                        if (currentPage == 1) {
                            if (baseBean.val != null && baseBean.val.size() > 0) {
                                houses = baseBean.val;
                                houseAdapter.setNewData(houses);
                                ToastUtils.show(AllNewHouseActivity.this, "总共找到" + baseBean.totalCount + "个楼盘");
                            } else {
                                // No results: the adapter is cleared and shows the empty view set
                                // in initView.
                                houses = null;
                                houseAdapter.setNewData(houses);
                                ToastUtils.show(AllNewHouseActivity.this, "没有找到符合筛选条件的楼盘");
                            }
                        } else {
                            // A later page is appended in place; an empty page marks the end, so
                            // no further load-more requests are made.
                            if (baseBean.val != null && baseBean.val.size() > 0) {
                                houses.addAll(baseBean.val);
                                houseAdapter.notifyDataSetChanged();
                                houseAdapter.loadMoreComplete();
                            } else {
                                houseAdapter.loadMoreEnd();
                            }
                        }
                        // Turns load-more back on after a pull-to-refresh switched it off.
                        houseAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        hideLoading();
                        houseAdapter.setEnableLoadMore(true);
                        // A failed load-more steps the page back so the next try asks for the same
                        // page: if page 3 fails, currentPage returns to 2 and the retry requests 3
                        // again. A failed first page stays on page 1.
                        if (currentPage > 1) {
                            --currentPage;
                            queryParams.put("currentPage", currentPage + "");
                            houseAdapter.loadMoreFail();
                        }
                        ToastUtils.show(AllNewHouseActivity.this, e.message);
                    }
                });
    }

    private void loadFilterOptions() {
        // The request passes the user's stored GPS coordinates.
        ApiClient.getInstance().getNewHouseFilters(UserManager.getInstance().gpsX, UserManager.getInstance().gpsY)
                .subscribe(new ApiCallback<FilterOptionsResponse>() {
            @Override
            public void onSuccess(FilterOptionsResponse filterOptionsResponse) {
                // The order of the adds fixes the picker index: 0 is prices, 1 is house types, 2
                // is room areas.
                if (filterOptionsResponse != null) {
                    filterData = HousePicUtils.toFilterOptions(filterOptionsResponse);
                    filterOptionLists.add(HousePicUtils.toFilterItems(filterOptionsResponse.prices));
                    filterOptionLists.add(HousePicUtils.toFilterItems(filterOptionsResponse.houseTypes));
                    filterOptionLists.add(HousePicUtils.toFilterItems(filterOptionsResponse.roomAreas));
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                // A failure is only logged; the filter data stays empty, so filter taps do
                // nothing.
                LogUtils.e(e);
            }
        });
    }

    @Override
    public void bindListeners() {
        // All four filters are handled by onClick.
        this.filterTv[0].setOnClickListener(this);
        this.filterTv[1].setOnClickListener(this);
        this.filterTv[2].setOnClickListener(this);
        this.filterTv[3].setOnClickListener(this);

        // The title buttons use the ripple listener and are also handled by onClick.
        setOnRippleClickListener(titleLeftTv);
        setOnRippleClickListener(titleRightTv);
        setOnRippleClickListener(titleRightTv2);

        searchLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_house_title_left:
                finish();
                break;
            case R.id.new_home_info:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.new_home_location:
                // The map search opens only when the service is open for the user.
                if (!UserManager.getInstance().isServiceOpen()) {
                    ToastUtils.show(this, "暂未开通此业务!");
                    return;
                }
                MapFindHouseActivity.start(this, "NEW_HOUSE");
                break;
            case R.id.new_house_title_search:
                // Search is a web page chosen by the user's current city code.
                CommonWebViewActivity.startWithUrl(AllNewHouseActivity.this, AppConfig.WEB_BASE_URL + "/search/" + UserManager.getInstance().getCityCode() + "?type=newHouse_history");
                break;
            case R.id.filter_tv1:
                // The picker gets the current label and lastFilterType so it can show the current
                // choice.
                if (filterData != null) {
                    FilterPickerUtils.showMultiSelect(this, filterTv[3],
                            filterData, filterTv[3].getText().toString(),
                            lastFilterType,
                            new FilterPickerUtils.OnMultiSelectListener() {
                                @Override
                                public void onSelected(String[] keys, String values, String texts) {
                                    filterTv[3].setText(texts);
                                    // The previous region parameter is removed first, so at most
                                    // one of cantonId, metroLineId, nearBy and loopLineId is sent.
                                    // On the first pick the label 区域 clears a cantonId that smart
                                    // search may have set.
                                    if (lastFilterType != null)
                                        removeFilterParam(lastFilterType);
                                    else
                                        removeFilterParam("区域");
                                    // keys[1] is the type label that removeFilterParam matches
                                    // next time; keys[0] is the category key that putFilterParam
                                    // turns into a query name.
                                    lastFilterType = keys[1];
                                    putFilterParam(keys[0], values);
                                    currentPage = 1;
                                    queryParams.put("currentPage", currentPage + "");
                                    // Nearby searches also send the user's coordinates;
                                    // removeFilterParam removes them together with nearBy.
                                    if (keys[0].contains("nearBy")) {
                                        queryParams.put("gpsX", UserManager.getInstance().gpsX);
                                        queryParams.put("gpsY", UserManager.getInstance().gpsY);
                                    }
                                    loadHouses(queryParams);
                                }
                            });
                }
                break;
            case R.id.filter_tv2:
                // The number passed is the picker and list index, not the number in the view id.
                showFilterPopup(0);
                break;
            case R.id.filter_tv3:
                showFilterPopup(1);
                break;
            case R.id.filter_tv4:
                showFilterPopup(2);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the parameters that belong to a type label; an unknown label removes nothing.
     */
    private void removeFilterParam(String lastType) {
        switch (lastType) {
            case "区域":
                queryParams.remove("cantonId");
                break;
            case "地铁":
                queryParams.remove("metroLineId");
                break;
            case "附近":
                queryParams.remove("nearBy");
                queryParams.remove("gpsX");
                queryParams.remove("gpsY");
                break;
            case "环线":
                queryParams.remove("loopLineId");
                break;
            default:
                break;
        }
    }

    /**
     * Turns a category key into its query name, so "metros" with "5" puts metroLineId=5; an
     * unknown key adds nothing.
     */
    private void putFilterParam(String key, String value) {
        switch (key) {
            case "cantons":
                queryParams.put("cantonId", value);
                break;
            case "metros":
                queryParams.put("metroLineId", value);
                break;
            case "nearBy":
                queryParams.put("nearBy", value);
                break;
            case "loopLines":
                queryParams.put("loopLineId", value);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the option lists exist and the chosen one is non-empty; the lists are
     * added three at once, so indexes 0 to 2 are then in range.
     */
    public void showFilterPopup(int index) {
        if (filterOptionLists.size() > 0 && filterOptionLists.get(index) != null
                && filterOptionLists.get(index).size() > 0) {
            // Preselects the option whose value matches this picker's last choice.
            FilterPickerUtils.showSingleSelect(this, filterTv[index],
                    filterOptionLists.get(index),
                    HousePicUtils.indexOfValue(filterOptionLists.get(index), filterSelections[index]),
                    false,
                    new FilterPickerUtils.OnSingleSelectListener() {
                        @Override
                        public void onSelected(String value, String text) {
                            filterTv[index].setText(text);
                            filterSelections[index] = value;
                            currentPage = 1;
                            queryParams.put("currentPage", currentPage + "");
                            // Replaces any earlier value under the same key, so each single-select
                            // filter sends one value.
                            queryParams.put(filterKeys[index], value);
                            showLoading();
                            loadHouses(queryParams);
                        }
                    });
        }
    }

    private class HouseAdapter extends BaseQuickAdapter<HouseListResponse.HouseItem, BaseViewHolder> {

        /**
         * Opens the detail page for the tapped row and skips a position that has no item.
         */
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseListResponse.HouseItem houseItem = getItem(position);
                if (houseItem == null) {
                    return;
                }
                CommonWebViewActivity.startWithUrl(HouseAdapter.this.mContext,
                        "/newHouse/detail/"
                                + emptyIfNull("" + houseItem.id));
            }
        };

        /**
         * Hands the given list to the adapter as its data.
         */
        void replaceHouses(List<HouseListResponse.HouseItem> houses) {
            setNewData(houses);
        }

        HouseAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(itemClickListener);
        }

        @Override
        protected View getItemView(int res, ViewGroup root) {
            View view = super.getItemView(res, root);
            // Rows are transparent so the background behind the list shows through.
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseListResponse.HouseItem item) {
            ImageLoader.with(mContext)
                    .asBitmap()
                    .placeholder(R.drawable.home_house_default)
                    .load(item.logoPic)
                    .into((ImageView) helper.getView(R.id.new_rl_img));

            helper.setText(R.id.new_rl_house_name, emptyIfNull(item.name));
            // The attention count is drawn in an accent colour through HTML, with the region and a
            // slash in front only when canton is non-empty.
            helper.setText(R.id.rec_rl_attention,
                    Html.fromHtml(joinIfNotEmpty(item.canton, "/")
                            + "近三个月<font color='#ff6245'>" + item.attentionCount + "</font>人关注"));

            // Every tag view is hidden first because rows are recycled and may still show another
            // item's tags; only the first three are shown again below.
            helper.setVisible(R.id.new_rl_room_type1, false);
            helper.setVisible(R.id.new_rl_room_type2, false);
            helper.setVisible(R.id.new_rl_room_type3, false);
            helper.setVisible(R.id.new_rl_room_type4, false);

            // at most three feature tags are shown
            if (item.featureArr != null && item.featureArr.size() > 0) {
                // At i == 3 the loop stops, so a fourth feature and any after it are never shown.
                for (int i = 0; i < item.featureArr.size(); i++) {
                    CustomTextView tv = null;
                    if (i == 0) {
                        tv = (CustomTextView) helper.getView(R.id.new_rl_room_type1);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(item.featureArr.get(0));
                    } else if (1 == i) {
                        tv = (CustomTextView) helper.getView(R.id.new_rl_room_type2);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(item.featureArr.get(1));
                    } else if (2 == i) {
                        tv = (CustomTextView) helper.getView(R.id.new_rl_room_type3);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(item.featureArr.get(2));
                    } else if (3 == i) {
                        break;
                    }
                    // Each tag that is shown gets the same outline style and colour.
                    if (tv != null) {
                        tv.update(getResources().getColor(R.color.color_babdc1),
                                Paint.Style.STROKE, getResources().getColor(R.color.color_babdc1));
                    }
                }
            }

            String state = emptyIfNull(item.salesStatus);
            // The sales-status badge is shown only when the status is non-empty.
            if (!TextUtils.isEmpty(state)) {
                helper.setVisible(R.id.new_rl_state, true);
                helper.setText(R.id.new_rl_state, state);
            } else {
                helper.setVisible(R.id.new_rl_state, false);
            }

            String houseType = "";
            if (!TextUtils.isEmpty(item.managerType)) {
                // Only the first two dash-separated parts are shown: "a-b-c" gives "a/b", and "a"
                // stays "a".
                String[] housetype = item.managerType.split("-");
                if (housetype.length > 1) {
                    houseType = housetype[0] + "/" + housetype[1];
                } else {
                    houseType = housetype[0];
                }
                helper.setVisible(R.id.new_rl_house_type, true);
                helper.setText(R.id.new_rl_house_type, houseType);
            } else {
                helper.setVisible(R.id.new_rl_house_type, false);
            }

            String price = "";
            // A missing price or one that starts with "0" shows 待定; otherwise the per-square-metre
            // unit is added, so "35000" becomes "35000元/㎡".
            if (!TextUtils.isEmpty(item.price) && !item.price.startsWith("0")) {
                price = item.price + "元/㎡";
            } else {
                price = "待定";
            }

            // price is never empty at this point, so price1 is always shown and price2 is always
            // hidden.
            if (!TextUtils.isEmpty(price)) {
                helper.setVisible(R.id.new_rl_room_price1, true);
                helper.setVisible(R.id.new_rl_room_price2, false);
                helper.setText(R.id.new_rl_room_price1, price);
            }
        }
    }
}
