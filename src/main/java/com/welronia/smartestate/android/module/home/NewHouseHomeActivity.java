/*
 * Shows a new-home landing screen that stacks a banner, a four-entry shortcut grid, a horizontal
 * recommended-buildings strip, a vertical hot-listings list and a two-column latest pre-sale grid
 * inside one scroll view. initView wires layout managers and adapters first and then fires four
 * independent API requests. Their callbacks fill the banner and adapters, or hide sections when
 * results are empty or a request fails. A scroll listener swaps the top bar between a transparent
 * look with white icons and an opaque look with dark icons. Clicks from the grid, list items and
 * toolbar open other screens or web pages, and onResume refreshes the unread-message badge.
 */
package com.welronia.smartestate.android.module.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.HouseSourceListResponse;
import com.welronia.smartestate.android.entry.PreSaleListResponse;
import com.welronia.smartestate.android.entry.RecommendHouseListResponse;
import com.welronia.smartestate.android.map.MapFindHouseActivity;
import com.welronia.smartestate.android.module.message.MsgActivity;
import com.welronia.smartestate.android.webview.listener.ScrollListener;
import com.welronia.smartestate.android.widget.BaseGridView;
import com.welronia.smartestate.android.widget.CustomScrollView;
import com.welronia.smartestate.android.widget.CustomTextView;
import com.welronia.smartestate.android.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房模块
 */
@SuppressLint("Registered")
public class NewHouseHomeActivity extends BaseActivity {

