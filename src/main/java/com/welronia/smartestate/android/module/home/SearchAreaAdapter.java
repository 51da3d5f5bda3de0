/*
 * Shows each AreaItem as one row by writing its name into item_search_area_tv, which must exist in
 * the layout passed to the constructor.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.AreaItem;

import java.util.List;

public class SearchAreaAdapter extends BaseQuickAdapter<AreaItem, BaseViewHolder> {

  public SearchAreaAdapter(int layoutResId, @Nullable List<AreaItem> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AreaItem item) {
    helper.setText(R.id.item_search_area_tv, item.name);
  }
}
