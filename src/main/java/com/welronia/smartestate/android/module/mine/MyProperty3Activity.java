/*
 * Shows the user's properties as one vertical list, with a fixed header above it that follows the
 * top row and a less link that folds an expanded row. Each resume closes any open add-way dialog
 * and fetches again: a property request and a house-count request are combined, and the combiner
 * fills MyPropertyAdapter and sets the header from the first property. The scroll listener and the
 * less click share selectedPosition, so the header's less link collapses whichever row was at the
 * top at the last scroll. Subscriptions go into a CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseCount;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.MyPropertyBean.Val;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyProperty3Activity extends BaseTitleBarActivity {
    @BindView(R.id.property_recycler)
    RecyclerView propertyRecycler;
    @BindView(R.id.title_tv)
    TextView stickyTitleTv;
    @BindView(R.id.less_tv)
    TextView lessTv;
    /**
     * Created on the first title-bar add click and reused after that; onResume dismisses it and
     * drops it.
     */
    private SelectAddHouseFragment addWayFragment;
    /**
     * Only the adapter's starting data; later loads reach the adapter through updateData and
     * setNewData, not through this list.
     */
    private List<Val> properties = new ArrayList<>();
    private MyPropertyAdapter adapter;
    /**
     * Position of the first visible row, written on every scroll. It stays 0 until the list
     * scrolls, so before any scroll the header's less link acts on row 0.
     */
    private int selectedPosition;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.my_property_str, R.string.my_property_add_str, R.drawable.nav_back, -1);
        setRightTextColor(ContextCompat.getColor(this, R.color.color_base));
        initRecycler();
    }

    private void initRecycler() {
        // The header's less link is handled by the less_tv case in onClick.
        lessTv.setOnClickListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        propertyRecycler.setLayoutManager(layoutManager);
        // A null HouseCount makes the adapter start with zero counts, so no more link shows until
        // updateData supplies real counts.
        adapter = new MyPropertyAdapter(R.layout.item_my_property3, properties, null);
        adapter.bindToRecyclerView(propertyRecycler);
        // Shown while the adapter has no rows, for example after setNewData(null) on an empty
        // reply.
        adapter.setEmptyView(R.layout.item_house_source_empty);
        propertyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                List<Val> vals = adapter.getData();
                // With no rows there is nothing to read, and vals.get would throw.
                if (vals.size() == 0) {
                    return;
                }

                // Keep the sticky title in sync with the first visible item
                selectedPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: after a scroll that leaves row 2 at the top, the header shows row 2's
                // type and its less link follows row 2's isShowLessTv.
                Val val = vals.get(selectedPosition);
                updateTitle(val);
            }
        });
    }


    /**
     * Copies one row's state into the fixed header. The less link is visible only while that row
     * is expanded, and the title text is chosen from houseType; any other type leaves the previous
     * text in place.
     */
    private void updateTitle(Val val) {
        if (val.isShowLessTv) {
            lessTv.setVisibility(View.VISIBLE);
        } else {
            lessTv.setVisibility(View.GONE);
        }

        switch (val.houseType) {
            case "newHouse":
                stickyTitleTv.setText(getString(R.string.string_bought_property));
                break;
            case "secondHandHouse":
                stickyTitleTv.setText(getString(R.string.string_sale_property));
                break;
            case "rentalHouse":
                stickyTitleTv.setText(getString(R.string.string_rent_property));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog still showing is closed on resume and dropped, so the next add click builds a
        // new one.
        if (addWayFragment != null) {
            addWayFragment.dismiss();
            addWayFragment = null;
        }

        // Runs on every resume, so the list is fetched again each time the screen comes back into
        // view.
        loadProperties();
    }

    private void loadProperties() {
        showLoading();
        Observable<MyPropertyBean> ob1 = ApiClient.getInstance().getMyProperties("1", "3", "");
        Observable<HouseCount> ob2 = ApiClient.getInstance().getHouseCount();

        // combineLatest calls the combiner only after both requests have emitted, passing the
        // latest pair. If either request fails, the error goes to onError and no data is applied.
        Observable<Boolean> ob3 = Observable.combineLatest(ob1, ob2, new BiFunction<MyPropertyBean, HouseCount, Boolean>() {

            @Override
            public Boolean apply(MyPropertyBean myPropertyBean, HouseCount houseCount) throws Exception {
                // A non-empty list fills the adapter with the counts and sets the header from row
                // 0. An empty list clears the header, the less link and the data, so the empty
                // view appears. A null body changes nothing. The Boolean only reports which branch
                // ran.
                if (myPropertyBean != null && myPropertyBean.val != null) {
                    if (myPropertyBean.val.size() > 0) {
                        updateTitle(myPropertyBean.val.get(0));
                        adapter.updateData(houseCount, myPropertyBean.val);
                        return true;
                    } else {
                        lessTv.setVisibility(View.GONE);
                        stickyTitleTv.setText("");
                        adapter.setNewData(null);
                        return false;
                    }
                }
                return false;
            }
        });

        // Each subscription is added to disposables so that onDestroy can cancel a request that is
        // still running.
        ob3.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                disposables.add(disposable);
            }
        }).subscribe(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // Loading is hidden on either outcome.
                hideLoading();
                LogUtils.e("我的房产数量和数据请求成功");
            }

            @Override
            public void onError(ApiError.ApiException apiException) {
                hideLoading();
            }
        });


    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_titlebar_base_right:
                if (addWayFragment == null) {
                    addWayFragment = SelectAddHouseFragment.newInstance();
                }
                addWayFragment.show(getSupportFragmentManager(), "add_way_select");
                break;
            case R.id.less_tv:
                // Collapses the row that was at the top at the last scroll. The header link is
                // then hidden because that row is no longer expanded.
                adapter.collapseHouses(selectedPosition);
                lessTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops late replies from reaching the adapter and views after the activity
        // is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_property3;
    }
}
