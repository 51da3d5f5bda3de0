/*
 * Shows a paged two-column list of presale projects, optionally filtered by a building name passed
 * in the starting intent or a later one. initView sets up the grid, the adapter, and the load-more
 * and pull-to-refresh listeners, then loads page 1. Each later page comes from the adapter's
 * load-more callback, which bumps pageIndex before calling loadData. loadData fetches a page
 * through ApiClient and either replaces the adapter data (page 1) or appends to propertyList
 * (later pages). pageIndex, propertyList and buildingName are shared by all these paths.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.PreSaleListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售盘
 */
public class PreSaleActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Intent extra key under which the building-name filter travels from startWithBuildingName to
     * initView and onNewIntent.
     */
    private static final String KEY_BUILDING_NAME = "building_name";
    @BindView(R.id.srl_pre_sale)
    SwipeRefreshLayout srlPreSale;
    /**
     * 1-based page number sent to the server; reset to 1 on refresh and on a new building name.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Backing list given to the adapter; replaced on page 1 and appended to on later pages.
     */
    private List<PreSaleListResponse.PreSaleItem> propertyList = new ArrayList<>();
    @BindView(R.id.rv_pre_sale)
    RecyclerView rvLatestPreSale;
    @BindView(R.id.pre_house_title_search)
    LinearLayout preHouseTitleSearch;
    private LatestPreSaleAdapter2 adapter;
    private String buildingName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_sale;
    }

    /**
     * 启动方法
     *
     * @param activity activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PreSaleActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The list shows the presale licences of the projects with this name.
     */
    public static void startWithBuildingName(Activity activity, String buildingName) {
        Intent intent = new Intent(activity, PreSaleActivity.class);
        intent.putExtra(KEY_BUILDING_NAME, buildingName);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // Every item takes one of the two spans, so items sit two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvLatestPreSale.setLayoutManager(gridLayoutManager);
        adapter = new LatestPreSaleAdapter2(R.layout.item_latest_presale2, propertyList);
        rvLatestPreSale.setAdapter(adapter);
        // Called by the adapter when the list nears its end; e.g. after page 1 it bumps pageIndex
        // to 2 and asks for the next 15 items.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex += 1;
                loadData();
            }
        }, rvLatestPreSale);
        adapter.setOnItemClickListener(this);
        srlPreSale.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so a load-more request does not run
                // alongside the page-1 reload; loadData turns it back on after a non-null answer.
                adapter.setEnableLoadMore(false);
                pageIndex = 1;
                loadData();
                // The refresh spinner is hidden right away rather than when the answer arrives;
                // the reload continues in the background.
                srlPreSale.setRefreshing(false);
            }
        });
        // A missing extra leaves buildingName null, and it is passed as such to the request.
        buildingName = getIntent().getStringExtra(KEY_BUILDING_NAME);
        showLoading();
        loadData();
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Only the back icon is handled; it closes the page.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list reloads only when the new intent carries a building name. Loading restarts at
        // page 1.
        if (intent.getStringExtra(KEY_BUILDING_NAME) != null) {
            buildingName = intent.getStringExtra(KEY_BUILDING_NAME);
            pageIndex = 1;
            loadData();
        }
    }

    private void loadData() {
        // Page number and size are sent as strings; e.g. page 3 of size 15 becomes "3" and "15".
        ApiClient.getInstance().getPreSaleList(String.valueOf(pageIndex), String.valueOf(pageSize), buildingName)
                .subscribe(new ApiCallback<PreSaleListResponse>() {
                    @Override
                    public void onSuccess(PreSaleListResponse response) {
                        hideLoading();
                        // A null response empties the list whatever the page.
                        if (response == null) {
                            propertyList = null;
                            adapter.setNewData(propertyList);
                            return;
                        }
                        // Page 1 replaces the whole list; a missing or empty list shows no items.
                        if (pageIndex == 1) {
                            if (response.getPropertyInfoList() == null || response.getPropertyInfoList().size() <= 0) {
                                propertyList = null;
                                adapter.setNewData(propertyList);
                            } else {
                                propertyList = response.getPropertyInfoList();
                                adapter.setNewData(propertyList);
                            }
                        } else {
                            // Later pages are appended to the list the adapter already shows,
                            // after which the adapter redraws and finishes its load-more state; an
                            // empty page marks the end of the list instead.
                            if (response.getPropertyInfoList() != null && response.getPropertyInfoList().size() > 0) {
                                propertyList.addAll(response.getPropertyInfoList());
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        // Reached for each non-null response, so load-more turned off by a refresh
                        // is enabled again here.
                        adapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onError(ApiError.ApiException apiException) {
                        // On failure the loading view is hidden, the server message is shown as a
                        // toast, and the adapter is told the list has ended.
                        hideLoading();
                        ToastUtils.show(PreSaleActivity.this, apiException.message);
                        adapter.loadMoreEnd();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Opens the listing form with the tapped item's project base id converted to a string.
        ListingFormMultiPreSaleActivity.start(this,
                String.valueOf(((PreSaleListResponse.PreSaleItem) baseQuickAdapter.getItem(i)).getProjectBaseId()), 0);
    }

    @OnClick(R.id.pre_house_title_search)
    void onTitleBtnClick(View view) {
        switch (view.getId()) {
            case R.id.pre_house_title_search:
                // The search page is a web page keyed by the current city code and opened with the
                // preHouse_history type.
                CommonWebViewActivity.startWithUrl(this, AppConfig.WEB_BASE_URL + "/search/" +
                        UserManager.getInstance().getCityCode() + "?type=preHouse_history");
                break;
        }
    }
}
