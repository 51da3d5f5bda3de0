/*
 * Builds and drives the home tab of the estate app: a scroll view holding a banner, a row of
 * category shortcuts, a property pager, presale projects, recommended buildings and a tabbed
 * "latest listings" list. initView wires the views and starts the first loads, while the location
 * listener, pull-to-refresh, the city picker and event-bus messages all re-run the same set of
 * loaders. Every loader subscribes to an ApiClient call and then shows or hides its own section.
 * The shared cityInfo holds the flags from the last city response, and every click handler checks
 * them before opening a screen. lastClickedViewId and currentTab decide which listing list gets
 * reloaded. Which shortcut set and tv_meijia action appear depends on the city code "0431" or an
 * empty stored code.
 */
package com.welronia.smartestate.android.module.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.welronia.common.base.BaseFragment;
import com.welronia.common.config.AppConfig;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.AppEventAdapter;
import com.welronia.common.session.AppEventListener;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.DisplayUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.SmartDialog;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.CityInfo;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.NewHouseItem;
import com.welronia.smartestate.android.entry.PreSaleListResponse;
import com.welronia.smartestate.android.entry.RentalHouseItem;
import com.welronia.smartestate.android.entry.RecommendHouseListResponse;
import com.welronia.smartestate.android.entry.SaleHouseItem;
import com.welronia.smartestate.android.entry.SystemMessage;
import com.welronia.smartestate.android.map.MapFindHouseActivity;
import com.welronia.smartestate.android.module.mine.BindMobileActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.module.mine.SelectAddHouseFragment;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.module.mine.ViewPagerAdapter;
import com.welronia.smartestate.android.webview.listener.ScrollListener;
import com.welronia.smartestate.android.widget.CirclePageIndicator;
import com.welronia.smartestate.android.widget.CustomScrollView;
import com.welronia.smartestate.android.widget.CustomTextView;
import com.welronia.smartestate.android.widget.banner.BannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    public static final int TAB_NONE = 0;
    public static final int TAB_ALL = 1;

    /**
     * Relative paths handed to CommonWebViewActivity for the agent and consultant shortcuts; both
     * the first and the second category set use them.
     */
    private static final String AGENT_GOLDEN_PATH = "/agent/golden";
    private static final String EXPERT_PATH = "/server/expert";

    /**
     * These values are used three ways: as currentTab, as HouseItem.itemType and as the type
     * argument of buildDetailUrl. Changing one changes which list reloads, which detail path opens
     * and how tags are styled.
     */
    private static final int TAB_NEW_HOUSE = 1;
    private static final int TAB_SECOND_HAND = 2;
    private static final int TAB_RENTAL = 3;

    /**
     * Appends the separator only when the first part has text, so empty fields drop out with no
     * stray "/". For example ("Downtown", "/") gives "Downtown/", while (null, "/") or ("", "/")
     * gives "".
     */
    static String concatIfNotEmpty(String string1, String string2) {
        return TextUtils.isEmpty(string1) ? "" : string1 + string2;
    }

    /**
     * Turns a count into a label only when it is above zero. For example (3, "室") gives "3室",
     * while 0 or a negative count gives "", so the room, hall and area parts of a subtitle vanish
     * when they are unknown.
     */
    static String prefixIfPositive(int value, String suffix) {
        return value <= 0 ? "" : value + suffix;
    }

    @BindView(R.id.home_rec_rl)
    RecyclerView mHomeRecRl;
    @BindView(R.id.rec_house_title)
    TextView mRecHouseTitle;
    @BindView(R.id.newest_second_house_title)
    TextView mNewestSecondHouseTitle;
    @BindView(R.id.newest_new_house_title)
    TextView mNewestNewHouseTitle;
    @BindView(R.id.newest_rental_house_title)
    TextView mNewestRentalHouseTitle;
    /**
     * Container for the whole latest-listings block, titles included. It is hidden when the city
     * opens no listing type or when the city request fails.
     */
    @BindView(R.id.home_newest_house)
    View mHomNewestHouse;
    @BindView(R.id.home_city_name)
    TextView mHomeCityName;
    @BindView(R.id.home_new_rl)
    RecyclerView mHomeNewRl;
    @BindView(R.id.home_bar_bg)
    View mHomeBarBg;
    @BindView(R.id.home_page_actionBar)
    LinearLayout mHomePageActionBar;
    @BindView(R.id.indicator)
    CirclePageIndicator mCirclePageIndicator;
    @BindView(R.id.home_page_banner)
    BannerView mHomePageBanner;
    @BindView(R.id.home_ScrollView)
    CustomScrollView mHomeScrollView;
    @BindView(R.id.rv_non_core_category_entrance)
    RecyclerView rvNonCoreCategoryEntrance;
    @BindView(R.id.rv_latest_presale)
    RecyclerView rvLatestPresale;
    @BindView(R.id.home_refresh)
    SwipeRefreshLayout homeRefresh;
    /**
     * Pager of the user's properties, filled by setupPropertyPager only when loadMyProperty
     * returns at least one property.
     */
    @BindView(R.id.vp_property)
    ViewPager vpProperty;
    @BindView(R.id.home_second_house_tv)
    TextView homeSecondHouseTv;
    @BindView(R.id.home_new_house_tv)
    TextView homeNewHouseTv;
    @BindView(R.id.home_rent_house_tv)
    TextView homeRentHouseTv;
    @BindView(R.id.tv_meijia)
    TextView tvMeijia;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.ll_pre_sale)
    LinearLayout llPreSale;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_sale_and_rent_house)
    LinearLayout llSaleAndRentHouse;
    @BindView(R.id.fl_property)
    FrameLayout flProperty;
    @BindView(R.id.my_property_title)
    FrameLayout flPropertyTitle;
    @BindView(R.id.ll_add_property)
    LinearLayout llAddProperty;
    @BindView(R.id.fl_aad_it_now)
    FrameLayout llAddItNow;

    /**
     * Cached in onCreate. The scroll listener stops touching the refresh state once the offset
     * passes half of this height.
     */
    private int screenHeight;
    /**
     * Last vertical offset of the outer scroll view. onDragMove reads it so pull-to-refresh stays
     * off unless the page sits at the top.
     */
    private int scrollY;
    private int screenWidth;
    /**
     * Width of each visible shortcut. For example, a 1080 px screen gives (int)(1080 / 4.5) = 240
     * px, so four shortcuts and half of a fifth fit on screen, which hints that the row scrolls.
     */
    private int categoryItemWidth;
    /**
     * Four-entry shortcut set used for code "0431" or an empty stored code. mapFindCategoryItems
     * is the six-entry set used for every other city. onItemClick assumes the same split when it
     * maps a position to an action.
     */
    private List<CategoryItem> categoryItems;
    private List<CategoryItem> mapFindCategoryItems;
    private LatestPreSaleAdapter2 latestPreSaleAdapter;
    private SelectPublishWayFragment publishWayFragment;
    private SelectAddHouseFragment addHouseFragment;

    /**
     * Id of the last view passed to onViewClicked. A listing title only reloads its list when this
     * differs from its own id. onCityChanged resets it to 0 to force a reload.
     */
    private int lastClickedViewId;
    /**
     * Page index from the last onPageSelected. pendingOpenMyProperty becomes true only while the
     * pager settles away from the last property page, and onPageScrolled consumes it.
     */
    private int currentPropertyPage;
    private boolean pendingOpenMyProperty;
    private NonCoreCategoryAdapter categoryAdapter;
    private String cityName;
    /**
     * Starts as an empty CityInfo so the flag checks in click handlers have an object to read
     * before the first city response arrives.
     */
    private CityInfo cityInfo = new CityInfo();
    private RecommendHouseAdapter recommendAdapter;
    LinearLayoutManager recommendLayoutManager;
    LinearLayoutManager newHouseLayoutManager;
    private HomeNewHouseAdapter newHouseAdapter;
    /**
     * Fixed paging for the recommendation request. Only the first page of up to 10 buildings is
     * ever asked for.
     */
    private int recommendPageSize = 10;
    private int recommendPageNo = 1;
    /**
     * Chosen listing tab. Pull-to-refresh reloads the list for this value, and the title handlers
     * set it even when they skip the reload.
     */
    private int currentTab = TAB_SECOND_HAND;
    /**
     * Guards pull-to-refresh against overlapping reloads. The presale and listing callbacks set it
     * back to false.
     */
    private boolean isRefreshing = false;
    /**
     * Shared empty list passed to showHouses on errors so the adapter switches to its empty
     * layout.
     */
    private List<HouseItem> emptyHouseList = new ArrayList<>(0);
    /**
     * Parallel to categoryTextRes: entry i of each array forms one shortcut, so both arrays must
     * keep the same length and order. The position handling in onItemClick depends on that order.
     */
    private int[] categoryIconRes = {
            R.drawable.map_find_house,
            R.drawable.icon_smart_search,
            R.drawable.icon_agent_center,
            R.drawable.wenwen
    };
    private int[] categoryTextRes = {
            R.string.home_map_find,
            R.string.home_smart_find_house,
            R.string.home_agent_center,
            R.string.home_wenwen
    };
    /**
     * Parallel to secondCategoryTextRes for the six-entry set. Positions 0 to 5 here match the
     * cases in the first branch of onItemClick.
     */
    private int[] secondCategoryIconRes = {
            R.drawable.icon_special_house,
            R.drawable.icon_building,
            R.drawable.icon_shop,
            R.drawable.icon_smart_search,
            R.drawable.icon_agent_center,
            R.drawable.icon_property_consultant
    };
    private int[] secondCategoryTextRes = {
            R.string.home_sale_house,
            R.string.home_office_building,
            R.string.home_shop,
            R.string.home_smart_find_house,
            R.string.home_agent_center,
            R.string.home_adviser
    };
    /**
     * Counts location changes to code "0431". onCityChanged shows its dialog only once this passes
     * 1.
     */
    private int cityChangeCount = 0;


    @Override
    public int getLayoutId() {
        return R.layout.act_home_page;
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addListener(cityChangeListener);
        screenHeight = DisplayUtils.getScreenHeight(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        categoryItemWidth = (int) (screenWidth / 4.5);
    }

    /**
     * Shows a SmartDialog with the dialog style whose confirm button only dismisses it. It is
     * called when the city code is "0431".
     */
    private void isRealScreenLarger() {
        new SmartDialog(activity, R.style.dialog, new SmartDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Runs on each location change. It first swaps the shortcut set and the tv_meijia label and
     * icon for the new code, then re-runs the city, banner/message, property, presale and
     * recommendation loaders. It touches categoryAdapter and tvMeijia, which initView creates, so
     * it relies on the view being built before a change arrives.
     */
    private AppEventListener cityChangeListener = new AppEventAdapter() {
        @Override
        public void onLocationChanged(String oldCode, String newCode) {
            LogUtils.debug("----->:定位成功----change----" + newCode);
            if (newCode.equals("0431")) {
                cityChangeCount++;
                categoryAdapter.setNewData(categoryItems);
                tvMeijia.setText(R.string.home_meijia);
                tvMeijia.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meijia, 0, 0);
            } else {
                categoryAdapter.setNewData(mapFindCategoryItems);
                tvMeijia.setText(R.string.home_map_find);
                tvMeijia.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_map_find_house, 0, 0);
            }
            LogUtils.i("----->:selectedCity = " + newCode);
            // Fetches the city flags for the new code. That response decides which listing titles
            // show and which list loads.
            onCityChanged(newCode);
            getNavigationBarHeight();
            loadMyProperty();
            loadPreSale();
            loadRecommendHouses();
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.5f)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.color_black_bg)
                .init();

        // Loads banners and the system-message badge before the rest of the page.
        getNavigationBarHeight();

        //设置tab栏初始背景
        mHomeBarBg.getBackground().setAlpha(0);
        // Fades the top bar in once the page has scrolled more than 108 dp. The same callback
        // allows pull-to-refresh only while the scroll view is within 10 px of the top.
        mHomeScrollView.setScrollChanged(new ScrollListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > DisplayUtils.dp2px(activity, 108.0F)) {
                    mHomeBarBg.getBackground().setAlpha(255);
                    mHomePageActionBar.setBackground(getResources().getDrawable(R.drawable.search_gray_bg));
                } else {
                    mHomeBarBg.getBackground().setAlpha(0);
                    mHomePageActionBar.setBackground(getResources().getDrawable(R.drawable.search_bg));
                }
                // Stored before the early return so onDragMove always sees the latest offset, even
                // far down the page.
                scrollY = t;
                // Beyond half a screen the refresh state is left alone. It was already turned off
                // when the offset passed 10 px on the way down.
                if (t > screenHeight / 2) {
                    return;
                }
                if (t > 10) {
                    //不可能滑动
                    homeRefresh.setEnabled(false);
                } else {
                    homeRefresh.setEnabled(true);
                }
            }
        });


        //分类导航
        categoryItems = new ArrayList<>();
        // Pairs icon and text entries by index into chainable CategoryItem objects. All items
        // start visible, so each gets the full categoryItemWidth.
        for (int i = 0; i < categoryIconRes.length; i++) {
            CategoryItem categoryITem = new CategoryItem()
                    .setIconRes(categoryIconRes[i])
                    .setTextRes(categoryTextRes[i])
                    .setVisibleItem(true);
            categoryItems.add(categoryITem);
        }

        mapFindCategoryItems = new ArrayList<>();
        for (int i = 0; i < secondCategoryIconRes.length; i++) {
            CategoryItem categoryITem = new CategoryItem()
                    .setIconRes(secondCategoryIconRes[i])
                    .setTextRes(secondCategoryTextRes[i])
                    .setVisibleItem(true);
            mapFindCategoryItems.add(categoryITem);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNonCoreCategoryEntrance.setLayoutManager(layoutManager);
        categoryAdapter = new NonCoreCategoryAdapter(R.layout.item_home_non_core);
        rvNonCoreCategoryEntrance.setAdapter(categoryAdapter);
        // Picks the shortcut set from the stored location code: "0431" or an empty code gets the
        // four-entry set and the first tv_meijia label, any other code gets the six-entry set and
        // the map label. This matches the branch test in onItemClick and the tv_meijia click.
        if (SharedPrefs.get("field_location_city_code").equals("0431")) {
            categoryAdapter.setNewData(categoryItems);
            tvMeijia.setText(R.string.home_meijia);
            tvMeijia.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meijia, 0, 0);
        } else if (SharedPrefs.get("field_location_city_code") == null || SharedPrefs.get("field_location_city_code").length() == 0) {
            categoryAdapter.setNewData(categoryItems);
            tvMeijia.setText(R.string.home_meijia);
            tvMeijia.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meijia, 0, 0);
        } else {
            categoryAdapter.setNewData(mapFindCategoryItems);
            tvMeijia.setText(R.string.home_map_find);
            tvMeijia.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_map_find_house, 0, 0);
        }
        categoryAdapter.setOnItemClickListener(this);
        // Requests the flags for the current city. Its response reveals the opened listing titles
        // and triggers the first listing load.
        loadCityConfig(UserManager.getInstance().getCityCode());

        //设置最新预售楼盘列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Every item spans one of the two columns, so presale projects lay out two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvLatestPresale.setLayoutManager(gridLayoutManager);
        latestPreSaleAdapter = new LatestPreSaleAdapter2(R.layout.item_latest_presale2);
        rvLatestPresale.setAdapter(latestPreSaleAdapter);
        // Lets the outer scroll view own all vertical scrolling, because this grid sits inside it.
        rvLatestPresale.setNestedScrollingEnabled(false);
        // Binding first gives the adapter the RecyclerView it needs to inflate the empty layout
        // set on the next line.
        latestPreSaleAdapter.bindToRecyclerView(rvLatestPresale);
        latestPreSaleAdapter.setEmptyView(R.layout.item_presale_empty_type1);
        latestPreSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are presale entries. The project id is passed as a string, together with
                // 0, to the multi-presale screen.
                PreSaleListResponse.PreSaleItem baseInfo = (PreSaleListResponse.PreSaleItem) adapter.getItem(position);
                long projectBaseId = baseInfo.getProjectBaseId();
                ListingFormMultiPreSaleActivity.start(getActivity(), String.valueOf(projectBaseId), 0);
            }
        });


        //设置推荐楼盘列表
        recommendLayoutManager = new NonScrollLinearLayoutManager(activity);
        ((NonScrollLinearLayoutManager) recommendLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        mHomeRecRl.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new RecommendHouseAdapter(R.layout.home_reco_rl_item);
        mHomeRecRl.setAdapter(recommendAdapter);
        recommendAdapter.bindToRecyclerView(mHomeRecRl);


        //初始化最新房源列表
        newHouseLayoutManager = new NonScrollLinearLayoutManager(activity);
        newHouseLayoutManager.setSmoothScrollbarEnabled(false);
        //设置布局管理器
        mHomeNewRl.setLayoutManager(newHouseLayoutManager);
        //初始化适配器
        newHouseAdapter = new HomeNewHouseAdapter(R.layout.home_new_rl_item);
        mHomeNewRl.setAdapter(newHouseAdapter);
        // Bound before any load because showHouses may set an inflated empty layout.
        newHouseAdapter.bindToRecyclerView(mHomeNewRl);
        //刷新
        homeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeRefresh.setRefreshing(false);
                if (!isRefreshing) {
                    isRefreshing = true;
                    getNavigationBarHeight();
                    //刷新最新预售楼盘
                    loadPreSale();
                    loadMyProperty();
                    //刷新智能推荐
                    loadRecommendHouses();
                    //刷新最新房源
                    if (currentTab == TAB_NEW_HOUSE) {
                        loadNewHouseList();
                    } else if (currentTab == TAB_SECOND_HAND) {
                        loadSecondHouseList();
                    } else if (currentTab == TAB_RENTAL) {
                        loadRentalHouseList();
                    }
                    //判断城市是否开通服务
                    loadCityConfig(UserManager.getInstance().getCityCode());
                }
            }
        });

        //初始化预售楼盘列表
        loadPreSale();

        //初始化我的物业
        loadMyProperty();

        //加载推荐列表
        loadRecommendHouses();

    }

    @Override
    protected boolean shouldHandleTouch() {
        return true;
    }

    /**
     * Decides whether a drag may start pull-to-refresh from the ratio of its y and z parts. For
     * example, y=30 and z=60 give atan(0.5) ≈ 26.6°, below 45°, so refresh is disabled. y=60 and
     * z=30 give about 63.4°, so refresh is enabled if the page is within 10 px of the top. A zero
     * in either part leaves the state unchanged.
     */
    @Override
    protected void onDragMove(double x, double y, double z) {
        if (0 == y || 0 == z) {
            return;
        }
        double tan = y / z;
        double angle = Math.abs(Math.toDegrees(Math.atan(tan)));
        if (angle < 45D || scrollY > 10) {
            //不可能滑动
            homeRefresh.setEnabled(false);
        } else {
            homeRefresh.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so UserManager no longer calls into a
        // destroyed fragment.
        UserManager.getInstance().removeListener(cityChangeListener);
    }

    //取得banner图片以及系统消息
    private void getNavigationBarHeight() {
        //取得banner图片
        ApiClient.getInstance().getBanners(UserManager.getInstance().getCityCode())
                .subscribe(new ApiCallback<List<BannerItem>>() {
                    @Override
                    public void onSuccess(List<BannerItem> result) {
                        //设置banner栏显示
                        if (result == null || result.size() < 1) {
                            result = AppConfig.defaultBanners;
                        }
                        mHomePageBanner.setData(result);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        mHomePageBanner.setData(AppConfig.defaultBanners);
                        e.printStackTrace();
                    }
                });
        //取得系统消息
        ApiClient.getInstance().getSystemMessage(UserManager.getInstance().getUserId())
                .subscribe(new ApiCallback<SystemMessage>() {
                    @Override
                    public void onSuccess(SystemMessage result) {
                        if (result != null) {
                            // Stores the flag and broadcasts UPDATE_BADGE_ITEM_COUNT with 0 so
                            // subscribers can redraw their message badge from UserManager.
                            UserManager.getInstance().setHasMessage(result.hasMessage);
                            EventBus.getDefault().post(new EventMessage(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT, 0));
                        }
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        ToastUtils.show(getActivity(), e.message);
                    }
                });
    }

    //从新数据判断城市是否开通服务。。。
    private void loadCityConfig(String userId) {
        if (userId.equals("0431")) {
            isRealScreenLarger();
        }
        showLoading();
        ApiClient.getInstance().getCityInfo(userId).subscribe(new ApiCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo result) {
                hideLoading();
                UserManager.getInstance().openHouseMap = result.isOpenHouseMap();
                UserManager.getInstance().centerX = result.getCenterX();
                UserManager.getInstance().centerY = result.getCenterY();
                LogUtils.i("----->:selectedCity = " + result.isOpenRentalHouse() + " 4 = " + result.isOpenSecondHouse());
                cityInfo = result;
                cityName = cityInfo.getCityName();
                mHomeCityName.setText(cityName);
                mNewestSecondHouseTitle.setVisibility(View.GONE);
                mNewestNewHouseTitle.setVisibility(View.GONE);
                mNewestRentalHouseTitle.setVisibility(View.GONE);

                SharedPrefs.put("citybean_isopenmap", result.isOpenHouseMap());
                SharedPrefs.put("isOpenOneClickSale", result.isOpenSellerHouse());

                if (hasOpenedHouseType()) {
                    //开启房源列表
                    mHomeNewRl.setVisibility(View.VISIBLE);
                    mHomNewestHouse.setVisibility(View.VISIBLE);

                    //根据是否开通来判断显示的标题
                    if (cityInfo.isOpenSecondHouse()) {
                        mNewestSecondHouseTitle.setVisibility(View.VISIBLE);
                        onViewClicked(mNewestSecondHouseTitle);
                    }

                    if (cityInfo.isOpenNewHouse()) {
                        mNewestNewHouseTitle.setVisibility(View.VISIBLE);
                    }

                    if (cityInfo.isOpenRentalHouse()) {
                        mNewestRentalHouseTitle.setVisibility(View.VISIBLE);
                    }
                    //优先加载二手>新房>租房
                    if (!cityInfo.isOpenSecondHouse() && cityInfo.isOpenNewHouse()) {
                        onViewClicked(mNewestNewHouseTitle);
                    }
                    if (!cityInfo.isOpenSecondHouse() && !cityInfo.isOpenNewHouse() && cityInfo.isOpenRentalHouse()) {
                        onViewClicked(mNewestRentalHouseTitle);
                    }
                    //是否开通特色楼盘
                    if (cityInfo.isOpenSpecialHouse()) {
                        setSpecialHouseOpen(true);
                    } else {
                        setSpecialHouseOpen(false);
                    }
                } else {
                    // With no listing type open, the list and its whole block are hidden, and no
                    // listing request is made.
                    mHomeNewRl.setVisibility(View.GONE);
                    mHomNewestHouse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                // On failure only the listing block is hidden. cityInfo keeps its previous flags.
                mHomNewestHouse.setVisibility(View.GONE);

                ToastUtils.show(activity, "获取城市信息失败!");
            }
        });
    }

    //定位成功之后从新定位之后请求城市数据
    private void onCityChanged(String defCode) {

        LogUtils.debug("----->:定位成功----change---" + cityChangeCount);
        if (cityChangeCount > 1 && defCode.equals("0431")) {
            isRealScreenLarger();
        }
        showLoading();
        ApiClient.getInstance().getCityInfo(defCode).subscribe(new ApiCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo result) {
                hideLoading();
                UserManager.getInstance().openHouseMap = result.isOpenHouseMap();
                UserManager.getInstance().centerX = result.getCenterX();
                UserManager.getInstance().centerY = result.getCenterY();
                LogUtils.i("----->:selectedCity2 = " + result.isOpenRentalHouse() + " 4 = " + result.isOpenSecondHouse());
                cityInfo = result;
                cityName = cityInfo.getCityName();
                mHomeCityName.setText(cityName);

                mNewestSecondHouseTitle.setVisibility(View.GONE);
                mNewestNewHouseTitle.setVisibility(View.GONE);
                mNewestRentalHouseTitle.setVisibility(View.GONE);

                SharedPrefs.put("citybean_isopenmap", result.isOpenHouseMap());
                SharedPrefs.put("isOpenOneClickSale", result.isOpenSellerHouse());

                lastClickedViewId = 0; //新城市: 已选中的标题也重新加载列表
                if (hasOpenedHouseType()) {
                    //开启房源列表
                    mHomeNewRl.setVisibility(View.VISIBLE);
                    mHomNewestHouse.setVisibility(View.VISIBLE);

                    //根据是否开通来判断显示的标题
                    if (cityInfo.isOpenSecondHouse()) {
                        mNewestSecondHouseTitle.setVisibility(View.VISIBLE);
                        onViewClicked(mNewestSecondHouseTitle);
                    }

                    if (cityInfo.isOpenNewHouse()) {
                        mNewestNewHouseTitle.setVisibility(View.VISIBLE);
                    }

                    if (cityInfo.isOpenRentalHouse()) {
                        mNewestRentalHouseTitle.setVisibility(View.VISIBLE);
                    }
                    //优先加载二手>新房>租房
                    if (!cityInfo.isOpenSecondHouse() && cityInfo.isOpenNewHouse()) {
                        onViewClicked(mNewestNewHouseTitle);
                    }
                    if (!cityInfo.isOpenSecondHouse() && !cityInfo.isOpenNewHouse() && cityInfo.isOpenRentalHouse()) {
                        onViewClicked(mNewestRentalHouseTitle);
                    }

                    //是否开通特色楼盘
                    if (cityInfo.isOpenSpecialHouse()) {
                        setSpecialHouseOpen(true);
                    } else {
                        setSpecialHouseOpen(false);
                    }
                } else {
                    mHomeNewRl.setVisibility(View.GONE);
                    mHomNewestHouse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                mHomNewestHouse.setVisibility(View.GONE);

                ToastUtils.show(activity, "获取城市信息失败!");
            }
        });

    }


    //请求最新预售楼盘
    private void loadPreSale() {
        ApiClient.getInstance().getPreSaleList(String.valueOf(1), String.valueOf(6), "").
                subscribe(new ApiCallback<PreSaleListResponse>() {
                    @Override
                    public void onSuccess(PreSaleListResponse result) {

                        isRefreshing = false;
                        hideLoading();

                        if (result == null) {
                            latestPreSaleAdapter.setPreSaleList((List) null);
                            llPreSale.setVisibility(View.GONE);
                            return;
                        }

                        List<PreSaleListResponse.PreSaleItem> propertyInfoList = result.getPropertyInfoList();
                        if (propertyInfoList != null && !propertyInfoList.isEmpty()) {
                            llPreSale.setVisibility(View.VISIBLE);
                        } else {
                            llPreSale.setVisibility(View.GONE);
                        }
                        latestPreSaleAdapter.setPreSaleList(propertyInfoList);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        // Only isRefreshing and the section are reset on failure. The adapter
                        // keeps whatever it showed before.
                        isRefreshing = false;
                        llPreSale.setVisibility(View.GONE);
                    }
                });
    }

    //取得我的物业数据
    private void loadMyProperty() {

        ApiClient.getInstance().getMyProperties("1", "10", "").subscribe(new ApiCallback<MyPropertyBean>() {

            @Override
            public void onSuccess(MyPropertyBean result) {
                hideLoading();
                if (result == null) {
                    return;
                }
                List<MyPropertyBean.Val> val = result.val;
                if (val == null || val.isEmpty()) {
                    showPropertyState(1);
                } else {
                    showPropertyState(0);
                    setupPropertyPager(val);
                }
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                showPropertyState(1);
            }
        });
    }

    /**
     * Raw-typed adapter for the shortcut row. Items arrive as Object and are cast to CategoryItem,
     * so only CategoryItem lists may be passed to setNewData.
     */
    private class NonCoreCategoryAdapter extends BaseQuickAdapter {

        private NonCoreCategoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
            super.onBindViewHolder((BaseViewHolder) holder, positions);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindCategory(holder, (CategoryItem) item);
        }

        /**
         * A hidden item is set to GONE and given width 0 so it takes no room in the horizontal
         * row. A visible one gets the shared categoryItemWidth.
         */
        protected void bindCategory(BaseViewHolder holder, CategoryItem categoryItem) {
            ImageView imageView = holder.getView(R.id.iv_non_core);
            imageView.setImageResource(categoryItem.getIconRes());
            holder.setText(R.id.tv_non_core, mContext.getString(categoryItem.getTextRes()));

            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_item_non_core);
            if (categoryItem.isVisibleItem()) {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.getLayoutParams().width = categoryItemWidth;
            } else {
                linearLayout.setVisibility(View.GONE);
                linearLayout.getLayoutParams().width = 0;
            }
        }
    }

    /**
     * A new adapter is made on each load. Existing page listeners are cleared before the new one
     * is added so repeated loads do not stack listeners over stale lists. The indicator ignores
     * the last position, so its dots count only the property pages.
     */
    private void setupPropertyPager(final List<MyPropertyBean.Val> propertys) {
        ViewPagerAdapter adapters = new ViewPagerAdapter(getContext(), propertys, true);
        vpProperty.setAdapter(adapters);
        vpProperty.clearOnPageChangeListeners();
        mCirclePageIndicator.setIgnoreLastPosition(true);
        mCirclePageIndicator.setViewPager(vpProperty);

        vpProperty.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping on past the last property by more than 20% of a page, while the pending
                // flag is set, opens the full property list once, and clearing the flag stops a
                // second launch. For example, with 3 properties, position 2 and an offset of 0.3
                // trigger it.
                if (position == propertys.size() - 1 && positionOffset > 0.2 && pendingOpenMyProperty) {
                    startActivity(new Intent(getActivity(), MyProperty3Activity.class));
                    pendingOpenMyProperty = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPropertyPage = position;
                // Reaching the page just past the last property also opens the list, then snaps
                // back to the last property so the pager never rests there.
                if (position == propertys.size()) {
                    startActivity(new Intent(getActivity(), MyProperty3Activity.class));
                    pendingOpenMyProperty = false;
                    vpProperty.setCurrentItem(propertys.size() - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // True only while the pager settles with the last property as the current page.
                // Any other state or page clears it.
                pendingOpenMyProperty = (state == ViewPager.SCROLL_STATE_SETTLING && currentPropertyPage == propertys.size() - 1);
            }
        });
    }

    /**
     * State 0 shows the property title, the pager and the add button and hides the sell/rent
     * shortcuts. State 1 does the reverse. Both hide llAddItNow, and any other value changes
     * nothing.
     */
    private void showPropertyState(int type) {
        switch (type) {
            case 0://添加物业按钮
                flPropertyTitle.setVisibility(View.VISIBLE);
                flProperty.setVisibility(View.VISIBLE);
                llAddProperty.setVisibility(View.VISIBLE);
                llSaleAndRentHouse.setVisibility(View.GONE);
                llAddItNow.setVisibility(View.GONE);

                break;
            case 1://一键售屋||一键租房
                flPropertyTitle.setVisibility(View.GONE);
                flProperty.setVisibility(View.GONE);
                llAddProperty.setVisibility(View.GONE);
                llSaleAndRentHouse.setVisibility(View.VISIBLE);
                llAddItNow.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }


    /**
     * Sends the city code and the fixed page number and size as strings. An empty result or an
     * error hides the title, the list and their container together.
     */
    private void loadRecommendHouses() {
        ApiClient.getInstance().getRecommendHouses(UserManager.getInstance().getCityCode(), "" + recommendPageNo, "" + recommendPageSize)
                .subscribe(new ApiCallback<RecommendHouseListResponse>() {
                    @Override
                    public void onSuccess(RecommendHouseListResponse result) {
                        //加载接口成功 没有推荐楼盘
                        if (result == null || result.val == null || result.val.size() < 1) {
                            llRecommend.setVisibility(View.GONE);
                            mRecHouseTitle.setVisibility(View.GONE);
                            mHomeRecRl.setVisibility(View.GONE);
                            return;
                        }

                        //显示推荐栏，设置数据
                        llRecommend.setVisibility(View.VISIBLE);
                        mRecHouseTitle.setVisibility(View.VISIBLE);
                        mHomeRecRl.setVisibility(View.VISIBLE);
                        // The three views are shown again before the data is set, so a section
                        // hidden by an earlier empty load comes back.
                        recommendAdapter.setRecommendHouses(result.val);
                    }

                    @Override
                    public void onError(ApiError.ApiException e) {
                        llRecommend.setVisibility(View.GONE);
                        mRecHouseTitle.setVisibility(View.GONE);
                        mHomeRecRl.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * A null result becomes an empty list through fromNewHouseItems, so showHouses then shows the
     * empty layout.
     */
    private void loadNewHouseList() {
        showLoading();
        ApiClient.getInstance().getNewHouseList(UserManager.getInstance().getCityCode()).subscribe(new ApiCallback<List<NewHouseItem>>() {
            @Override
            public void onSuccess(List<NewHouseItem> result) {
                hideLoading();
                isRefreshing = false;
                newHouseAdapter.showHouses(HouseItem.fromNewHouseItems(result));
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                isRefreshing = false;
                newHouseAdapter.showHouses(emptyHouseList);
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads the second-hand list and maps it to HouseItem rows, which carry total and unit prices.
     */
    private void loadSecondHouseList() {

        showLoading();
        ApiClient.getInstance().getSecondHouseList(UserManager.getInstance().getCityCode()).subscribe(new ApiCallback<List<SaleHouseItem>>() {
            @Override
            public void onSuccess(List<SaleHouseItem> result) {
                if (result == null) {
                    return;
                }
                isRefreshing = false;
                hideLoading();
                newHouseAdapter.showHouses(HouseItem.fromSaleItems(result));
            }

            @Override
            public void onError(ApiError.ApiException e) {
                isRefreshing = false;
                hideLoading();
                newHouseAdapter.showHouses(emptyHouseList);
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads rental houses. fromRentalItems leaves totalPriceText null, so the rows show only the
     * monthly rent.
     */
    private void loadRentalHouseList() {
        showLoading();
        ApiClient.getInstance().getRentalHouseList(UserManager.getInstance().getCityCode()).subscribe(new ApiCallback<List<RentalHouseItem>>() {
            @Override
            public void onSuccess(List<RentalHouseItem> result) {
                isRefreshing = false;
                hideLoading();
                newHouseAdapter.showHouses(HouseItem.fromRentalItems(result));
            }

            @Override
            public void onError(ApiError.ApiException e) {
                isRefreshing = false;
                hideLoading();
                newHouseAdapter.showHouses(emptyHouseList);
                e.printStackTrace();
            }
        });
    }

    //新房，二手房，租房有一个开通
    private boolean hasOpenedHouseType() {
        // True when at least one of second-hand, new-house or rental listings is open for the
        // city.
        return cityInfo.isOpenSecondHouse() || cityInfo.isOpenNewHouse() || cityInfo.isOpenRentalHouse();
    }


    /**
     * Turns off only vertical scrolling. Horizontal scrolling is inherited, which is why the
     * recommend strip still scrolls sideways.
     */
    private class NonScrollLinearLayoutManager extends LinearLayoutManager {
        NonScrollLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    //分类导航点击回调
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (SharedPrefs.get("field_location_city_code").length() != 0 && !SharedPrefs.get("field_location_city_code").equals("0431")) {
            switch (position) {
                case 0:
                    //特色楼盘
                    if (cityInfo.isOpenSpecialHouse()) {
                        SpecialHouseListActivity.start(activity, "");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                // Positions 1 and 2 (office building and shop) always show the not-open toast,
                // whatever the city flags.
                case 1:
                    ToastUtils.show(activity, "该城市暂未开通!");
                    break;
                case 2:
                    ToastUtils.show(activity, "该城市暂未开通!");
                    break;
                case 3:
                    //智能找房
                    if (cityInfo.isOpenIntelligent()) {
                        CommonWebViewActivity.startWithUrl(getActivity(), "/my/helpSearch");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                case 4:
                    //金牌号
                    if (cityInfo.isOpenService()) {
                        CommonWebViewActivity.startWithUrlAndTitle(activity, AGENT_GOLDEN_PATH, "");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                case 5:
                    //房产顾问
                    if (cityInfo.isOpenConsultant()) {
                        CommonWebViewActivity.startWithUrlAndTitle(activity, EXPERT_PATH, "");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                default:
                    break;

            }
        } else {
            switch (position) {
                case 0:
                    //地图找房
                    if (cityInfo.isOpenHouseMap()) {
                        MapFindHouseActivity.start(activity, "SECOND_HOUSE");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;

                case 1:
                    //智能找房
                    if (cityInfo.isOpenIntelligent()) {
                        CommonWebViewActivity.startWithUrl(getActivity(), "/my/helpSearch");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                case 2:
                    //金牌号
                    if (cityInfo.isOpenService()) {
                        CommonWebViewActivity.startWithUrlAndTitle(activity, AGENT_GOLDEN_PATH, "");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                    break;
                case 3:
                    // Builds a signed link for the logged-in user: the nickname is URL-encoded,
                    // and the digest is md5 of (md5 of mobile plus millisecond timestamp) plus
                    // SECRET. Mobile, time and digest are sent together. A guest is sent to the
                    // login screen.
                    if (UserManager.getInstance().isLoggedIn) {
                        long timestamp = System.currentTimeMillis();
                        String uname = DisplayUtils.encodeUrl(PhoneUtils.getNickname());
                        String phone = SharedPrefs.getUser().getMobile();
                        String SECRET = "YOUR_DIGEST_SALT";
                        String str = SharedPrefs.getUser().getMobile() + timestamp;
                        String dataDigest = PhoneUtils.md5(PhoneUtils.md5(str) + SECRET);
                        CommonWebViewActivity.startWithUrlAndTitle(activity, "http://ask.example/user/public/toautouser.html?" + "nickname=" + uname + "&" + "mobile=" + phone + "&time=" + timestamp + "&data_digest=" + dataDigest, "");
                    } else {
                        startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }

    }


    //回调处理
    @OnClick({R.id.home_search, R.id.home_city_name, R.id.home_sale_house, R.id.home_rent_house,
            R.id.home_second_house_tv, R.id.home_rent_house_tv, R.id.home_new_house_tv, R.id.newest_second_house_title,
            R.id.newest_new_house_title, R.id.newest_rental_house_title, R.id.ll_add_property, R.id.tv_aad_it_now, R.id.ll_view_all, R.id.tv_meijia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_city_name:
                //选择城市
                SelectCityBottomSheetFragment.
                        newInstance(cityName).
                        setOnCitySelectedListener(new SelectCityBottomSheetFragment.OnCitySelectedListener() {
                            @Override
                            public void onCitySelected(String cityName, String code) {
                                mHomeCityName.setText(cityName);
                                HomePageFragment.this.cityName = cityName;
                                UserManager.getInstance().switchCity(code);
                            }
                        }).show(getChildFragmentManager(), "city_select");
                break;
            case R.id.home_new_house_tv:
                if (cityInfo.isOpenNewHouse()) {
                    NewHouseHomeActivity.start(activity);
                } else {
                    ToastUtils.show(activity, "该城市暂未开通!");
                }
                break;
            case R.id.home_second_house_tv:
                if (cityInfo.isOpenSecondHouse()) {
                    RentAndSecondHouseListActivity.startByBuilding(activity, "", 0);
                } else {
                    ToastUtils.show(activity, "该城市暂未开通!");
                }
                break;
            case R.id.home_rent_house_tv:
                if (cityInfo.isOpenRentalHouse()) {
                    RentAndSecondHouseListActivity.startByBuilding(activity, "", 1);
                } else {
                    ToastUtils.show(activity, "该城市暂未开通!");
                }
                break;
            // Requires a logged-in user with a bound mobile before checking the city's sell flag.
            // The publish-way sheet is created once and reused.
            case R.id.home_sale_house:
                //出售房屋
                if (checkLoginAndBindMobile()) {
                    if (cityInfo.isOpenToSell()) {
                        if (publishWayFragment == null) {
                            publishWayFragment = SelectPublishWayFragment.newInstance();
                        }
                        publishWayFragment.show(getChildFragmentManager(), "pub_way_select");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                }
                break;
            case R.id.home_rent_house:
                //出租房屋
                if (checkLoginAndBindMobile()) {
                    if (cityInfo.isOpenToRental()) {
                        PublishRentHouseActivity.start(getActivity(), "");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                }
                break;
            case R.id.home_search:
                // Search is a web page keyed by the current city code.
                CommonWebViewActivity.startWithUrl(getActivity(), "/search/" + UserManager.getInstance().getCityCode());
                break;
            case R.id.newest_second_house_title:
                // currentTab changes even when the list is not reloaded, so the next
                // pull-to-refresh fetches this tab.
                currentTab = TAB_SECOND_HAND;
                if (lastClickedViewId != view.getId()) {
                    //设置点击选中项字体颜色
                    mNewestSecondHouseTitle.setTextColor(getResources().getColor(R.color.color_base));
                    mNewestNewHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    mNewestRentalHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    loadSecondHouseList();
                }
                break;
            case R.id.newest_new_house_title:
                currentTab = TAB_NEW_HOUSE;
                if (lastClickedViewId != view.getId()) {
                    //设置点击选中项字体颜色
                    mNewestNewHouseTitle.setTextColor(getResources().getColor(R.color.color_base));
                    mNewestSecondHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    mNewestRentalHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    loadNewHouseList();
                }
                break;
            case R.id.newest_rental_house_title:
                currentTab = TAB_RENTAL;
                if (lastClickedViewId != view.getId()) {
                    //设置点击选中项字体颜色
                    mNewestRentalHouseTitle.setTextColor(getResources().getColor(R.color.color_base));
                    mNewestNewHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    mNewestSecondHouseTitle.setTextColor(getResources().getColor(R.color.color_676d76));
                    loadRentalHouseList();
                }
                break;
            // Both add buttons share this handling: guests go to login, and logged-in users get
            // the add sheet, created once and reused.
            case R.id.ll_add_property:
                //添加物业
            case R.id.tv_aad_it_now:
                //立即添加
                if (!UserManager.getInstance().isLoggedIn) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    if (addHouseFragment == null) {
                        addHouseFragment = SelectAddHouseFragment.newInstance();
                    }
                    addHouseFragment.show(getChildFragmentManager(), "add_way_select");
                }
                break;
            case R.id.ll_view_all:
                PreSaleActivity.start(getActivity());
                break;
            // Mirrors the shortcut choice: for a non-empty code other than "0431" the button opens
            // map search when the city allows it. Otherwise it opens a fixed external web page.
            case R.id.tv_meijia:
                //假设为0431城市跳转链接 不是就跳地图
                if (!SharedPrefs.get("field_location_city_code").equals("0431") && SharedPrefs.get("field_location_city_code").length() != 0) {
                    if (cityInfo.isOpenHouseMap()) {
                        MapFindHouseActivity.start(activity, "SECOND_HOUSE");
                    } else {
                        ToastUtils.show(activity, "该城市暂未开通!");
                    }
                } else {
                    CommonWebViewActivity.startWithUrl(activity, "https://h5.youzan.com/v2/home?kdt_id=YOUR_KDT_ID&reft=1546822331941&spm=fake.0&oid=YOUR_OID");
                }
                break;
            default:
                break;
        }
        lastClickedViewId = view.getId();
    }


    private void setSpecialHouseOpen(boolean open) {
    }


    /**
     * Display model for one shortcut. Its setters return this so initView can build items in one
     * chained expression.
     */
    private class CategoryItem {
        private int iconRes;
        private int textRes;
        private boolean visible;

        public boolean isVisibleItem() {
            return visible;
        }

        public CategoryItem setVisibleItem(boolean visibleItem) {
            visible = visibleItem;
            return this;
        }

        private int getIconRes() {
            return iconRes;
        }

        private CategoryItem setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        private int getTextRes() {
            return textRes;
        }

        private CategoryItem setTextRes(int textRes) {
            this.textRes = textRes;
            return this;
        }

    }

    //未登录跳登录，未绑定手机跳绑定
    private boolean checkLoginAndBindMobile() {
        if (UserManager.getInstance().isLoggedIn) {
            if (StringUtils.isEmpty(SharedPrefs.getUser().getMobile())) {
                startActivity(new Intent(getActivity(), BindMobileActivity.class));
            } else {
                return true;
            }
        } else {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
        return false;
    }


    /**
     * Receives EventBus messages, which isEventBusEnabled turns on. Only REFRESH matters here, and
     * it reloads the property section. Other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.type) {
            case REFRESH:
                loadMyProperty();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible for a logged-in user, the chat client is logged in
        // again with the stored session id if it has dropped its connection.
        if (!hidden) {
            if (UserManager.getInstance().isLoggedIn) {
                if (!EMClient.getInstance().isConnected()) {
                    ChatHelper.login(SharedPrefs.get("sessionId"));
                }
            }
        }
    }

    /**
     * Recommended buildings always open the new-house detail path, because TAB_NEW_HOUSE is fixed
     * as the type and buildingId is the key.
     */
    private class RecommendHouseAdapter extends BaseQuickAdapter<RecommendHouseListResponse.RecommendHouseItem, BaseViewHolder> {
        BaseQuickAdapter.OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendHouseListResponse.RecommendHouseItem house =
                        getItem(position);
                if (house == null) {
                    return;
                }
                CommonWebViewActivity.startWithUrl(mContext, buildDetailUrl(TAB_NEW_HOUSE, "" + house.buildingId));
            }
        };

        RecommendHouseAdapter(int layoutResId) {
            super(layoutResId);
            this.setOnItemClickListener(itemClickListener);
        }

        void setRecommendHouses(List<RecommendHouseListResponse.RecommendHouseItem> data) {
            setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendHouseListResponse.RecommendHouseItem item) {
            ImageLoader.with(mContext)
                    .centerCrop()
                    .placeholder(R.drawable.home_house_default)
                    .load(item.logoPic)
                    .into((ImageView) helper.getView(R.id.new_rl_img));
            helper.setText(R.id.new_rl_tx1, item.buildingName);
            // A price of 0 or less shows "待定". Otherwise it shows the average price, so 12000
            // becomes "楼盘均价 12000元/㎡".
            helper.setText(R.id.new_rl_tx2, item.price <= 0 ? "待定" : "楼盘均价 " + item.price + "元/㎡");
        }
    }

    /**
     * Maps a listing type to its detail path and appends the key. For example, (TAB_SECOND_HAND,
     * "88") gives "/secondHandHouse/detail/88". An unknown type yields just the key, and an empty
     * key yields just the path.
     */
    private String buildDetailUrl(int type, String primaryKey) {
        String url = "";
        if (type == TAB_RENTAL) {
            url = "/rentHouse/detail/";
        } else if (type == TAB_SECOND_HAND) {
            url = "/secondHandHouse/detail/";
        } else if (type == TAB_NEW_HOUSE) {
            url = "/newHouse/detail/";
        }
        return url + emptyIfNull(primaryKey);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "".
     */
    static String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Shared row model for all three listing tabs, so one adapter can show them. Each factory
     * fills only the fields its source has. Fields left null, such as totalPriceText outside
     * second-hand, change how convert lays out the row.
     */
    private static class HouseItem {

        int itemType;// 1 新房 2 二手 3 租房
        String houseId;

        String imageUrl;
        String title;
        String subtitle;
        List<String> tags;

        String saleStatus;
        String totalPriceText;
        String unitPriceText;
        String managerType;

        boolean needAssessment;
        boolean verified;

        /**
         * A null input list gives an empty list. The subtitle is HTML for Html.fromHtml in
         * convert. For example, canton "East" and 5 followers give "East/近三个月<font
         * color='#ff3b80'>5</font>人关注". Any price string that starts with "0" shows as "待定".
         */
        static List<HouseItem> fromNewHouseItems(List<NewHouseItem> houses) {
            List<HouseItem> houseItems = new ArrayList<>();
            for (int i = 0; houses != null && i < houses.size(); i++) {
                HouseItem houseItem = new HouseItem();
                houseItem.tags = new ArrayList<>(4);
                NewHouseItem item = houses.get(i);
                houseItem.title = emptyIfNull(item.name);
                houseItem.subtitle = concatIfNotEmpty(item.canton, "/") +
                        "近三个月<font color='#ff3b80'>" + item.attentionCount + "</font>人关注";
                if (item.featureArr != null && item.featureArr.size() > 0) {
                    houseItem.tags.addAll(item.featureArr);
                }
                String priceString = emptyIfNull(item.price);
                houseItem.unitPriceText = TextUtils.isEmpty(priceString) || priceString.startsWith("0")
                        ? "待定"
                        : (item.price + "元/㎡");
                houseItem.managerType = emptyIfNull(item.managerType);
                houseItem.saleStatus = emptyIfNull(item.salesStatus);
                houseItem.itemType = TAB_NEW_HOUSE;
                houseItem.houseId = "" + item.id;
                houseItem.imageUrl = emptyIfNull(item.logoPic);
                houseItems.add(houseItem);
            }
            return houseItems;
        }

        /**
         * The subtitle joins only the known parts. For example, 3 bedrooms, 2 halls, 1 toilet,
         * area 89, orientation "S", canton "East" and estate "Park" give "3室2厅1卫/89㎡/S/East/Park".
         * Zero counts and empty strings drop out. A total price at or below 0 becomes "待定", and
         * any other value gets "万".
         */
        static List<HouseItem> fromSaleItems(List<SaleHouseItem> houses) {
            List<HouseItem> houseItems = new ArrayList<>();
            for (int i = 0; houses != null && i < houses.size(); i++) {
                HouseItem houseItem = new HouseItem();
                houseItem.tags = new ArrayList<>(4);
                SaleHouseItem item = houses.get(i);
                houseItem.title = item.houseName;
                houseItem.needAssessment = item.needAssessment;
                houseItem.verified = item.verifyStatus;
                houseItem.subtitle = prefixIfPositive(item.bedroom, "室") + prefixIfPositive(item.hall, "厅") +
                        prefixIfPositive(item.toilet, "卫/") + prefixIfPositive(item.houseArea, "㎡/") +
                        concatIfNotEmpty(item.orientationName, "/") +
                        concatIfNotEmpty(item.cantonName, "/") + emptyIfNull(item.estateName);
                if (item.featureList != null && item.featureList.size() > 0) {
                    houseItem.tags.addAll(item.featureList);
                }
                houseItem.unitPriceText = item.houseUnitPrice <= 0 ? "待定" : (item.houseUnitPrice + "元/㎡");
                houseItem.totalPriceText = Double.valueOf(item.salePrice).doubleValue() <= 0.0 ? "待定" : (item.salePrice + "万");
                houseItem.itemType = TAB_SECOND_HAND;
                houseItem.houseId = "" + item.id;
                houseItem.imageUrl = item.houseImageUrl;
                houseItems.add(houseItem);
            }
            return houseItems;
        }

        /**
         * The tags always start with the rental mode and the fitment, and empty strings are still
         * added. At most the first feature follows, so a rental row has two or three tags. A rent
         * at or below 0 shows as "待定", and any other value shows as the rent plus "元/月".
         */
        static List<HouseItem> fromRentalItems(List<RentalHouseItem> houses) {
            List<HouseItem> houseItems = new ArrayList<>();
            for (int i = 0; houses != null && i < houses.size(); i++) {
                HouseItem houseItem = new HouseItem();
                houseItem.tags = new ArrayList<>(3);
                RentalHouseItem item = houses.get(i);
                houseItem.title = emptyIfNull(item.houseName);
                houseItem.subtitle = prefixIfPositive(item.houseTypeRoom, "室") + prefixIfPositive(item.houseTypeHall, "厅") +
                        prefixIfPositive(item.houseTypeWei, "卫/") + prefixIfPositive(item.area, "㎡/") +
                        concatIfNotEmpty(item.orientation, "/") +
                        concatIfNotEmpty(item.canton, "/") + emptyIfNull(item.buildingName);
                houseItem.tags.add(emptyIfNull(item.rentalMode));
                houseItem.tags.add(emptyIfNull(item.fitment));// 室内条件
                if (item.featureList != null && item.featureList.size() > 0) {
                    houseItem.tags.add(item.featureList.get(0));
                }
                houseItem.unitPriceText = item.rentPrice == 0 || item.rentPrice < 0
                        ? "待定"
                        : item.rentPrice + "元/月";
                houseItem.itemType = TAB_RENTAL;
                houseItem.houseId = "" + item.id;
                houseItem.imageUrl = emptyIfNull(item.cover);
                houseItems.add(houseItem);
            }
            return houseItems;
        }
    }

    /**
     * Shows the mapped listing rows for all three tabs. A click opens the detail page built from
     * the row's type and id.
     */
    private class HomeNewHouseAdapter extends BaseQuickAdapter<HouseItem, BaseViewHolder> {
        BaseQuickAdapter.OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HouseItem houseItem = getItem(position);
                if (houseItem == null) {
                    return;
                }
                String url = buildDetailUrl(houseItem.itemType, houseItem.houseId);
                CommonWebViewActivity.startWithUrl(mContext, url);
            }
        };

        HomeNewHouseAdapter(int layoutResId) {
            super(layoutResId);
            this.setOnItemClickListener(itemClickListener);
        }

        /**
         * Sets the empty layout before swapping in null or empty data, so the list shows the
         * placeholder instead of nothing.
         */
        void showHouses(List<HouseItem> data) {
            if (data == null || data.size() < 1) {
                setEmptyView(R.layout.item_house_source_empty);
            }
            setNewData(data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HouseItem item) {
            ImageLoader.with(mContext)
                    .centerCrop()
                    .placeholder(R.drawable.home_house_default)
                    .load(item.imageUrl)
                    .into((ImageView) helper.getView(R.id.new_rl_img));
            helper.setVisible(R.id.need_assess_report_tv, item.needAssessment);
            helper.setText(R.id.new_rl_house_name, item.title);
            helper.setText(R.id.rec_rl_attention, Html.fromHtml(item.subtitle));

            // reset tags
            List<String> tags = item.tags;
            helper.setVisible(R.id.new_rl_room_type1, false);
            helper.setVisible(R.id.new_rl_room_type2, false);
            helper.setVisible(R.id.new_rl_room_type3, false);
            helper.setVisible(R.id.new_rl_room_type4, false);
            helper.setVisible(R.id.verifyStatus, item.verified);

            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (i == 0) {
                    CustomTextView roomType1 = helper.getView(R.id.new_rl_room_type1);
                    styleRoomTag(i, item.itemType, roomType1);
                    roomType1.setVisibility(View.VISIBLE);
                    roomType1.setText(tags.get(0));
                } else if (1 == i) {
                    CustomTextView roomType2 = helper.getView(R.id.new_rl_room_type2);
                    styleRoomTag(i, item.itemType, roomType2);
                    roomType2.setVisibility(View.VISIBLE);
                    roomType2.setText(tags.get(1));
                } else if (2 == i) {
                    CustomTextView roomType3 = helper.getView(R.id.new_rl_room_type3);
                    styleRoomTag(i, item.itemType, roomType3);
                    roomType3.setVisibility(View.VISIBLE);
                    roomType3.setText(tags.get(2));
                }
            }

            if (!TextUtils.isEmpty(item.saleStatus)) {
                helper.setVisible(R.id.new_rl_state, true);
                helper.setText(R.id.new_rl_state, item.saleStatus);
            } else {
                helper.setVisible(R.id.new_rl_state, false);
            }
            // managerType is split on "-" and its first two parts are joined with "/": "A-B" gives
            // "A/B", "A" stays "A", and "A-B-C" gives "A/B".
            if (!TextUtils.isEmpty(item.managerType)) {
                String[] types = item.managerType.split("-");
                String typeText = types.length > 1 ? (types[0] + "/" + types[1]) : types[0];
                helper.setVisible(R.id.new_rl_house_type, true);
                helper.setText(R.id.new_rl_house_type, typeText);
            } else {
                helper.setVisible(R.id.new_rl_house_type, false);
            }

            helper.setVisible(R.id.new_rl_room_price2, true);
            // Second-hand rows have a total price, shown first, with the unit price second. Other
            // rows hide the second field and put their unit or rent price in the first.
            if (!TextUtils.isEmpty(item.totalPriceText)) {
                helper.setVisible(R.id.new_rl_room_price1, true);
                helper.setText(R.id.new_rl_room_price1, item.totalPriceText);
                helper.setText(R.id.new_rl_room_price2, item.unitPriceText);

            } else {
                helper.setVisible(R.id.new_rl_room_price2, false);
                helper.getView(R.id.new_rl_room_price2).setVisibility(View.GONE);
                helper.setText(R.id.new_rl_room_price1, item.unitPriceText);
            }
        }
    }

    //根据房源类型和标签位置设置标签的背景、样式和文字颜色
    private void styleRoomTag(int index, int houseType, CustomTextView customTextView) {
        customTextView.update(
                getResources().getColor(
                        houseType == 1 ?
                                R.color.color_babdc1 : (houseType == 2
                                ? R.color.color_eefffb
                                : (0 == index
                                ? R.color.color_eefffb
                                : (1 == index
                                ? R.color.color_f4faff
                                : R.color.color_fff8f7)))),
                houseType == 1
                        ? Paint.Style.STROKE
                        : Paint.Style.FILL,
                getResources().getColor(
                        houseType == 1
                                ? R.color.color_babdc1
                                : (houseType == 2
                                ? R.color.color_2dcab7
                                : (0 == index
                                ? R.color.color_2dcab7
                                : (1 == index
                                ? R.color.color_4a98ed
                                : R.color.color_fc644f)))));
    }
}
