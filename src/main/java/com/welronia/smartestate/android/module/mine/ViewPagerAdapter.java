/*
 * Pages are inflated fresh from item_property_pager on every instantiateItem and added to the
 * container. The page view itself is the key object: isViewFromObject compares it by identity and
 * destroyItem removes it. With morePage set, getCount adds one extra position past the list, which
 * instantiateItem fills with the 查看全部 label and no image. The list is held by reference, not
 * copied.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;

import java.util.List;

/**
 * My properties as pager cards: picture, name, layout and area, price (万; a rent 元/月). With a
 * more page, one page after the last card says "查看全部" (the pager's owner opens the full list
 * there).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<MyPropertyBean.Val> properties;
    /**
     * Fixed at construction; the two-argument constructor sets it to false.
     */
    private final boolean morePage;

    public ViewPagerAdapter(Context context, List<MyPropertyBean.Val> properties) {
        this(context, properties, false);
    }

    public ViewPagerAdapter(Context context, List<MyPropertyBean.Val> properties, boolean morePage) {
        this.context = context;
        this.properties = properties;
        this.morePage = morePage;
    }

    @Override
    public int getCount() {
        // For example, 3 properties with morePage give 4 pages: positions 0 to 2 are cards and 3
        // is the extra page.
        return properties.size() + (morePage ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_property_pager, container, false);
        TextView name = (TextView) page.findViewById(R.id.property_pager_name);
        // Positions past the list occur only when morePage adds one.
        if (position >= properties.size()) {
            name.setText("查看全部");
            page.findViewById(R.id.property_pager_img).setVisibility(View.GONE);
        } else {
            MyPropertyBean.Val p = properties.get(position);
            // Falls back to buildingName when houseName is empty. An empty salePrice shows no
            // price; otherwise rentalHouse gets 元/月 and every other type 万, so 3500 for a rental
            // shows 3500元/月.
            name.setText(TextUtils.isEmpty(p.houseName) ? p.buildingName : p.houseName);
            ((TextView) page.findViewById(R.id.property_pager_info)).setText(info(p));
            ((TextView) page.findViewById(R.id.property_pager_price)).setText(TextUtils.isEmpty(p.salePrice) ? ""
                    : p.salePrice + ("rentalHouse".equals(p.houseType) ? "元/月" : "万"));
            // The placeholder shows while the picture loads.
            ImageLoader.with(context).placeholder(R.drawable.home_house_default).load(p.imageUrl)
                    .into((ImageView) page.findViewById(R.id.property_pager_img));
        }
        container.addView(page);
        return page;
    }

    /**
     * Turns bedroom 3, hall 2 and area 89 into 3室2厅 89㎡. Empty fields are skipped, a space goes
     * before the area only when something precedes it, and all three empty give an empty string.
     */
    private static String info(MyPropertyBean.Val p) {
        StringBuilder s = new StringBuilder();
        if (!TextUtils.isEmpty(p.bedroom)) s.append(p.bedroom).append("室");
        if (!TextUtils.isEmpty(p.hall)) s.append(p.hall).append("厅");
        if (!TextUtils.isEmpty(p.houseArea)) s.append(s.length() > 0 ? " " : "").append(p.houseArea).append("㎡");
        return s.toString();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem added, since that view is the object.
        container.removeView((View) object);
    }
}
