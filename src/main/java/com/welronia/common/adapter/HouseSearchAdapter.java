/*
 * Binds a list of HouseSearchResult items to list rows through BaseQuickAdapter, which inflates
 * the row layout and calls convert once for each row it shows. Each row shows only the item's
 * name.
 */
package com.welronia.common.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.map.model.HouseSearchResult;

import java.util.List;

public class HouseSearchAdapter extends BaseQuickAdapter<HouseSearchResult, BaseViewHolder> {
    public HouseSearchAdapter(int layoutResId, @Nullable List<HouseSearchResult> data) {
        super(layoutResId, data);
    }

    public HouseSearchAdapter(@Nullable List<HouseSearchResult> data) {
        super(data);
    }

    public HouseSearchAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Every row layout given to this adapter needs a TextView with id text_name, or binding fails
     * on the cast or on setText.
     */
    @Override
    protected void convert(BaseViewHolder helper, HouseSearchResult item) {
        ((TextView) helper.getView(R.id.text_name)).setText(item.name);
    }

}
