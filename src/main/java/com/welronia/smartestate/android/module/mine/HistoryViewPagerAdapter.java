/*
 * PagerAdapter for the browse-history pages. Each page is inflated on demand with the item's title
 * and picture, then added to the pager's container. The page view itself is returned as the key,
 * so isViewFromObject is a simple identity check and destroyItem can remove the key directly.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.ScanHistory;

import java.util.List;

/**
 * The "me" tab's browse history: one page per house, its picture and title.
 */
public class HistoryViewPagerAdapter extends PagerAdapter {

    private final List<ScanHistory.Item> items;
    private final Context context;

    public HistoryViewPagerAdapter(List<ScanHistory.Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never called with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScanHistory.Item item = items.get(position);
        // The page is inflated without attaching and added explicitly below, as PagerAdapter
        // requires.
        View page = LayoutInflater.from(context).inflate(R.layout.item_history_page, container, false);
        ((TextView) page.findViewById(R.id.history_page_title)).setText(item.title);
        ImageLoader.with(context).load(item.imageUrl).placeholder(R.drawable.home_house_default)
                .into((ImageView) page.findViewById(R.id.history_page_img));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
