/*
 * Binds one of the user's properties into a list row. BaseQuickAdapter calls convert once per
 * visible row, and each call fills the picture, name, layout line and price views from the row's
 * MyPropertyBean.Val. The value in the price slot depends on houseType: two known listing types
 * show salePrice, and any other type shows the building, unit and door.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;

import java.util.List;

/**
 * One of the user's properties: picture, name, "2室1厅1卫/89㎡/区", and the price of a house for
 * sale (万) or for rent (元/月), or the door of a bought one.
 */
public class PropertyAdapter extends BaseQuickAdapter<MyPropertyBean.Val, BaseViewHolder> {

    /**
     * The adapter keeps whatever list it is given, and BaseQuickAdapter treats a null list as
     * empty.
     */
    public PropertyAdapter(int layoutResId, @Nullable List<MyPropertyBean.Val> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPropertyBean.Val item) {
        // While the picture loads, or when imageUrl gives nothing, the row shows the default house
        // drawable.
        ImageLoader.with(mContext).load(item.imageUrl).placeholder(R.drawable.home_house_default)
                .into((ImageView) helper.getView(R.id.property_img));
        // An empty or null houseName falls back to buildingName, so rows without a house name
        // still show a title.
        helper.setText(R.id.property_name, TextUtils.isEmpty(item.houseName) ? item.buildingName : item.houseName);
        StringBuilder info = new StringBuilder();
        // With bedroom 2, hall 1, toilet 1 and houseArea 89, the text is "2室1厅1卫/89㎡". The
        // district part is added only when cantonName is present.
        info.append(item.bedroom).append("室").append(item.hall).append("厅").append(item.toilet).append("卫");
        info.append("/").append(item.houseArea).append("㎡");
        if (!TextUtils.isEmpty(item.cantonName)) {
            info.append("/").append(item.cantonName);
        }
        helper.setText(R.id.property_info, info.toString());
        String price;
        // The literal goes first in equals, so a null houseType skips both branches and ends up in
        // the door form.
        if ("secondHandHouse".equals(item.houseType)) {
            price = item.salePrice + "万";
        } else if ("rentalHouse".equals(item.houseType)) {
            price = item.salePrice + "元/月";
        } else {
            // the same form as the bought-property form shows it: <building>栋<unit>单元<door>室
            price = String.format("%s栋%s单元%s室", item.buildingNo, item.unit, item.doorNo);
        }
        // With salePrice 120 a second-hand house shows "120万", and a rental shows "120元/月".
        helper.setText(R.id.property_price, price);
    }
}
