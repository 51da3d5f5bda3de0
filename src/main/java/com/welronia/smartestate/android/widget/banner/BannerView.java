package com.welronia.smartestate.android.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.BannerItem;

import java.util.ArrayList;
import java.util.List;

/** A pager of banner pictures (BannerItem.pic), one page each. */
public class BannerView extends FrameLayout {

    private final ViewPager pager;
    private final List<BannerItem> banners = new ArrayList<>();

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.with(container.getContext()).placeholder(R.drawable.home_house_default)
                        .load(banners.get(position).getPic()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** Shows these banners from the first; null shows none. */
    public void setData(List<BannerItem> items) {
        banners.clear();
        if (items != null) banners.addAll(items);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }
}
