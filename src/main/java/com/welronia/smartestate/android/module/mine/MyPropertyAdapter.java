/*
 * Adapts the property list for MyProperty3Activity. Each outer row holds an inner RecyclerView
 * with its own PropertyAdapter, which starts with only that row's property. A row shows a more
 * link with the number of further properties of its type, taken from HouseCount. Tapping the link
 * fetches every property of that type into the row's inner adapter and marks the row expanded
 * through isShowLessTv. Collapsing, from the row's own less link or from the activity's header,
 * puts the single property back and clears the flag. houseAdapters must stay index-aligned with
 * mData, and updateData keeps them aligned by replacing both together.
 */
package com.welronia.smartestate.android.module.mine;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.HouseCount;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.MyPropertyBean.Val;
import com.welronia.smartestate.android.module.home.PropertyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPropertyAdapter extends BaseQuickAdapter<Val, BaseViewHolder> {

    /**
     * One inner adapter per row, indexed by row position; convert reads from it, so it needs one
     * entry for each data item.
     */
    private List<PropertyAdapter> houseAdapters = new ArrayList<>();
    /**
     * Never null, because the constructor and updateData both substitute zero counts.
     */
    private HouseCount houseCount;

    public MyPropertyAdapter(int layoutResId, @Nullable List<Val> data, HouseCount houseCount) {
        super(layoutResId, data);
        this.houseCount = (houseCount == null ? new HouseCount(0, 0, 0) : houseCount);
    }

    public void updateData(HouseCount houseCount, List<Val> houses) {
        // The parameter shadows the field, so the null check is applied to the argument before it
        // is stored.
        houseCount = (houseCount == null ? new HouseCount(0, 0, 0) : houseCount);
        this.houseCount = houseCount;
        // The caller's list is used as the data itself, not a copy; the isShowLessTv changes made
        // here are visible to anyone holding the same items.
        this.mData = houses;
        // Each rebuilt inner list holds just its own row's property, so any earlier expansion of a
        // row's contents is dropped.
        buildHouseAdapters(houses);
        notifyDataSetChanged();
    }

    // Each row gets its own adapter that initially shows only that row's property
    private void buildHouseAdapters(List<Val> houses) {
        houseAdapters.clear();
        for (Val val : houses) {
            List<Val> h = new ArrayList<>();
            h.add(val);
            PropertyAdapter adapter = new PropertyAdapter(R.layout.item_my_property2, h);
            houseAdapters.add(adapter);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Val item) {
        RecyclerView roomRecycler = holder.getView(R.id.rv);
        final TextView moreTv = holder.getView(R.id.more_tv);
        final TextView lessTv = holder.getView(R.id.less_tv);
        // Looks up by layout position, which only works while houseAdapters matches mData in size
        // and order.
        final PropertyAdapter houseAdapter = houseAdapters.get(holder.getLayoutPosition());
        roomRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        roomRecycler.setAdapter(houseAdapter);
        // Hidden by default. It is shown below only when more properties of this type exist and
        // the row is not already expanded.
        moreTv.setVisibility(View.GONE);

        switch (item.houseType) {
            case "newHouse":
                holder.setText(R.id.title_tv, mContext.getString(R.string.string_bought_property));
                // Example: newHouseCount 4 shows a more link for 3 further properties. A count of
                // 1 or 0 shows none, because the row already shows one.
                if (houseCount.newHouseCount - 1 > 0) {
                    if (!item.isShowLessTv) {
                        moreTv.setVisibility(View.VISIBLE);
                        moreTv.setText(mContext.getString(R.string.string_more_house, houseCount.newHouseCount - 1));
                    }
                }

                break;
            case "secondHandHouse":
                holder.setText(R.id.title_tv, mContext.getString(R.string.string_sale_property));
                if (houseCount.secondhandHouseCount - 1 > 0) {
                    if (!item.isShowLessTv) {
                        moreTv.setVisibility(View.VISIBLE);
                        moreTv.setText(mContext.getString(R.string.string_more_house, houseCount.secondhandHouseCount - 1));
                    }
                }
                break;
            case "rentalHouse":
                holder.setText(R.id.title_tv, mContext.getString(R.string.string_rent_property));
                if (houseCount.rentalHouseCount - 1 > 0) {
                    if (!item.isShowLessTv) {
                        moreTv.setVisibility(View.VISIBLE);
                        moreTv.setText(mContext.getString(R.string.string_more_house, houseCount.rentalHouseCount - 1));
                    }
                }
                break;
        }

        // The row's own less link is shown on every bind only for expanded rows.
        lessTv.setVisibility(item.isShowLessTv ? View.VISIBLE : View.GONE);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the full list for this type, with the type upper-cased as the request
                // parameter. The flag and the less link are set at once, before the reply arrives.
                loadMoreHouses(item.houseType, houseAdapter, moreTv);

                item.isShowLessTv = true;
                lessTv.setVisibility(View.VISIBLE);
            }
        });

        lessTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // reflects any move since the row was bound.
                int pos = holder.getLayoutPosition();
                collapseHouses(pos);
                lessTv.setVisibility(View.GONE);
            }
        });
    }

    private void loadMoreHouses(final String houseType, final PropertyAdapter adapter, final TextView moreTv) {
        ApiClient.getInstance().getMyProperties("1", "30", houseType.toUpperCase()).subscribe(new ApiCallback<MyPropertyBean>() {
            @Override
            public void onSuccess(MyPropertyBean bean) {
                if (bean != null && bean.val != null) {
                    // An empty or null reply leaves the row with its single property and the more
                    // link still showing. An error is only logged.
                    if (bean.val.size() > 0) {
                        adapter.setNewData(bean.val);
                        moreTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(ApiError.ApiException apiException) {
                LogUtils.e(apiException.message);
            }
        });
    }

    // Shrinks the row back to its single property
    public void collapseHouses(int pos) {
        List<Val> houses = new ArrayList<Val>();
        // pos must be a valid index into both mData and houseAdapters.
        houses.add(mData.get(pos));

        houseAdapters.get(pos).setNewData(houses);
        mData.get(pos).isShowLessTv = false;
        // Binding the row again brings back the more link, because convert shows it once
        // isShowLessTv is false.
        notifyItemChanged(pos);
    }
}
