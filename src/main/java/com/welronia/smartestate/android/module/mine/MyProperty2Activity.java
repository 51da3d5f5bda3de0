/*
 * Shows the user's properties in three sections (new, second-hand and rental houses). Each section
 * has its own recycler, adapter and backing list. `onResume` fetches all types with an empty type
 * string, then `showProperties` splits the results by each item's `houseType` and hides empty
 * sections. It also fetches per-type counts, which reveal the "more" labels. Tapping "more"
 * reloads just that section with its type filter and swaps it for "less"; tapping "less" reloads
 * everything. The right title button opens the add-house sheet.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseCount;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.module.home.PropertyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyProperty2Activity extends BaseTitleBarActivity {

    /**
     * These values go to the server as the type filter and must equal the string cases in
     * `showProperties`. The response's own `houseType` uses different spellings ("newHouse" etc.).
     */
    private static final String NEW_HOUSE_TYPE="NEWHOUSE";
    private static final String SECONDHAND_HOUSE_TYPE="SECONDHANDHOUSE";
    private static final String RENTAL_HOUSE_TYPE="RENTALHOUSE";


    @BindView(R.id.less_bought_property_tv)
    TextView lessTv1;
    @BindView(R.id.less_sale_house_tv)
    TextView lessTv2;
    @BindView(R.id.less_rent_house_tv)
    TextView lessTv3;
    @BindView(R.id.more_bought_property_tv)
    TextView moreTv1;
    @BindView(R.id.more_sale_house_tv)
    TextView moreTv2;
    @BindView(R.id.more_rent_house_tv)
    TextView moreTv3;
    @BindView(R.id.bought_property_rl)
    RelativeLayout boughtPropertyLayout;
    @BindView(R.id.sale_house_rl)
    RelativeLayout saleHouseLayout;
    @BindView(R.id.rent_house_rl)
    RelativeLayout rentHouseLayout;
    @BindView(R.id.rv1)
    RecyclerView boughtRecycler;
    @BindView(R.id.rv2)
    RecyclerView saleRecycler;
    @BindView(R.id.rv3)
    RecyclerView rentRecycler;

    private SelectAddHouseFragment addHouseFragment;

    private PropertyAdapter boughtAdapter;
    private PropertyAdapter saleAdapter;
    private PropertyAdapter rentAdapter;

    /**
     * Adapters keep these same list objects; `showProperties` clears and refills them in place.
     */
    List<MyPropertyBean.Val> boughtList=new ArrayList<>();
    List<MyPropertyBean.Val> saleList=new ArrayList<>();
    List<MyPropertyBean.Val> rentList=new ArrayList<>();

    @OnClick({R.id.more_bought_property_tv,R.id.less_bought_property_tv,R.id.more_sale_house_tv
            ,R.id.less_sale_house_tv,R.id.more_rent_house_tv,R.id.less_rent_house_tv})
    void onViewClick(View view){
        switch (view.getId()){
            // Reloading with an empty type refreshes and re-splits all three sections, not only
            // the one collapsed.
            case R.id.less_bought_property_tv:
                lessTv1.setVisibility(View.GONE);
                moreTv1.setVisibility(View.VISIBLE);
                loadProperties("");
                break;
            case R.id.less_rent_house_tv:
                lessTv3.setVisibility(View.GONE);
                moreTv3.setVisibility(View.VISIBLE);
                loadProperties("");
                break;
            case R.id.less_sale_house_tv:
                lessTv2.setVisibility(View.GONE);
                moreTv2.setVisibility(View.VISIBLE);
                loadProperties("");
                break;
            case R.id.more_bought_property_tv:
                // The request is asynchronous, so the toggle flips before results arrive; on an
                // empty or failed response it stays flipped while the rows stay as they were.
                loadProperties(NEW_HOUSE_TYPE);
                lessTv1.setVisibility(View.VISIBLE);
                moreTv1.setVisibility(View.GONE);
                break;
            case R.id.more_rent_house_tv:
                loadProperties(RENTAL_HOUSE_TYPE);
                lessTv3.setVisibility(View.VISIBLE);
                moreTv3.setVisibility(View.GONE);
                break;
            case R.id.more_sale_house_tv:
                loadProperties(SECONDHAND_HOUSE_TYPE);
                lessTv2.setVisibility(View.VISIBLE);
                moreTv2.setVisibility(View.GONE);
                break;
        }
    }

    private void loadProperties(final String type){
        showLoading();
        ApiClient.getInstance().getMyProperties("1","30",type)
                .subscribe(new ApiCallback<MyPropertyBean>() {
                    @Override
                    public void onSuccess(MyPropertyBean list) {
                        hideLoading();
                        // A null or empty result leaves every section unchanged, including the
                        // visibility of the section layouts.
                        if(list!=null&&list.val!=null&&list.val.size()>0)showProperties(type,list.val);
                    }

                    @Override
                    public void onError(ApiError.ApiException ex) {
                        hideLoading();
                        ToastUtils.show(MyProperty2Activity.this,ex.message);
                    }
                });
    }

    // an empty type means all houses, split by their own house type
    private void showProperties(final String type, List<MyPropertyBean.Val> list){
        // Only the four cases below are handled, and every caller passes one of the constants or
        // "". A type-specific load fills just that section and leaves layout visibility alone.
        switch (type){
            case "NEWHOUSE":
                boughtList.clear();
                boughtList.addAll(list);
                boughtAdapter.setNewData(boughtList);
                break;
            case "SECONDHANDHOUSE":
                saleList.clear();
                saleList.addAll(list);
                saleAdapter.setNewData(saleList);
                break;
            case "RENTALHOUSE":
                rentList.clear();
                rentList.addAll(list);
                rentAdapter.setNewData(rentList);
                break;
            case "":
                boughtList.clear();
                saleList.clear();
                rentList.clear();
                for (MyPropertyBean.Val bean:list){
                    // Items whose house type matches none of the three cases are dropped from
                    // every section.
                    switch (bean.houseType){
                        case "newHouse":
                            boughtList.add(bean);
                            break;
                        case "secondHandHouse":
                            saleList.add(bean);
                            break;
                        case "rentalHouse":
                            rentList.add(bean);
                            break;
                    }
                }

                // Each section layout is shown only when its list is non-empty, e.g. no rental
                // houses hides the rental block entirely.
                if(boughtList.size()>0){
                    boughtAdapter.setNewData(boughtList);
                    boughtPropertyLayout.setVisibility(View.VISIBLE);

                }else {
                    boughtPropertyLayout.setVisibility(View.GONE);
                }
                if(saleList.size()>0){
                    saleAdapter.setNewData(saleList);
                    saleHouseLayout.setVisibility(View.VISIBLE);
                }else {
                    saleHouseLayout.setVisibility(View.GONE);
                }
                if(rentList.size()>0){
                    rentAdapter.setNewData(rentList);
                    rentHouseLayout.setVisibility(View.VISIBLE);
                }else {
                    rentHouseLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.my_property_str, R.string.my_property_add_str, R.drawable.nav_back, -1);
        setRightTextColor(ContextCompat.getColor(this, R.color.color_base));
        initRecyclerViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProperties("");
        loadHouseCounts();
    }

    private void loadHouseCounts() {
        ApiClient.getInstance().getHouseCount()
                .subscribe(new ApiCallback<HouseCount>() {
                    @Override
                    public void onSuccess(HouseCount count) {
                        if (count != null) {
                            String moreStr = getResources().getString(R.string.string_more_house);
                            // One house is subtracted before testing, e.g. a count of 3 shows
                            // "more" with 2, while a count of 1 leaves the label as it was;
                            // nothing here hides it again.
                            if (count.newHouseCount - 1 > 0) {
                                moreTv1.setVisibility(View.VISIBLE);
                                moreTv1.setText(String.format(moreStr,count.newHouseCount - 1));
                            }
                            if (count.secondhandHouseCount - 1 > 0) {
                                moreTv2.setVisibility(View.VISIBLE);
                                moreTv2.setText(String.format(moreStr, count.secondhandHouseCount - 1));
                            }
                            if (count.rentalHouseCount - 1 > 0) {
                                moreTv3.setVisibility(View.VISIBLE);
                                moreTv3.setText(String.format(moreStr, count.rentalHouseCount - 1));
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError.ApiException ex) {

                    }
                });
    }

    private void initRecyclerViews() {
        // Separate layout managers are required because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        LinearLayoutManager layoutManager1=new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        LinearLayoutManager layoutManager3=new LinearLayoutManager(this);
        boughtRecycler.setLayoutManager(layoutManager1);
        saleRecycler.setLayoutManager(layoutManager2);
        rentRecycler.setLayoutManager(layoutManager3);
        // Nested scrolling is turned off on all three lists.
        boughtRecycler.setNestedScrollingEnabled(false);
        saleRecycler.setNestedScrollingEnabled(false);
        rentRecycler.setNestedScrollingEnabled(false);

        boughtAdapter=new PropertyAdapter(R.layout.item_my_property2,boughtList);
        saleAdapter=new PropertyAdapter(R.layout.item_my_property2,saleList);
        rentAdapter=new PropertyAdapter(R.layout.item_my_property2,rentList);
        boughtRecycler.setAdapter(boughtAdapter);
        saleRecycler.setAdapter(saleAdapter);
        rentRecycler.setAdapter(rentAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_titlebar_base_right) {
            // The sheet is created once and reused on later taps, shown under the tag
            // "add_way_select".
            if(addHouseFragment==null)addHouseFragment= SelectAddHouseFragment.newInstance();
            addHouseFragment.show(getSupportFragmentManager(), "add_way_select");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_property2;
    }
}
