/*
 * Shows a paged list of buildings for one building or project id taken from the launch intent,
 * grouped under presale license title rows, together with a banner carousel and an optional
 * consultant call bar. initView reads the id and the mode, wires the adapter and the refresh
 * gesture, then fires three independent requests, and the mode decides which of two list endpoints
 * serves the pages. Both list loaders share the page counter and the items list with the adapter:
 * page 1 replaces the data, later pages append, and a failed later page rolls the counter back.
 * buildListingItems flattens each response into a title row followed by its building rows. Tapping
 * a building row opens its detail screen, and tapping a title's details view opens a presale info
 * dialog.
 */
package com.welronia.smartestate.android.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.config.AppConfig;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.BannerItem;
import com.welronia.smartestate.android.entry.BuildingDetail;
import com.welronia.smartestate.android.entry.ConsultantInfo;
import com.welronia.smartestate.android.entry.PreSaleBuildingResponse;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the item-click and child-click listener for its own ListingAdapter, so row taps are
 * routed back into this activity.
 */
public class ListingFormMultiPreSaleActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent extra key; the value may be a building id or a project id and is sent unchanged as
     * splitIds to every request made here.
     */
    public static final String EXTRA_BUILDING_ID_OR_PROJECT_ID = "buildingIdOrProjectID";
    /**
     * Intent extra key for the list mode; when it is missing, initView falls back to TYPE_NORMAL.
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * Any mode value other than TYPE_PRESALE selects the plain building list endpoint.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 预售证模式
     */
    public static final int TYPE_PRESALE = 1;

    @BindView(R.id.srl_listing_form)
    SwipeRefreshLayout srlListingForm;

    @BindView(R.id.rv_listing_form)
    RecyclerView rvListingForm;

    /**
     * Floating section overlay that FlowScrollListener slides up and relabels while the list
     * scrolls.
     */
    @BindView(R.id.fl_flow)
    View vFlow;

    /**
     * Text inside the floating overlay that shows the license number of the section currently at
     * the top.
     */
    @BindView(R.id.tv_building_no_title)
    TextView tvBuildingNo;
    private LinearLayoutManager layoutManager;

    private ListingAdapter adapter;

    /**
     * 1-based page index sent with each list request. Load-more increments it before the request
     * and refresh resets it to 1. onError decrements it only when it is above 1, so a failing page
     * 3 drops back to 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Backing list shared with the adapter. A page-1 load replaces the reference, later pages
     * append to it in place, and an empty or null response sets it to null.
     */
    private List<ListingItem> items = new LinkedList<>();
    private String buildingIdOrProjectId;
    /**
     * Read once in initView and consulted on every load to pick the endpoint.
     */
    private int listingType;

    private ImageView consultantImage;
    private TextView consultantNameText;
    private Button phoneButton;
    private LinearLayout bottomLayout;
    private Banner banner;

    /**
     * Header showing the project name, which buildListingItems takes from the first building of
     * each response.
     */
    LinearLayout headerLayout;
    TextView projectNameText;

    /**
     * Passes the mode through as given; the receiving side only compares it with TYPE_PRESALE.
     */
    public static void start(Activity activity, String buildingId, int type) {
        Intent intent = new Intent(activity, ListingFormMultiPreSaleActivity.class);
        intent.putExtra(EXTRA_BUILDING_ID_OR_PROJECT_ID, buildingId);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listing_form_multi_presale;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These consultant-bar and banner views are looked up by id here rather than through the
        // generated binding.
        consultantImage = findViewById(R.id.form_img);
        consultantNameText = findViewById(R.id.form_name);
        phoneButton = findViewById(R.id.form_phone);
        banner = findViewById(R.id.form_banner);
        bottomLayout = findViewById(R.id.form_bottom_layout);

        Intent intent = getIntent();
        // Without an intent the id stays null and the mode keeps its field default of 0, which
        // equals TYPE_NORMAL.
        if (intent != null) {
            buildingIdOrProjectId = intent.getStringExtra(EXTRA_BUILDING_ID_OR_PROJECT_ID);
            listingType = intent.getIntExtra(EXTRA_TYPE, TYPE_NORMAL);
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvListingForm.setLayoutManager(layoutManager);
        // The adapter gets the same list instance as items, so appending to items and notifying
        // the adapter shows new rows until a page-1 load swaps both.
        adapter = new ListingAdapter(items);
        rvListingForm.setAdapter(adapter);

        headerLayout = findViewById(R.id.ll_header);
        projectNameText = findViewById(R.id.tv_name);

        // Load-more advances page before requesting, so the request asks for the page after the
        // last one loaded.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                if (listingType != TYPE_PRESALE) {
                    loadBuildingList(buildingIdOrProjectId);
                } else {
                    loadPreSaleBuildingList(buildingIdOrProjectId);
                }
            }
        }, rvListingForm);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(R.layout.item_house_source_empty);
        // Refresh turns load-more off so a pending load-more cannot interleave with the page-1
        // reload; a successful reload turns it back on. The spinner is dismissed straight away,
        // not when the response arrives.
        srlListingForm.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setEnableLoadMore(false);
                page = 1;
                if (listingType != TYPE_PRESALE) {
                    loadBuildingList(buildingIdOrProjectId);
                } else {
                    loadPreSaleBuildingList(buildingIdOrProjectId);
                }
                srlListingForm.setRefreshing(false);
            }
        });
        // The loading indicator is hidden only by the list callbacks; the banner and consultant
        // requests never hide it.
        showLoading();
        // Banner and consultant requests send an empty split type with the id as splitIds.
        loadBanners("", buildingIdOrProjectId);
        loadConsultant("", buildingIdOrProjectId);
        if (listingType != TYPE_PRESALE) {
            loadBuildingList(buildingIdOrProjectId);
        } else {
            loadPreSaleBuildingList(buildingIdOrProjectId);
        }
    }

    /**
     * Bound to the back button by the generated binding; every other view id falls through and is
     * ignored.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the banner carousel from the server list, or hides it when there is no usable first
     * picture or the request fails.
     */
    private void loadBanners(String splitType, String splitIds) {
        ApiClient.getInstance().getBanners(splitType, splitIds).subscribe(new ApiCallback<List<BannerItem>>() {

            @Override
            public void onSuccess(List<BannerItem> bannerItemList) {
                // Only the first item's pic is checked. When it is missing or empty, the whole
                // banner is hidden even if later items have pictures. Each pic path is appended to
                // the image host (a setting).
                if (bannerItemList.size() > 0 && bannerItemList.get(0).getPic() != null && bannerItemList.get(0).getPic().length() > 0) {

                    List<String> banners = new ArrayList<>();

                    for (int i = 0; i < bannerItemList.size(); i++) {
                        banners.add(AppConfig.IMAGE_HOST + bannerItemList.get(i).getPic());
                    }
                    // Each successful load installs a fresh BannerImageLoader and restarts the
                    // carousel with the full URL list.
                    banner.setImageLoader(new BannerImageLoader()).setImages(banners).start();

                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                exception.printStackTrace();
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adapter that lets the banner library draw each page; Glide loads the full URL string built
     * in loadBanners.
     */
    public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Shows the consultant bar only when both flags equal 1; any other value, or an error, hides
     * it.
     */
    private void loadConsultant(String splitType, String splitIds) {
        ApiClient.getInstance().getConsultant(splitType, splitIds).subscribe(new ApiCallback<ConsultantInfo>() {
            @Override
            public void onSuccess(ConsultantInfo result) {

                if (result.getConfig_flag() == 1 && result.getEstate_consultant_flag() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);

                    // With no picture path, the image view is left as the layout defines it. The
                    // path is joined to the image host with a slash.
                    if (result.getEstate_consultant_pic() != null) {
                        ImageLoader.with(ListingFormMultiPreSaleActivity.this.activity).asBitmap()
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.my_defaultimage)
                                .load(AppConfig.IMAGE_HOST + "/" + result.getEstate_consultant_pic()).into(consultantImage);
                    }

                    consultantNameText.setText(result.getEstate_consultant_name());

                    // The listener captures this response and places a call-action intent to the
                    // sales line number, formed as a tel: URI, not to a per-consultant number.
                    phoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent phoneIntent = new Intent("android.intent.action.CALL");
                            phoneIntent.setData(Uri.parse("tel:" + result.getSales_line()));
                            startActivity(phoneIntent);
                        }
                    });
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                bottomLayout.setVisibility(View.GONE);
                exception.printStackTrace();
            }
        });
    }

    /**
     * Requests the current page with 15 rows per page from the plain building endpoint, sending
     * both numbers as strings.
     */
    private void loadBuildingList(String splitIds) {

        ApiClient.getInstance().getBuildingList(String.valueOf(page), String.valueOf(pageSize), splitIds).subscribe(new ApiCallback<PreSaleBuildingResponse>() {
            @Override
            public void onSuccess(PreSaleBuildingResponse result) {
                hideLoading();

                // A null response empties the list and returns early, so load-more is not
                // re-enabled on this path.
                if (result == null) {
                    items = null;
                    adapter.setNewData(items);
                    return;
                }

                // Page 1 replaces the data. An empty response clears it so the empty view set in
                // initView can show.
                if (page == 1) {
                    if (result.getBuildingInfos() != null && result.getBuildingInfos().size() > 0) {
                        items = buildListingItems(result.getBuildingInfos());
                        adapter.setNewData(items);
                    } else {
                        items = null;
                        adapter.setNewData(items);
                    }
                } else {
                    // Later pages append and finish the load-more spinner; an empty page calls
                    // loadMoreEnd, which stops further paging.
                    if (result.getBuildingInfos() != null && result.getBuildingInfos().size() > 0) {
                        items.addAll(buildListingItems(result.getBuildingInfos()));
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                // Re-enables paging that onRefresh switched off.
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                hideLoading();
                // A failed first page leaves page at 1 and only shows the toast.
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
                ToastUtils.show(ListingFormMultiPreSaleActivity.this, exception.message);
            }
        });
    }

    /**
     * Same paging and result handling as loadBuildingList, but requests the presale building
     * endpoint.
     */
    private void loadPreSaleBuildingList(String splitIds) {

        ApiClient.getInstance().getPreSaleBuildingList(String.valueOf(page), String.valueOf(pageSize), splitIds).subscribe(new ApiCallback<PreSaleBuildingResponse>() {
            @Override
            public void onSuccess(PreSaleBuildingResponse result) {
                hideLoading();

                if (result == null) {
                    items = null;
                    adapter.setNewData(items);
                    return;
                }

                if (page == 1) {
                    if (result.getBuildingInfos() != null && result.getBuildingInfos().size() > 0) {
                        items = buildListingItems(result.getBuildingInfos());
                        adapter.setNewData(items);
                    } else {
                        items = null;
                        adapter.setNewData(items);
                    }
                } else {
                    if (result.getBuildingInfos() != null && result.getBuildingInfos().size() > 0) {
                        items.addAll(buildListingItems(result.getBuildingInfos()));
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                adapter.setEnableLoadMore(true);
            }

            @Override
            public void onError(ApiError.ApiException exception) {
                hideLoading();
                if (page > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
                ToastUtils.show(ListingFormMultiPreSaleActivity.this, exception.message);
            }
        });
    }

    /**
     * Flattens buildings into rows. For example, building A with 3 license entries and building B
     * with none give title A, three building rows, title B and a placeholder row, which makes 6
     * rows. It also updates the project header on every call, including appended pages.
     */
    private List<ListingItem> buildListingItems(List<PreSaleBuildingResponse.BuildingInfo> buildingInfos) {

        List<ListingItem> listingItems = new ArrayList<>();

        if (buildingInfos != null && !buildingInfos.isEmpty()) {

            String projectName = buildingInfos.get(0).getProjectName();
            if (!TextUtils.isEmpty(projectName)){
                headerLayout.setVisibility(View.VISIBLE);
                projectNameText.setText(projectName);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < buildingInfos.size(); i++) {
                PreSaleBuildingResponse.BuildingInfo buildingInfo = buildingInfos.get(i);
                ListingItem titleItem = new ListingItem();
                // The title row carries the license number and license id that onItemChildClick
                // passes to the info dialog.
                titleItem.setItemType(0);
                titleItem.setLicenseNumber(buildingInfo.getPresaleLicenseNumber());
                titleItem.setPresaleLicenseId(buildingInfo.getPreSaleLicenseId());
                listingItems.add(titleItem);

                List<PreSaleBuildingResponse.BuildingInfo.LicenseInfo> licenseInfos = buildingInfo.getLicenseInfos();

                // A building without entries gets a placeholder row of type 0, so it uses the
                // title layout, and its "暂无" number makes onItemChildClick skip it.
                if (licenseInfos == null || licenseInfos.isEmpty()) {
                    ListingItem emptyItem = new ListingItem();
                    emptyItem.setItemType(0);
                    emptyItem.setLicenseNumber("暂无");
                    listingItems.add(emptyItem);
                } else {
                    for (int j = 0; j < licenseInfos.size(); j++) {
                        PreSaleBuildingResponse.BuildingInfo.LicenseInfo licenseInfo = licenseInfos.get(j);
                        ListingItem item = new ListingItem();
                        // Each entry becomes a type-1 row that carries the ids, counts and unit
                        // infos needed by the detail screen and the row layout.
                        item.setItemType(1);
                        item.setProjectId(licenseInfo.getProjectId());
                        item.setProjectBuildingId(licenseInfo.getProjectBuildingId());
                        item.setName(licenseInfo.getName());
                        item.setSaleCount(licenseInfo.getSaleCount());
                        item.setTotalNumber(licenseInfo.getTotalNumber());
                        item.setUnitInfos(licenseInfo.getUnitInfos());
                        listingItems.add(item);
                    }

                }
            }
        }
        return listingItems;
    }

    /**
     * Only type-1 building rows navigate; the detail screen also receives the activity-level id
     * from the intent.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ListingItem item = (ListingItem) adapter.getItem(position);

        if (item == null) return;
        if (item.getItemType() == 1) {
            BuildingDetailsActivity.start(this, item.getName(), item.getProjectBuildingId(), item.getUnitInfos(), buildingIdOrProjectId);
        }
    }

    /**
     * Fired by the tv_see_details view that convert registers on title rows; placeholder rows
     * marked "暂无" open nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ListingItem listingItem = (ListingItem) adapter.getItem(position);
        if (listingItem == null) return;

        if (!listingItem.getLicenseNumber().equals("暂无")) {
            PreSaleInfoDialog dialog = new PreSaleInfoDialog();
            // The dialog receives the presale license id, converted to a string, through
            // setBuildingId.
            dialog.setBuildingId(String.valueOf(listingItem.getPresaleLicenseId()));
            dialog.show(getSupportFragmentManager(), PreSaleInfoDialog.TAG);
        }
    }

    /**
     * Attaches a new FlowScrollListener and labels the floating overlay with the first row's
     * license number when rows exist.
     */
    private void updateHeader() {
        rvListingForm.addOnScrollListener(new FlowScrollListener());

        if (items != null && !items.isEmpty()) {
            tvBuildingNo.setText(items.get(0).getLicenseNumber());
            vFlow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表悬浮浮标
     */
    private class FlowScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Starts at -1 so the first onScrolled call always relabels the overlay.
         */
        private int lastFirstPosition = -1;
        private int flowHeight;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Measured when the scroll state changes, so it stays 0 until the first state change.
            flowHeight = vFlow.getMeasuredHeight();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Pushes the overlay up when the next row is a title entering it. With flowHeight 40
            // and the next title's top at 25, the overlay's y becomes -15; otherwise it is reset
            // to 0.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View next = layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
            if (next != null) {
                if (next.getTop() <= flowHeight && isHeaderItem(firstVisibleItemPosition + 1)) {
                    vFlow.setY(next.getTop() - flowHeight);
                } else {
                    vFlow.setY(0);
                }
            }
            // Relabels only when the first visible position changes. Positions index items
            // directly, and building rows have no license number, so the label keeps the number of
            // the last title passed.
            if (lastFirstPosition != firstVisibleItemPosition) {
                lastFirstPosition = firstVisibleItemPosition;
                String buildingNo = items.get(lastFirstPosition).getLicenseNumber();
                if (buildingNo == null || TextUtils.isEmpty(buildingNo)) return;
                tvBuildingNo.setText(buildingNo);
                vFlow.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Checks against TYPE_TITLE, which also matches placeholder rows because they use type 0.
         */
        private boolean isHeaderItem(int position) {
            return adapter.getItemViewType(position) == ListingItem.TYPE_TITLE;
        }
    }

    /**
     * One list row; its item type selects the layout, and only the fields for that row kind are
     * filled.
     */
    static class ListingItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

        public static final int TYPE_TITLE = 0;
        public static final int TYPE_ITEM = 1;
        /**
         * Type mapped in the adapter to a layout that shows the fixed text "暂无".
         */
        public static final int TYPE_EMPTY = 2;

        private int itemType;
        private String licenseNumber;

        private long presaleLicenseId;

        private long projectId;

        private long projectBuildingId;

        private String name;

        private int saleCount;

        private int totalNumber;

        private List<BuildingDetail.BuildingUnit.UnitInfo> unitInfos;

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public long getPresaleLicenseId() {
            return presaleLicenseId;
        }

        public long getProjectId() {
            return projectId;
        }

        public long getProjectBuildingId() {
            return projectBuildingId;
        }

        public String getName() {
            return name;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public List<BuildingDetail.BuildingUnit.UnitInfo> getUnitInfos() {
            return unitInfos;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public void setPresaleLicenseId(long presaleLicenseId) {
            this.presaleLicenseId = presaleLicenseId;
        }

        public void setProjectId(long projectId) {
            this.projectId = projectId;
        }

        public void setProjectBuildingId(long projectBuildingId) {
            this.projectBuildingId = projectBuildingId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSaleCount(int saleCount) {
            this.saleCount = saleCount;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public void setUnitInfos(List<BuildingDetail.BuildingUnit.UnitInfo> unitInfos) {
            this.unitInfos = unitInfos;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

    }

    /**
     * Maps each ListingItem type to its row layout and binds the row fields in convert.
     */
    class ListingAdapter extends BaseMultiItemQuickAdapter<ListingItem, BaseViewHolder> {
        public ListingAdapter(@Nullable List<ListingItem> data) {
            super(data);
            addItemType(ListingItem.TYPE_TITLE, R.layout.item_listing_form_title);
            addItemType(ListingItem.TYPE_ITEM, R.layout.item_listing_form);
            addItemType(ListingItem.TYPE_EMPTY, R.layout.item_listing_form_empty);
        }

        @Override
        protected void convert(BaseViewHolder holder, ListingItem item) {
            switch (holder.getItemViewType()) {
                case ListingItem.TYPE_TITLE:
                    holder.addOnClickListener(R.id.tv_see_details);
                    holder.setText(R.id.tv_building_no_title, item.getLicenseNumber());

                    // The divider lines are hidden at positions 0 and 1 and shown from position 2
                    // on, so a title at position 4 draws lines above it.
                    int position = holder.getAdapterPosition();
                    if (position > 0) {
                        if (position == 1) {
                            holder.getView(R.id.view_line).setVisibility(View.GONE);
                            holder.getView(R.id.view_split_line).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                            holder.getView(R.id.view_split_line).setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.getView(R.id.view_line).setVisibility(View.GONE);
                        holder.getView(R.id.view_split_line).setVisibility(View.GONE);
                    }

                    break;
                case ListingItem.TYPE_ITEM:
                    holder.setText(R.id.tv_building_no, item.getName());
                    // Shows the totals as text; for example, total 120 and sale count 30 render as
                    // "共120套，" and "可售30套".
                    holder.setText(R.id.tv_available_for_sale_all, "共" + item.getTotalNumber() + "套，");
                    holder.setText(R.id.tv_available_for_sale, "可售" + item.getSaleCount() + "套");
                    break;
                case ListingItem.TYPE_EMPTY:
                    holder.setText(R.id.tv_building_empty, "暂无");
                    break;
            }
        }
    }
}
