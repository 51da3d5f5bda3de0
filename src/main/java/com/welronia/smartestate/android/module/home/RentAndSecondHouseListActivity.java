/*
 * Shows a paged, filterable list of either second-hand sale listings (list type 0) or rental
 * listings (other types) on one screen. The list type picks the adapter, filter labels, request
 * parameter names and endpoints. The launch helpers put a building name or a smart-search bean
 * into the intent, and initView and onNewIntent turn those into entries of the shared queryParams
 * map. Every filter pick, page load and new intent edits that same map before calling
 * loadHouseList. Banner and filter option data load asynchronously, so the filter pickers do
 * nothing until their config response has filled filterOptions or positionData.
 */
package com.welronia.smartestate.android.module.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.FilterPickerUtils;
import com.welronia.common.utils.HousePicUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.FilterGroup;
import com.welronia.smartestate.android.entry.FilterItem;
import com.welronia.smartestate.android.entry.RentHouse;
import com.welronia.smartestate.android.entry.RentHouseResult;
import com.welronia.smartestate.android.entry.SecondHandFilterGroup;
import com.welronia.smartestate.android.entry.SecondHandHouseResult;
import com.welronia.smartestate.android.entry.SmartSearchBean;
import com.welronia.smartestate.android.map.MapFindHouseActivity;
import com.welronia.smartestate.android.module.message.MsgActivity;
import com.welronia.smartestate.android.widget.CustomTextView;
import com.welronia.smartestate.android.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentAndSecondHouseListActivity extends BaseActivity{

    @BindView(R.id.rent_house_title_right2_btn)
    ImageButton msgBtn;
    /**
     * Bound in the order tv2, tv3, tv4, tv1, so indices 0 to 2 are the three single-select pickers
     * and index 3 is the multi-select location filter. Indices 0 to 2 line up with filterOptions,
     * filterValues and the two param-key arrays.
     */
    @BindViews({R.id.filter_tv2, R.id.filter_tv3, R.id.filter_tv4, R.id.filter_tv1})
    TextView[] filterTv;
    @BindView(R.id.rent_house_search_str_tv)
    TextView searchStrTv;
    @BindView(R.id.rent_house_unread_msg_tv)
    TextView unreadMsgTv;
    @BindView(R.id.rent_house_title_left)
    ImageButton backBtn;
    @BindView(R.id.rent_house_title_right1)
    ImageButton houseMapLBtn;
    @BindView(R.id.rent_house_page_banner)
    BannerView mBannerView;
    @BindView(R.id.rent_house_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout barLayout;
    @BindView(R.id.rent_house_title_search)
    LinearLayout searchBg;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.smart_search_title_tv)
    TextView smartSearchTv;

    /**
     * Only the adapter matching listType is created in setupRecyclerAndFilters and the other stays
     * null; loadHouseList only touches the one chosen by the same listType test.
     */
    private RentHouseAdapter rentAdapter;
    private SecondHandHouseAdapter secondHandAdapter;

    /**
     * True after the app bar last reported offset 0. It lets the offset listener switch to the
     * dark icons once when leaving the expanded state, instead of on every scroll step.
     */
    private boolean wasExpanded;
    private SmartSearchBean smartSearch;

    /**
     * Options for the multi-select location filter at filterTv index 3. It is null until the
     * filter config request succeeds, and onClick ignores taps on that filter while it is null.
     */
    private FilterGroup.FilterOptions positionData;


    /**
     * Backing data for the two adapters. loadHouseList replaces these references on page 1 and
     * appends to them on later pages, and the item click listeners read rows from them by
     * position.
     */
    private List<RentHouse> rentList = new ArrayList<>();
    private List<SecondHandHouseResult.SecondHandHouse> secondHandList = new ArrayList<>();
    /**
     * The config callbacks fill this with three lists in label order: price, house type and area
     * for second-hand; rent price, house type and rental mode for rentals. It stays empty until
     * that response arrives.
     */
    private List<List<FilterItem>> filterOptions = new ArrayList<>();
    /**
     * The chosen value per single-select picker, used to preselect that option when the picker
     * reopens; an empty string means nothing has been chosen yet.
     */
    private String[] filterValues = new String[]{"", "", ""};
    /**
     * Category label (keys[1] from the multi-select picker) of the location filter currently
     * applied, so that its request parameters can be removed before a different category is put
     * in.
     */
    private String currentFilterKey;


    /**
     * The single request map sent by loadHouseList. The building name, smart search, filters and
     * paging all write into it, and entries stay across requests until they are overwritten or
     * removed.
     */
    private Map<String, String> queryParams = new HashMap<>();

    /**
     * Request keys for the single-select pickers by index. Each entry matches the filterOptions
     * list at the same index for its list type.
     */
    private String[] rentParamKeys = new String[]{"prices", "houseTypes", "rentalMode"};
    private String[] secondHandParamKeys = new String[]{"pricesId", "houseTypeId", "roomAreasId"};

    /**
     * One-based page being requested. It is reset to 1 by every filter change and new intent,
     * raised by load-more, and lowered again when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * 0 selects the second-hand branches. The rent branches are chosen by listType != 0 in most
     * places, but by listType == 1 in onClick and showFilterPicker.
     */
    private int listType = 0;

    private static final String BUILDING_NAME_EXTRA = "building_name";

    private static final String LIST_TYPE_EXTRA = "list_type";

    private static final String SMART_SEARCH_EXTRA = "smart_search";

    /**
     * Starts the list narrowed to a building name, which becomes the search parameter and the
     * search bar text.
     */
    public static void startByBuilding(Activity activity, String buildingName, int listType) {

        Intent intent = new Intent(activity, RentAndSecondHouseListActivity.class);
        intent.putExtra(BUILDING_NAME_EXTRA, buildingName);
        intent.putExtra(LIST_TYPE_EXTRA, listType);
        activity.startActivity(intent);
    }

    /**
     * Starts the list in smart-search mode. The bean travels as a parcelable extra; once read, it
     * hides the banner and presets the price, layout and canton filters.
     */
    public static void startBySmartSearch(Activity activity, SmartSearchBean smartSearch, int listType) {

        Intent intent = new Intent(activity, RentAndSecondHouseListActivity.class);
        intent.putExtra(SMART_SEARCH_EXTRA, smartSearch);
        intent.putExtra(LIST_TYPE_EXTRA, listType);
        activity.startActivity(intent);
    }

    /**
     * Handles a new intent delivered to the running instance: shows the loader, rebuilds the query
     * from the passed intent and reloads from page 1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoading();
        // Drops every filter, then applies the smart-search parameters of the new intent, if any.
        // listType keeps its value from the first launch.
        queryParams.clear();
        smartSearch = intent.getParcelableExtra(SMART_SEARCH_EXTRA);
        if (null != smartSearch) {
            filterTv[0].setText(smartSearch.unitPriceId_t);
            filterTv[1].setText(smartSearch.layoutId_t);
            filterTv[3].setText(smartSearch.cantonId_t);
            // Parameter names differ by list type: second-hand uses the ...Id keys, rent uses the
            // plural keys.
            queryParams.put((listType == 0 ? "pricesId" : "prices"), smartSearch.unitPriceId);
            queryParams.put((listType == 0 ? "houseTypeId" : "houseTypes"), smartSearch.layoutId);
            queryParams.put((listType == 0 ? "cantonId" : "cantons"), smartSearch.cantonId);
        }
        String name = intent.getStringExtra(BUILDING_NAME_EXTRA);
        if (!StringUtils.isEmpty(name)) {
            queryParams.put(listType == 0 ? "houseNameOrCantosName" : "searchName", name);

            searchStrTv.setText(name);
        }
        // Forces the first page so that loadHouseList replaces the list instead of appending to
        // it.
        pageNumber = 1;
        queryParams.put("currentPage", "" + pageNumber);
        loadHouseList();
    }

    /**
     * Order matters here. listType and smartSearch must be read before setupRecyclerAndFilters,
     * which picks the adapter, labels and parameter names from them. The building name must also
     * be in queryParams before the first loadHouseList.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(Bundle savedInstanceState) {
        // This loader is hidden by the first list response, whether it succeeds or fails.
        showLoading();

        // Transparent status bar with dark font, so the banner shows behind it.
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.transparent).statusBarDarkFont(true, 0.5f).init();
        listType = getIntent().getIntExtra(LIST_TYPE_EXTRA, 0);
        smartSearch = getIntent().getParcelableExtra(SMART_SEARCH_EXTRA);

        String name = getIntent().getStringExtra(BUILDING_NAME_EXTRA);
        if (!StringUtils.isEmpty(name)) {
            queryParams.put(listType == 0 ? "houseNameOrCantosName" : "searchName", name);
            searchStrTv.setText(name);
        }

        setupRecyclerAndFilters();

        loadHouseList();

    }

    /**
     * Builds the list UI for the current type, starts the banner and filter config requests,
     * applies smart-search presets and attaches the app bar listener. Smart-search labels are set
     * after the per-type defaults so that they replace them.
     */
    private void setupRecyclerAndFilters() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The config requests start before the adapter exists, but their callbacks only touch the
        // banner and the filter data, not the adapter.
        if (listType == 0) {
            loadSecondHandConfig();
            secondHandAdapter = new SecondHandHouseAdapter(R.layout.home_new_rl_item, secondHandList);
            mRecyclerView.setAdapter(secondHandAdapter);
            // Load-more advances the page and requests it with the same filters; loadHouseList
            // then appends the result, or rolls pageNumber back on error.
            secondHandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageNumber++;
                    // listType is only assigned in initView, so inside this second-hand branch the
                    // key is always "pageNum"; in the rent branch it is "currentPage".
                    queryParams.put(listType == 0 ? "pageNum" : "currentPage", "" + pageNumber);
                    loadHouseList();
                }
            }, mRecyclerView);
            secondHandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the field list, which loadHouseList keeps equal to the
                    // list last handed to the adapter.
                    SecondHandHouseResult.SecondHandHouse item = secondHandList.get(position);
                    CommonWebViewActivity.startWithUrl(RentAndSecondHouseListActivity.this,
                            "/secondHandHouse/detail/" + item.id);
                }
            });

            // Map search is only offered for second-hand listings; the rent branch hides this
            // button.
            houseMapLBtn.setVisibility(View.VISIBLE);

            secondHandAdapter.setEmptyView(R.layout.item_house_source_empty);

            // Default labels: price, layout, area and location. Index 3 is the location filter.
            filterTv[0].setText("单价");
            filterTv[1].setText("户型");
            filterTv[2].setText("面积");
            filterTv[3].setText("区域");
        } else {

            loadRentConfig();
            rentAdapter = new RentHouseAdapter(R.layout.home_new_rl_item, rentList);
            mRecyclerView.setAdapter(rentAdapter);
            rentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    pageNumber++;
                    queryParams.put(listType == 0 ? "pageNum" : "currentPage", "" + pageNumber);
                    loadHouseList();
                }
            }, mRecyclerView);
            rentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RentHouse item = rentList.get(position);

                    CommonWebViewActivity.startWithUrl(RentAndSecondHouseListActivity.this,
                            "/rentHouse/detail/" + item.id);
                }
            });

            rentAdapter.setEmptyView(R.layout.item_house_source_empty);
            houseMapLBtn.setVisibility(View.GONE);

            filterTv[0].setText("租金");
            filterTv[1].setText("户型");
            filterTv[2].setText("租赁方式");
            filterTv[3].setText("区域");
        }

        // Smart search replaces the price, layout and location labels, while index 2 keeps its
        // default. It also seeds the matching request parameters for the first load.
        if (null != smartSearch) {
            mBannerView.setVisibility(View.GONE);
            backBtn.setImageResource(R.drawable.nav_back_black);
            smartSearchTv.setVisibility(View.VISIBLE);
            filterTv[0].setText(smartSearch.unitPriceId_t);
            filterTv[1].setText(smartSearch.layoutId_t);
            filterTv[3].setText(smartSearch.cantonId_t);

            queryParams.put((listType == 0 ? "pricesId" : "prices"), smartSearch.unitPriceId);
            queryParams.put((listType == 0 ? "houseTypeId" : "houseTypes"), smartSearch.layoutId);
            queryParams.put((listType == 0 ? "cantonId" : "cantons"), smartSearch.cantonId);
        }

        // Offset 0 means the app bar is fully expanded over the banner, so the light icons and
        // search background apply. Any other offset means the bar is partly or fully collapsed, so
        // the dark set applies. The dark set is applied only on the first non-zero offset after an
        // expanded state.
        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset == 0) {
                    wasExpanded = true;
                    backBtn.setImageResource(R.drawable.nav_back_write);
                    houseMapLBtn.setImageResource(R.drawable.location_white);
                    msgBtn.setImageResource(R.drawable.message_white);
                    searchBg.setBackground(getResources().getDrawable(R.drawable.search_bg));
                } else {
                    if (wasExpanded) {
                        backBtn.setImageResource(R.drawable.nav_back_black);
                        houseMapLBtn.setImageResource(R.drawable.location_black);
                        msgBtn.setImageResource(R.drawable.message_black);
                        searchBg.setBackground(getResources().getDrawable(R.drawable.search_gray_bg));
                    }
                    wasExpanded = false;
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the badge also updates after returning from the message
        // screen or any other screen.
        if (UserManager.getInstance().hasUnreadMessage() || UserManager.getInstance().hasUnreadNotice()) {
            unreadMsgTv.setVisibility(View.VISIBLE);
        } else {
            unreadMsgTv.setVisibility(View.GONE);
        }
    }

    /**
     * 加载配置
     */
    private void loadSecondHandConfig() {

        // The banner falls back to AppConfig.defaultBanners when the response is null, empty or
        // fails.
        ApiClient.getInstance().getSecondHandBanners().subscribe(new ApiCallback<List<BannerItem>>() {
            @Override
            public void onSuccess(List<BannerItem> data) {
                List<BannerItem> list = (data == null || data.size() < 1) ? AppConfig.defaultBanners : data;
                mBannerView.setData(list);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                mBannerView.setData(AppConfig.defaultBanners);
                e.printStackTrace();
            }
        });

        // Filters are requested with the user's GPS coordinates. On success, positionData is
        // converted from the whole response, and the price, house type and area lists are appended
        // in that order to match secondHandParamKeys. On error the failure is only logged and the
        // pickers stay inert.
        ApiClient.getInstance().getSecondHandFilters(UserManager.getInstance().gpsX, UserManager.getInstance().gpsY).subscribe(new ApiCallback<SecondHandFilterGroup>() {
            @Override
            public void onSuccess(SecondHandFilterGroup data) {
                if (null != data) {
                    positionData = HousePicUtils.toFilterOptions(data);
                    filterOptions.add(HousePicUtils.toFilterItems(data.pricesList));
                    filterOptions.add(HousePicUtils.toFilterItems(data.houseTypesList));
                    filterOptions.add(HousePicUtils.toFilterItems(data.roomAreasList));
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                LogUtils.e(e.message);
            }
        });

    }

    private void loadRentConfig() {

        ApiClient.getInstance().getRentBanners().subscribe(new ApiCallback<List<BannerItem>>() {
            @Override
            public void onSuccess(List<BannerItem> data) {
                List<BannerItem> list = (data == null || data.size() < 1) ? AppConfig.defaultBanners : data;
                mBannerView.setData(list);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                mBannerView.setData(AppConfig.defaultBanners);
                e.printStackTrace();
            }
        });

        // Rent filters arrive as ready lists. The order prices, house types, rental modes must
        // match rentParamKeys and the labels set in setupRecyclerAndFilters.
        ApiClient.getInstance().getRentFilters(UserManager.getInstance().gpsX, UserManager.getInstance().gpsY).subscribe(new ApiCallback<FilterGroup>() {
            @Override
            public void onSuccess(FilterGroup data) {
                if (null != data) {
                    positionData = data.position;
                    filterOptions.add(data.prices);
                    filterOptions.add(data.houseTypes);
                    filterOptions.add(data.rentalModes);
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                LogUtils.e(e.message);
            }
        });
    }


    /**
     * Opens the single-select picker for index 0 to 2 with the current choice preselected. On a
     * pick it updates the label, the stored value and the matching request key, resets to page 1
     * and reloads.
     */
    public void showFilterPicker(final int position) {

        // Only the rent price list is passed as sortable.
        boolean toSort = (position == 0 && listType == 1);
        // Taps that arrive before the config response find filterOptions empty and open nothing.
        if (filterOptions.size() > 0 && filterOptions.get(position) != null && filterOptions.get(position).size() > 0) {
            FilterPickerUtils.showSingleSelect(this, filterTv[position], filterOptions.get(position),
                    HousePicUtils.indexOfValue(filterOptions.get(position), filterValues[position]), toSort,
                    new FilterPickerUtils.OnSingleSelectListener() {

                        @Override
                        public void onSelected(String text, String value) {
                            // The listener's second argument becomes the label, and its first
                            // argument is stored in filterValues and sent as the parameter value,
                            // so indexOfValue later matches on the first.
                            filterTv[position].setText(value);
                            filterValues[position] = text;
                            pageNumber = 1;
                            queryParams.put(listType == 0 ? "pageNum" : "currentPage", "" + pageNumber);

                            if (listType == 0) {
                                queryParams.put(secondHandParamKeys[position], text);
                            } else {
                                queryParams.put(rentParamKeys[position], text);
                            }

                            showLoading();
                            loadHouseList();
                        }
                    }
            );
        }

    }

    /**
     * Routes the four filter views to this activity's onClick. Filter taps are handled there, not
     * in onTitleBtnClick.
     */
    @Override
    public void bindListeners() {
        filterTv[0].setOnClickListener(this);
        filterTv[1].setOnClickListener(this);
        filterTv[2].setOnClickListener(this);
        filterTv[3].setOnClickListener(this);
    }


    /**
     * Title bar actions. The two map entries have different gates: image_map_house checks the city
     * map flag in SharedPrefs, and the title map button checks the user's service flag. Both open
     * the map in second-hand mode.
     */
    @OnClick({R.id.rent_house_title_left, R.id.rent_house_title_right1,
            R.id.rent_house_title_right2_btn, R.id.image_map_house,
            R.id.rent_house_title_search})
    void onTitleBtnClick(View view) {

        switch (view.getId()) {
            case R.id.image_map_house:
                if (SharedPrefs.getBoolean("citybean_isopenmap")) {
                    MapFindHouseActivity.start(activity, "SECOND_HOUSE");
                } else {
                    ToastUtils.show(activity, "该城市暂未开通!");
                }
                break;
            case R.id.rent_house_title_left:
                finish();
                break;
            case R.id.rent_house_title_right1:
                //地图找房
                if (UserManager.getInstance().isServiceOpen()) {
                    MapFindHouseActivity.start(this, "SECOND_HOUSE");
                } else {
                    ToastUtils.show(this, "暂未开通此业务!");
                }

                break;
            case R.id.rent_house_title_right2_btn:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.rent_house_title_search:
                // Opens the web search page for the current city; the history type in the query
                // string is chosen by the list type.
                CommonWebViewActivity.startWithUrl(this, AppConfig.WEB_BASE_URL + "/search/" +
                        UserManager.getInstance().getCityCode() + (listType == 0 ? "?type=secondHouse_history" : "?type=rentHouse_history"));
                break;
            default:
                break;
        }
    }

    /**
     * Filter tap router: filter_tv1 (filterTv[3]) opens the multi-select location picker, and the
     * other three open single-select pickers 0 to 2.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter_tv1:
                if (positionData == null)
                    return;
                // The current label and category are passed so the picker can show the present
                // choice.
                FilterPickerUtils.showMultiSelect(this, filterTv[3], positionData, filterTv[3].getText().toString(), currentFilterKey,
                        new FilterPickerUtils.OnMultiSelectListener() {
                            @Override
                            public void onSelected(String[] keys, String value, String text) {
                                // keys[0] names the request key family and keys[1] the category
                                // label. The previous category's parameters are removed first, so
                                // only one location filter stays active. For example, switching
                                // from 地铁 to 区域 on the rent list removes "metros" and then puts
                                // "cantons". Rent uses keys[0] directly as the parameter name,
                                // while second-hand translates it through putFilterParam.
                                filterTv[3].setText(text);
                                if (listType == 1) {
                                    if (currentFilterKey != null)
                                        clearRentFilter(currentFilterKey);
                                    queryParams.put(keys[0], value);
                                } else {
                                    if (currentFilterKey != null)
                                        clearSecondHandFilter(currentFilterKey);
                                    putFilterParam(keys[0], value);
                                }
                                currentFilterKey = keys[1];
                                pageNumber = 1;
                                queryParams.put(listType == 0 ? "pageNum" : "currentPage", "" + pageNumber);
                                // Nearby searches also send the coordinates; clearing the 附近
                                // category removes them again.
                                if (keys[0].contains("nearBy")) {
                                    queryParams.put("gpsX", UserManager.getInstance().gpsX);
                                    queryParams.put("gpsY", UserManager.getInstance().gpsY);
                                }
                                showLoading();
                                loadHouseList();
                            }
                        });

                break;
            case R.id.filter_tv2:
                showFilterPicker(0);
                break;
            case R.id.filter_tv3:
                showFilterPicker(1);
                break;
            case R.id.filter_tv4:
                showFilterPicker(2);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a picker key family to its second-hand parameter name, for example "metros" to
     * "metroId". An unknown key adds nothing.
     */
    private void putFilterParam(String key, String text) {
        switch (key) {
            case "nearBy":
                queryParams.put("nearbyId", text);
                break;
            case "metros":
                queryParams.put("metroId", text);
                break;
            case "cantons":
                queryParams.put("cantonId", text);
                break;
            case "loopLines":
                queryParams.put("loopLineId", text);
                break;
        }
    }

    /**
     * Removes the second-hand parameters of a category label. The labels are the keys[1] values
     * kept in currentFilterKey, and 附近 also drops the coordinates added for nearby search.
     */
    private void clearSecondHandFilter(String key) {
        switch (key) {
            case "附近":
                queryParams.remove("nearbyId");
                queryParams.remove("gpsX");
                queryParams.remove("gpsY");
                break;
            case "地铁":
                queryParams.remove("metroId");
                break;
            case "区域":
                queryParams.remove("cantonId");
                break;
            case "环线":
                queryParams.remove("loopLineId");
                break;
        }
    }

    /**
     * Same as the second-hand version, except that rent parameter names are the picker key
     * families themselves.
     */
    private void clearRentFilter(String key) {
        switch (key) {
            case "附近":
                queryParams.remove("nearBy");
                queryParams.remove("gpsX");
                queryParams.remove("gpsY");
                break;
            case "地铁":
                queryParams.remove("metros");
                break;
            case "区域":
                queryParams.remove("cantons");
                break;
            case "环线":
                queryParams.remove("loopLines");
                break;
        }
    }

    /**
     * Sends queryParams to the endpoint for the current type. On success, page 1 replaces the data
     * and later pages append or end load-more, and load-more is re-enabled after every success.
     * The loader is hidden in both callbacks.
     */
    private void loadHouseList() {


        if (listType == 0) {
            ApiClient.getInstance().getSecondHandHouses(queryParams).subscribe(new ApiCallback<SecondHandHouseResult>() {
                @Override
                public void onSuccess(SecondHandHouseResult data) {
                    hideLoading();
                    // On the first page the field takes the response list and the adapter is reset
                    // with it, with a toast showing the total count.
                    if (pageNumber == 1) {
                        if (data.val != null && data.val.size() > 0) {
                            secondHandList = data.val;
                            secondHandAdapter.setNewData(secondHandList);
                            ToastUtils.show(RentAndSecondHouseListActivity.this, "总共找到" + data.totalCount + "套房源");

                        } else {
                            // An empty first page passes null to clear the rows and shows a
                            // no-results toast.
                            secondHandList = null;
                            secondHandAdapter.setNewData(secondHandList);
                            ToastUtils.show(RentAndSecondHouseListActivity.this, "没有找到符合筛选条件的房源");

                        }
                    } else {
                        // On a later page, an empty result ends load-more so no further pages are
                        // requested.
                        if (data.val != null && data.val.size() > 0) {
                            secondHandList.addAll(data.val);
                            secondHandAdapter.notifyDataSetChanged();
                            secondHandAdapter.loadMoreComplete();
                        } else {
                            secondHandAdapter.loadMoreEnd();
                        }
                    }

                    secondHandAdapter.setEnableLoadMore(true);

                }

                @Override
                public void onError(ApiError.ApiException e) {
                    hideLoading();
                    // Example: if page 3 fails, pageNumber goes back to 2, so the next load-more
                    // asks for page 3 again. A failed page 1 keeps the counter at 1 and only shows
                    // a toast.
                    if (pageNumber > 1) {
                        pageNumber--;
                        secondHandAdapter.loadMoreFail();
                    }
                    ToastUtils.show(RentAndSecondHouseListActivity.this, e.message);
                }
            });
        } else {

            // Same flow for rentals, using rentList and rentAdapter.
            ApiClient.getInstance().getRentHouses(queryParams).subscribe(new ApiCallback<RentHouseResult>() {
                @Override
                public void onSuccess(RentHouseResult data) {
                    hideLoading();
                    if (pageNumber == 1) {
                        if (data.val != null && data.val.size() > 0) {

                            rentList = data.val;
                            rentAdapter.setNewData(rentList);
                            ToastUtils.show(RentAndSecondHouseListActivity.this, "总共找到" + data.totalCount + "套房源");

                        } else {
                            rentList = null;
                            rentAdapter.setNewData(rentList);
                            ToastUtils.show(RentAndSecondHouseListActivity.this, "没有找到符合筛选条件的房源");
                        }
                    } else {
                        if (data.val != null && data.val.size() > 0) {
                            rentList.addAll(data.val);
                            rentAdapter.notifyDataSetChanged();
                            rentAdapter.loadMoreComplete();
                        } else {
                            rentAdapter.loadMoreEnd();
                        }
                    }

                    rentAdapter.setEnableLoadMore(true);


                }

                @Override
                public void onError(ApiError.ApiException e) {
                    hideLoading();
                    if (pageNumber > 1) {
                        pageNumber--;
                        rentAdapter.loadMoreFail();
                    }
                    ToastUtils.show(RentAndSecondHouseListActivity.this, e.message);
                }
            });
        }
    }

    /**
     * 处理  可以将null处理掉
     *
     * @param content 文字
     * @param regex   追加在内容后的文字
     * @return 返回处理后内容
     */
    static String appendIfPresent(String content, String regex) {
        // Empty, null or literal "null" text (in any case) yields "". Otherwise the result is
        // content plus the second argument plus "/"; for example ("A", "") gives "A/", which lets
        // the adapters chain optional segments.
        return (TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) ? "" : content + regex + "/";
    }


    @Override
    public int getLayoutId() {
        // One layout serves both list types; the type only changes the adapter and labels.
        return R.layout.activity_rent_house_list;
    }


    //二手房 Adapter
    class SecondHandHouseAdapter extends BaseQuickAdapter<SecondHandHouseResult.SecondHandHouse, BaseViewHolder> {

        public SecondHandHouseAdapter(int layoutResId, @Nullable List<SecondHandHouseResult.SecondHandHouse> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SecondHandHouseResult.SecondHandHouse item) {
            // Binds one second-hand row: cover image, badges, a summary line, up to three feature
            // tags and the sale prices.
            ImageLoader.with(mContext)
                    .placeholder(R.drawable.home_house_default)
                    .load(item.houseImageUrl)
                    .into((ImageView) helper.getView(R.id.new_rl_img));

            //图标栏位置固定，展示图标时设置为true，otherwise  false
            helper.setVisible(R.id.need_assess_report_tv, item.needAssessment);
            helper.setVisible(R.id.verifyStatus, item.verifyStatus);

            helper.setText(R.id.new_rl_house_name, item.houseName);

            // Example: bedroom 3, hall 2, area 89 gives "3室2厅/89㎡/", then the optional orientation
            // and canton, then the estate name. A zero room or hall count is dropped; with hall 0,
            // no "/" follows the rooms, giving "3室89㎡/".
            StringBuilder builder = new StringBuilder();
            builder.append((item.bedroom > 0) ? (item.bedroom + "室") : "");
            builder.append((item.hall > 0) ? (item.hall + "厅/") : "");
            builder.append(item.houseArea + "㎡/");

            builder.append(appendIfPresent(item.orientationName, ""));
            builder.append(appendIfPresent(item.cantonName, ""));

            builder.append(item.estateName);

            helper.setText(R.id.rec_rl_attention, builder.toString());

            builder.delete(0, builder.length());

            /**
             * 图签处理
             * 1. 根据featureList大小动态设置显示
             * 2. 默认设置1、2、3，只设置左边栏位
             * 3. 设置图签样式
             * 4. 底边图签全部隐藏，包含第4个图签
             */
            helper.setVisible(R.id.new_rl_room_type1, false);
            // All four tag views are hidden first because rows are recycled and would otherwise
            // keep the previous item's tags.
            helper.setVisible(R.id.new_rl_room_type2, false);
            helper.setVisible(R.id.new_rl_room_type3, false);
            helper.setVisible(R.id.new_rl_room_type4, false);

            // Only indices 0 to 2 get a view. A fourth or later feature leaves customTextView null
            // and is skipped, so the fourth tag stays hidden. Each shown tag is restyled with the
            // fill and text colors.
            if (item.featureList != null && item.featureList.size() > 0) {
                for (int i = 0; i < item.featureList.size(); i++) {
                    CustomTextView customTextView = null;
                    if (i == 0) {
                        customTextView = (CustomTextView) helper.getView(R.id.new_rl_room_type1);
                        customTextView.setVisibility(View.VISIBLE);
                        customTextView.setText(item.featureList.get(0));
                    } else if (1 == i) {
                        customTextView = (CustomTextView) helper.getView(R.id.new_rl_room_type2);
                        customTextView.setVisibility(View.VISIBLE);
                        customTextView.setText(item.featureList.get(1));
                    } else if (2 == i) {
                        customTextView = (CustomTextView) helper.getView(R.id.new_rl_room_type3);
                        customTextView.setVisibility(View.VISIBLE);
                        customTextView.setText(item.featureList.get(2));
                    }
                    if (customTextView != null) {
                        customTextView.update(
                                getResources().getColor(R.color.color_eefffb),
                                Paint.Style.FILL,
                                getResources().getColor(R.color.color_2dcab7));
                    }
                }
            }
            //设置房源标签，房源成交状态以及右边房型桌面展示的文字标签
            helper.setVisible(R.id.new_rl_state, false);
            helper.setVisible(R.id.new_rl_house_type, false);

            // The sale price is printed in 万 and the unit price per square metre.
            helper.setText(R.id.new_rl_room_price1, item.salePrice + "万");
            helper.setText(R.id.new_rl_room_price2, item.houseUnitPrice + "元/㎡");
        }
    }

    //租房Adapter
    class RentHouseAdapter extends BaseQuickAdapter<RentHouse, BaseViewHolder> {
        public RentHouseAdapter(int layoutResId, @Nullable List<RentHouse> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RentHouse item) {
            // Binds one rental row. Unlike the second-hand row, room and hall counts are always
            // printed: 2 rooms, 1 hall and area 60 give "2室1厅/60㎡/", followed by the optional
            // orientation and canton and the building name.
            ImageLoader.with(mContext)
                    .placeholder(R.drawable.home_house_default)
                    .load(item.cover)
                    .into((ImageView) helper.getView(R.id.new_rl_img));
            helper.setText(R.id.new_rl_house_name, item.houseName);

            StringBuilder builder = new StringBuilder();
            builder.append(item.houseTypeRoom).append("室").append(item.houseTypeHall).append("厅")
                    .append(("/")).append(item.area).append("㎡/")
                    .append(appendIfPresent(item.orientation, ""))
                    .append(appendIfPresent(item.canton, ""))
                    .append(item.buildingName);
            helper.setText(R.id.rec_rl_attention, builder.toString());
            builder.delete(0, builder.length());

            /**
             * 图签处理
             * 1. 根据featureList大小动态设置显示
             * 2. 默认设置1、2、3，只设置左边栏位
             * 3. 设置图签样式
             * 4. 底边图签全部隐藏，包含第4个图签
             */
            helper.setVisible(R.id.new_rl_room_type1, false);
            // Every tag view is reset first because recycled rows keep the previous item's state.
            helper.setVisible(R.id.new_rl_room_type2, false);
            helper.setVisible(R.id.new_rl_room_type3, false);
            helper.setVisible(R.id.new_rl_room_type4, false);

            // Tag candidates come in a fixed order: rental mode, fitment, then only the first
            // feature. Empty or "null" texts are skipped, and the rest fill the slots from the
            // left. For example, no rental mode, fitment X and features [Y, Z] show X in slot 1
            // and Y in slot 2. There are at most three entries, so all of them fit.
            List<String> list = new ArrayList<>(3);

            if (!TextUtils.isEmpty(item.rentalMode) && !"null".equalsIgnoreCase(item.rentalMode))
                list.add(item.rentalMode);

            if (!TextUtils.isEmpty(item.fitment) && !"null".equalsIgnoreCase(item.fitment))
                list.add(item.fitment);

            if (item.featureList != null && item.featureList.size() > 0)
                list.add(item.featureList.get(0));


            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    CustomTextView customTextView =
                            (CustomTextView) helper.getView(R.id.new_rl_room_type1);
                    customTextView.setVisibility(View.VISIBLE);
                    customTextView.setText(list.get(0));
                } else if (1 == i) {
                    CustomTextView customTextView =
                            (CustomTextView) helper.getView(R.id.new_rl_room_type2);
                    customTextView.setVisibility(View.VISIBLE);
                    customTextView.setText(list.get(1));
                } else if (2 == i) {
                    CustomTextView customTextView =
                            (CustomTextView) helper.getView(R.id.new_rl_room_type3);
                    customTextView.setVisibility(View.VISIBLE);
                    customTextView.setText(list.get(2));
                }
            }

            //设置房源标签，房源成交状态以及右边房型桌面展示的文字标签
            helper.setVisible(R.id.new_rl_state, false);
            helper.setVisible(R.id.new_rl_house_type, false);
            // Rentals show a single monthly price, so the second price view is hidden.
            helper.setVisible(R.id.new_rl_room_price2, false);
            helper.getView(R.id.new_rl_room_price2).setVisibility(View.GONE);

            helper.setText(R.id.new_rl_room_price1, item.rentPrice + "元/月");
        }
    }

}