    private static final String TAG = "NewHouseHomeActivity";
    @BindView(R.id.home_page_banner)
    BannerView mHomePageBanner;
    @BindView(R.id.home_GridView)
    BaseGridView mHomeGridView;
    @BindView(R.id.rec_house_title)
    TextView mRecHouseTitle;
    @BindView(R.id.home_rec_rl)
    RecyclerView mHomeRecRl;
    @BindView(R.id.home_new_hot)
    RecyclerView mHomeHotRl;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.home_ScrollView)
    CustomScrollView mHomeScrollView;
    @BindView(R.id.home_bar_bg)
    View mHomeBarBg;
    @BindView(R.id.new_home_back)
    ImageView mNewHomeBack;
    @BindView(R.id.new_home_search_ic)
    ImageView mNewHomeSearchIc;
    @BindView(R.id.new_home_location)
    ImageView mNewHomeLocation;
    @BindView(R.id.home_search)
    TextView mHomeSearch;
    @BindView(R.id.home_page_actionBar)
    RelativeLayout mHomePageActionBar;
    /**
     * Only its icon is changed in this class, by the scroll listener, to match the bar's current
     * background.
     */
    @BindView(R.id.new_home_msg_img)
    ImageButton msgBtn;

    @BindView(R.id.ll_view_all)
    LinearLayout llViewAll;
    @BindView(R.id.rv_latest_presale)
    RecyclerView rvLatestPreSale;
    @BindView(R.id.ll_pre_sale)
    LinearLayout llPreSale;
    /**
     * Badge shown in onResume when the user manager reports either unread messages or unread
     * notices.
     */
    @BindView(R.id.new_house_unread_msg_tv)
    TextView unreadMsgTv;


    /**
     * Adapters are created once in initView and refilled later by the load callbacks through their
     * setters.
     */
    private HouseSourceAdapter hotAdapter;

    private RecommendHouseAdapter recAdapter;
    private LatestPreSaleAdapter2 preSaleAdapter;
    LinearLayoutManager recLayoutManager;
    LinearLayoutManager hotLayoutManager;

    private static final int allBuildingsIcon = R.drawable.all_buildings;
    private static final int saleBuildingIcon = R.drawable.sale_building;
    private static final int newestOpenIcon = R.drawable.newest_open_building;
    private static final int seeBuildingIcon = R.drawable.see_building;

    private static final String defaultBannerUrl = "file:///android_asset/banner/new_house.png";

    /**
     * Parallel to gridTitles: index i of both arrays describes one grid entry. The click listener
     * matches viewId against these same icon values, so entries must stay distinct and in step
     * with the titles.
     */
    private static final int[] gridIcons = {
            allBuildingsIcon,
            saleBuildingIcon,
            newestOpenIcon,
            seeBuildingIcon
    };
    private static final int[] gridTitles = {
            R.string.all_buildings,
            R.string.sale_building,
            R.string.newest_open_building,
            R.string.see_house
    };
    /**
     * Single-item fallback banner pointing at a bundled asset; it is shared by every instance and
     * used when the banner request returns nothing or fails.
     */
    private static final List<BannerItem> defaultBanners = new ArrayList<>(1);

    static {
        BannerItem banner = new BannerItem();
        banner.pic = defaultBannerUrl;
        defaultBanners.add(banner);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be launched from a non-Activity context such
     * as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewHouseHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adapters and layout managers are attached before the load calls so the callbacks have an
     * adapter to fill. The bar background starts fully transparent to match the unscrolled state
     * that the scroll listener also produces at offset zero.
     */
    @Override
    public void initView(final Bundle savedInstanceState) {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.5f)
                .init();
        initGridView();

        //设置mHomeBarBg控件初始化的透明度
        mHomeBarBg.getBackground().setAlpha(0);
        // The recommend strip scrolls horizontally; its manager refuses vertical scrolling so
        // vertical drags go to the enclosing scroll view.
        recLayoutManager = new NonScrollLinearLayoutManager(this);
        recLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHomeRecRl.setLayoutManager(recLayoutManager);
        recAdapter = new RecommendHouseAdapter(R.layout.home_reco_rl_item);
        mHomeRecRl.setAdapter(recAdapter);

        // The hot list is vertical yet cannot scroll itself, so it moves only as part of the outer
        // scroll view.
        hotLayoutManager = new NonScrollLinearLayoutManager(this);
        hotLayoutManager.setSmoothScrollbarEnabled(false);

        mHomeHotRl.setLayoutManager(hotLayoutManager);
        hotAdapter = new HouseSourceAdapter(R.layout.home_new_rl_item);


        mHomeHotRl.setAdapter(hotAdapter);
        // Two columns with every item spanning one cell, so pre-sale cards sit two per row; the
        // six items requested fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvLatestPreSale.setLayoutManager(layoutManager);
        preSaleAdapter = new LatestPreSaleAdapter2(R.layout.item_latest_presale2);
        rvLatestPreSale.setAdapter(preSaleAdapter);
        // Binding first gives the adapter the RecyclerView it needs to inflate the empty layout
        // set on the next line, which is shown while the list is empty.
        preSaleAdapter.bindToRecyclerView(rvLatestPreSale);
        preSaleAdapter.setEmptyView(R.layout.item_presale_empty_type1);
        preSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast from the generic adapter; its project base id is passed on as a
                // string together with a fixed 0 argument.
                PreSaleListResponse.PreSaleItem preSaleItem = (PreSaleListResponse.PreSaleItem) adapter.getItem(position);
                long projectBaseId = preSaleItem.getProjectBaseId();
                preSaleItem.getPresaleLicenseId();
                ListingFormMultiPreSaleActivity.start(NewHouseHomeActivity.this, String.valueOf(projectBaseId), 0);
            }
        });
        loadBanner();
        loadRecommendHouses();
        loadHotHouses();
        loadPreSale();
        mHomeScrollView.setScrollChanged(new ScrollListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Once the scroll offset passes 108 dp, converted to pixels for the current
                // screen, the bar turns opaque with a gray search box and dark icons; at or below
                // it, the bar is transparent with white icons. For example, if dp2px gives 324 px,
                // an offset of 325 switches to the dark look and scrolling back to 324 restores
                // the light one. Every scroll event re-applies the full style.
                if (t > DisplayUtils.dp2px(NewHouseHomeActivity.this, 108f)) {
                    mHomeBarBg.getBackground().setAlpha(255);
                    //代码设置控件的背景颜色，该方法用于API16以上
                    mHomeSearch.setBackground(getResources().getDrawable(R.drawable.search_gray_bg));
                    mNewHomeBack.setImageResource(R.drawable.nav_back_black);
                    mNewHomeLocation.setImageResource(R.drawable.location_black);
                    msgBtn.setImageResource(R.drawable.message_black);
                } else {
                    mHomeBarBg.getBackground().setAlpha(0);
                    //代码设置控件的背景颜色，该方法用于API16以上
                    mHomeSearch.setBackground(getResources().getDrawable(R.drawable.search_bg));
                    mNewHomeBack.setImageResource(R.drawable.nav_back_write);
                    mNewHomeLocation.setImageResource(R.drawable.location_white);
                    msgBtn.setImageResource(R.drawable.message_white);
                }
            }
        });
    }

    private void showPreSaleInfoDialog(String projectId, String buildingId) {
        PreSaleInfoDialog preSaleInfoDialog = new PreSaleInfoDialog();
        preSaleInfoDialog.setProjectId(projectId);
        preSaleInfoDialog.setBuildingId(buildingId);
        preSaleInfoDialog.show(getSupportFragmentManager(), PreSaleInfoDialog.TAG);
    }


    /**
     * Runs each time the screen returns to the front, so the badge follows the user manager's
     * current unread state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().hasUnreadMessage() || UserManager.getInstance().hasUnreadNotice())
            unreadMsgTv.setVisibility(View.VISIBLE);
        else
            unreadMsgTv.setVisibility(View.GONE);
    }

    /**
     * Adds one entry per icon, reading gridTitles by the same index; the icon resource is passed
     * for both image arguments.
     */
    private void initGridView() {
        for (int i = 0; i < gridIcons.length; i++) {
            mHomeGridView.addItemFromResource(gridTitles[i],
                    gridIcons[i],
                    gridIcons[i],
                    gridItemClickListener);
        }
    }

    private BaseGridView.OnItemClickListener gridItemClickListener
            = new BaseGridView.OnItemClickListener() {
        @Override
        public void onItemClick(int viewId, View view) {
            // Entries are told apart by the icon value reported as viewId. The first three open
            // the all-buildings list with a type argument, which is empty for the first entry. The
            // fourth opens a web page by relative path.
            if (viewId == gridIcons[0]) {
                AllNewHouseActivity.startWithType(NewHouseHomeActivity.this, "");
            } else if (viewId == gridIcons[1]) {
                AllNewHouseActivity.startWithType(NewHouseHomeActivity.this, "latestOffer");
            } else if (viewId == gridIcons[2]) {
                AllNewHouseActivity.startWithType(NewHouseHomeActivity.this, "latestOpen");
            } else if (viewId == gridIcons[3]) {
                CommonWebViewActivity.startWithUrl(NewHouseHomeActivity.this, "/seeHouseTeam");
            }
        }
    };

    /**
     * Paging values for the recommend and hot requests, sent as the strings "1" and "100".
     */
    private int pageSize = 100;
    private int pageNumber = 1;

    /**
     * Shows loading, then on success falls back to the asset banner when the list is null or
     * empty. On error it also uses the fallback, so the banner gets data on either path.
     */
    private void loadBanner() {
        showLoading();
        ApiClient.getInstance().getNewHouseBanners(UserManager.getInstance().getCityCode())
                .subscribe(new ApiCallback<List<BannerItem>>() {
                    @Override
                    public void onSuccess(List<BannerItem> bannerItems) {

                        hideLoading();
                        if (null == bannerItems || bannerItems.size() < 1) {
                            bannerItems = defaultBanners;
                        }
                        mHomePageBanner.setData(bannerItems);

                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        hideLoading();
                        mHomePageBanner.setData(defaultBanners);
                        e.printStackTrace();

                    }
                });
    }

    /**
     * Uses the current city code. A null response, null list or empty list hides both the section
     * title and the strip, as does an error. Only a non-empty list shows them and fills the
     * adapter.
     */
    private void loadRecommendHouses() {
        showLoading();
        ApiClient.getInstance().getRecommendHouses(UserManager.getInstance().getCityCode(), pageNumber + "", pageSize + "")
                .subscribe(new ApiCallback<RecommendHouseListResponse>() {
                    @Override
                    public void onSuccess(RecommendHouseListResponse response) {

                        hideLoading();
                        if (null == response || null == response.val || response.val.size() < 1) {
                            mRecHouseTitle.setVisibility(View.GONE);
                            mHomeRecRl.setVisibility(View.GONE);
                        } else {
                            mRecHouseTitle.setVisibility(View.VISIBLE);
                            mHomeRecRl.setVisibility(View.VISIBLE);
                            recAdapter.setHouseList(response.val);
                        }

                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        hideLoading();
                        mRecHouseTitle.setVisibility(View.GONE);
                        mHomeRecRl.setVisibility(View.GONE);
                        e.printStackTrace();

                    }
                });
    }

    /**
     * Not filtered by city. The adapter is updated only when the list has at least one item;
     * otherwise, or on error, it keeps whatever it held before.
     */
    private void loadHotHouses() {
        showLoading();
        ApiClient.getInstance().getHotHouses(pageNumber + "", pageSize + "")
                .subscribe(new ApiCallback<HouseSourceListResponse>() {
                    @Override
                    public void onSuccess(HouseSourceListResponse response) {

                        hideLoading();
                        if (null != response && null != response.val && response.val.size() >= 1) {
                            hotAdapter.setHouseList(response.val);
                        }

                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        hideLoading();
                        e.printStackTrace();

                    }
                });
    }

    /**
     * Requests page 1 with six pre-sale items and an empty third argument. A null response clears
     * the adapter and hides the section. Otherwise the section is shown only for a non-empty list,
     * while the list, even an empty one, still goes to the adapter so its empty view applies.
     * Errors just hide the section.
     */
    private void loadPreSale() {
        ApiClient.getInstance().getPreSaleList(String.valueOf(1), String.valueOf(6), "").subscribe(new ApiCallback<PreSaleListResponse>() {
            @Override
            public void onSuccess(PreSaleListResponse preSaleListResponse) {
                hideLoading();
                if (preSaleListResponse == null) {
                    preSaleAdapter.setPreSaleList(null);
                    llPreSale.setVisibility(View.GONE);
                } else {
                    List<PreSaleListResponse.PreSaleItem> list = preSaleListResponse.getPropertyInfoList();
                    if (list == null || list.isEmpty())
                        llPreSale.setVisibility(View.GONE);
                    else
                        llPreSale.setVisibility(View.VISIBLE);
                    preSaleAdapter.setPreSaleList(list);
                }
            }

            @Override
            public void onError(ApiError.ApiException apiPageError) {
                llPreSale.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_new_house_home;
    }


    /**
     * Binds recommended buildings to the horizontal strip; tapping an item opens a web detail page
     * keyed by building id.
     */
    private class RecommendHouseAdapter extends BaseQuickAdapter<RecommendHouseListResponse.RecommendHouseItem, BaseViewHolder> {
        void setHouseList(List<RecommendHouseListResponse.RecommendHouseItem> list) {

            setNewData(list);
        }


        /**
         * The field initializer runs before the constructor body, so itemClickListener is already
         * assigned when it is registered here.
         */
        RecommendHouseAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(itemClickListener);
        }

        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendHouseListResponse.RecommendHouseItem item = RecommendHouseAdapter.this.getItem(position);
                // Guards against a position that yields no item.
                if (null == item) return;
                CommonWebViewActivity.startWithUrl(mContext, "/newHouse/detail/" + item.buildingId);
            }
        };

        @Override
        protected void convert(final BaseViewHolder holder, RecommendHouseListResponse.RecommendHouseItem recommendHouseItem) {
            ImageLoader.with(mContext).asBitmap().
                    placeholder(R.drawable.home_house_default).
                    load(recommendHouseItem.logoPic).
                    into((ImageView) holder.getView(R.id.new_rl_img));
            holder.setText(R.id.new_rl_tx1, recommendHouseItem.buildingName);
            // Non-positive prices show the pending label. For example, 0 gives the label, and
            // 25000 gives the average-price text ending in 元/㎡.
            if (recommendHouseItem.price <= 0) {
                holder.setText(R.id.new_rl_tx2, "待定");
            } else {
                holder.setText(R.id.new_rl_tx2, "楼盘均价：" + recommendHouseItem.price + "元/㎡");
            }

        }
    }


    /**
     * Binds hot listings to the vertical list, showing name, district with attention count, up to
     * three feature tags, sale status, property type and price.
     */
    private class HouseSourceAdapter extends BaseQuickAdapter<HouseSourceListResponse.HouseSourceItem, BaseViewHolder> {
        void setHouseList(List<HouseSourceListResponse.HouseSourceItem> list) {

            // A null or empty list installs the empty layout before setNewData replaces the
            // contents.
            if (null == list || list.size() < 1) {
                setEmptyView(R.layout.item_house_source_empty);
            }
            setNewData(list);
        }

        HouseSourceAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(itemClickListener);
        }

        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseSourceListResponse.HouseSourceItem item = HouseSourceAdapter.this.getItem(position);
                if (null == item) return;
                // The id is converted to text before orEmpty, and the path becomes
                // /newHouse/detail/ followed by that text.
                CommonWebViewActivity.startWithUrl(mContext, "/newHouse/detail/" + orEmpty(item.id + ""));
            }
        };

        @Override
        protected void convert(final BaseViewHolder holder, HouseSourceListResponse.HouseSourceItem houseSourceItem) {
            ImageLoader.with(mContext).asBitmap().
                    placeholder(R.drawable.home_house_default).
                    load(houseSourceItem.logoPic).
                    into((ImageView) holder.getView(R.id.new_rl_img));
            holder.setText(R.id.new_rl_house_name, orEmpty(houseSourceItem.name));
            // joinIfPresent adds the district and a slash only when a district exists. The
            // attention count is wrapped in a colored font tag that Html.fromHtml turns into
            // styled text. For example, district X and count 35 give X/ followed by the
            // three-month text, with 35 in the accent color.
            holder.setText(R.id.rec_rl_attention,
                    Html.fromHtml(joinIfPresent(houseSourceItem.cantonName, "/") + "近三个月<font color='#ff6245'>"
                            + houseSourceItem.attentionCount
                            + "</font>人关注"));
            // All tag views are hidden first because holders are recycled; without this a row
            // could keep tags from an earlier item.
            holder.setVisible(R.id.new_rl_room_type1, false);
            holder.setVisible(R.id.new_rl_room_type2, false);
            holder.setVisible(R.id.new_rl_room_type3, false);
            holder.setVisible(R.id.new_rl_room_type4, false);
            if (!TextUtils.isEmpty(houseSourceItem.features)) {
                // Tags come from a comma-separated string, and the loop stops after index 2, so at
                // most three tags are shown; for example, a,b,c,d shows a, b and c. Each shown tag
                // is restyled as an outlined label in one gray color.
                String[] types = houseSourceItem.features.split(",");
                for (int i = 0; i < types.length; i++) {
                    if (i > 2) {
                        break;
                    }
                    CustomTextView tv = null;
                    if (0 == i) {
                        tv = holder.getView(R.id.new_rl_room_type1);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(types[0]);
                    } else if (1 == i) {
                        tv = holder.getView(R.id.new_rl_room_type2);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(types[1]);
                    } else if (2 == i) {
                        tv = holder.getView(R.id.new_rl_room_type3);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(types[2]);
                    } else if (3 == i) {
                        tv = holder.getView(R.id.new_rl_room_type4);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(types[3]);
                    }
                    if (null != tv) {
                        tv.update(getResources().getColor(R.color.color_babdc1), Paint.Style.STROKE, getResources().getColor(R.color.color_babdc1));
                    }
                }
            }
            // Status and property type are hidden when empty, again so recycled rows do not show
            // stale values.
            String salesStatusText = orEmpty(houseSourceItem.salesStatus);
            String managerTypeText = orEmpty(houseSourceItem.managerType);
            if (!TextUtils.isEmpty(salesStatusText)) {
                holder.setVisible(R.id.new_rl_state, true);
                holder.setText(R.id.new_rl_state, salesStatusText);
            } else {
                holder.setVisible(R.id.new_rl_state, false);
            }
            if (!TextUtils.isEmpty(managerTypeText)) {
                // Keeps the first two dash-separated parts joined by a slash. For example, A-B-C
                // shows A/B, and a value with no dash is shown unchanged.
                String[] houseTypeText = houseSourceItem.managerType.split("-");
                String targetHouseText = houseTypeText.length > 1 ? houseTypeText[0] + "/" + houseTypeText[1] : houseTypeText[0];
                holder.setVisible(R.id.new_rl_house_type, true);
                holder.setText(R.id.new_rl_house_type, targetHouseText);
            } else {
                holder.setVisible(R.id.new_rl_house_type, false);
            }
            String target = "";
            // Empty prices and any price text starting with 0 show the pending label. For example,
            // 0 gives the label, and 12800 gives 12800元/㎡. target is non-empty after this, so the
            // first price view is shown and the second hidden.
            if (TextUtils.isEmpty(houseSourceItem.price)
                    || houseSourceItem.price.startsWith("0")) {
                target = "待定";
            } else {
                target = houseSourceItem.price + "元/㎡";
            }

            if (!TextUtils.isEmpty(target)) {
                holder.setVisible(R.id.new_rl_room_price1, true);
                holder.setVisible(R.id.new_rl_room_price2, false);
                holder.setText(R.id.new_rl_room_price1, target);
            }
        }
    }


    /**
     * Handles toolbar and section clicks. The location entry checks whether the service is open
     * for the user and shows a toast instead of opening the map when it is not.
     */
    @OnClick({R.id.ll_view_all, R.id.new_home_back, R.id.home_search, R.id.new_home_location, R.id.new_home_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_home_back:
                finish();
                break;
            case R.id.home_search:
                // Builds the absolute search page URL from the configured web base, the current
                // city code and a newHouse_history type query.
                CommonWebViewActivity.startWithUrl(this, AppConfig.WEB_BASE_URL + "/search/" + UserManager.getInstance().getCityCode() + "?type=newHouse_history");
                break;
            case R.id.ll_view_all:
                PreSaleActivity.start(this);
                break;
            case R.id.new_home_location: {
                if (!UserManager.getInstance().isServiceOpen()) {
                    ToastUtils.show(this, "暂未开通此业务!");
                    return;
                }
                MapFindHouseActivity.start(this, "NEW_HOUSE");
            }
            break;
            case R.id.new_home_info: {
                Intent msgIntent = new Intent(this, MsgActivity.class);
                startActivity(msgIntent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Maps null and empty strings to the empty string so text and path concatenation never show
     * null.
     */
    static String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Appends the separator only to a non-empty value. For example, (A, /) gives A/, and null
     * gives an empty string.
     */
    static String joinIfPresent(String str, String slash) {
        return TextUtils.isEmpty(str) ? "" : str + slash;
    }


    /** 禁止竖直滚动的LinearLayoutManager */
    private class NonScrollLinearLayoutManager extends LinearLayoutManager {

        NonScrollLinearLayoutManager(Context context) {
            super(context);
        }

        /**
         * Rejects vertical scrolling only; horizontal scrolling is left to the parent class.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
