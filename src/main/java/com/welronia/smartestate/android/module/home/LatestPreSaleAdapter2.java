/*
 * Fills one grid cell per presale licence with the project picture, name, licence number and date;
 * the base adapter calls convert for each visible item.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.PreSaleListResponse;

import java.util.List;

/**
 * Grid cell of a presale licence: the project's picture, its name, the licence number and date.
 */
public class LatestPreSaleAdapter2 extends BaseQuickAdapter<PreSaleListResponse.PreSaleItem, BaseViewHolder> {

    public LatestPreSaleAdapter2(int layoutResId) {
        super(layoutResId);
    }

    public LatestPreSaleAdapter2(int layoutResId, @Nullable List<PreSaleListResponse.PreSaleItem> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces the shown licences; null shows none (and the empty view, when one is set).
     */
    public void setPreSaleList(List<PreSaleListResponse.PreSaleItem> list) {
        // setNewData swaps the whole list and redraws; the old items are not kept.
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreSaleListResponse.PreSaleItem item) {
        // The placeholder shows while the picture loads, and centerCrop fills the cell by cropping
        // instead of stretching the image.
        ImageLoader.with(mContext).asBitmap().placeholder(R.drawable.home_house_default).centerCrop()
                .load(item.getLogoPic()).into((ImageView) helper.getView(R.id.iv_latest_presale));
        helper.setText(R.id.tv_latest_presale_name, item.getProjectName());
        helper.setText(R.id.tv_latest_presale_license, item.getPresaleLicenseNumber());
        helper.setText(R.id.tv_latest_presale_date, item.getLicenseDate());
    }
}
