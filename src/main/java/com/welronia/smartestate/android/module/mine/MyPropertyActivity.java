/*
 * Shows the user's properties split by house type into three swipeable pagers, each with a dot
 * indicator and a heading. Every resume fetches the list. On a non-null result, setupViewPagers
 * sorts the items into new, second-hand and rental lists. For each list it either attaches a fresh
 * ViewPagerAdapter and shows the group, or hides the pager, indicator and heading. The add action
 * in the title bar opens the add-way dialog and reuses one instance of it.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.MyPropertyBean;
import com.welronia.smartestate.android.entry.MyPropertyBean.Val;
import com.welronia.smartestate.android.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyPropertyActivity extends BaseTitleBarActivity {
    @BindView(R.id.vp1)
    ViewPager viewPager1;
    @BindView(R.id.vp2)
    ViewPager viewPager2;
    @BindView(R.id.vp3)
    ViewPager viewPager3;
    @BindView(R.id.indicator1)
    CirclePageIndicator indicator1;
    @BindView(R.id.indicator2)
    CirclePageIndicator indicator2;
    @BindView(R.id.indicator3)
    CirclePageIndicator indicator3;
    @BindView(R.id.bought_property_title)
    TextView title1;
    @BindView(R.id.sale_property_title)
    TextView title2;
    @BindView(R.id.rent_property_title)
    TextView title3;
    private SelectAddHouseFragment addWayFragment;
    /**
     * Replaced as a whole by each successful load and read only by setupViewPagers.
     */
    private List<MyPropertyBean.Val> properties = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.my_property_str, R.string.my_property_add_str, R.drawable.nav_back, -1);
        setRightTextColor(ContextCompat.getColor(this, R.color.color_base));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the pagers are rebuilt from fresh data each time the screen
        // comes back into view.
        loadProperties();
    }

    private void loadProperties() {
        showLoading();
        ApiClient.getInstance().getMyProperties("1", "30", "").subscribe(new ApiCallback<MyPropertyBean>() {
            @Override
            public void onSuccess(MyPropertyBean bean) {
                hideLoading();
                // A null result keeps whatever pagers and visibility were set before. A
                // failure shows the server message as a toast.
                if (bean != null && bean.val != null) {
                    properties = bean.val;
                    // The three groups are recomputed together, so a type that has disappeared
                    // since the last load is hidden again.
                    setupViewPagers();
                }
            }

            @Override
            public void onError(ApiError.ApiException apiException) {
                hideLoading();
                ToastUtils.show(MyPropertyActivity.this, apiException.message);
            }
        });
    }

    private void setupViewPagers() {
        List<Val> newHouses = new ArrayList<>();
        List<Val> secondHandHouses = new ArrayList<>();
        List<Val> rentHouses = new ArrayList<>();

        // Group the properties by house type
        for (Val prop : properties) {
            switch (prop.houseType) {
                case "newHouse":
                    newHouses.add(prop);
                    break;
                case "rentalHouse":
                    rentHouses.add(prop);
                    break;
                case "secondHandHouse":
                    secondHandHouses.add(prop);
                    break;
                // Items with any other houseType are placed in no group and are not shown.
                default:
                    break;
            }
        }


        // Example: two newHouse items and one rentalHouse item give pager 1 two pages and pager 3
        // one page, while pager 2, its indicator and its heading are hidden.
        if (newHouses.size() > 0) {
            // A new adapter is built on each load rather than updating the old one, so the pager
            // matches the latest list.
            ViewPagerAdapter adapter = new ViewPagerAdapter(this, newHouses);
            viewPager1.setAdapter(adapter);
            indicator1.setViewPager(viewPager1);
            indicator1.setVisibility(View.VISIBLE);
            viewPager1.setVisibility(View.VISIBLE);
            title1.setVisibility(View.VISIBLE);
        } else {
            viewPager1.setVisibility(View.GONE);
            indicator1.setVisibility(View.GONE);
            title1.setVisibility(View.GONE);
        }

        if (secondHandHouses.size() > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(this, secondHandHouses);
            viewPager2.setAdapter(adapter);
            indicator2.setViewPager(viewPager2);
            viewPager2.setVisibility(View.VISIBLE);
            indicator2.setVisibility(View.VISIBLE);
            title2.setVisibility(View.VISIBLE);
        } else {
            viewPager2.setVisibility(View.GONE);
            indicator2.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
        }

        if (rentHouses.size() > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(this, rentHouses);
            viewPager3.setAdapter(adapter);
            indicator3.setViewPager(viewPager3);
            viewPager3.setVisibility(View.VISIBLE);
            indicator3.setVisibility(View.VISIBLE);
            title3.setVisibility(View.VISIBLE);
        } else {
            viewPager3.setVisibility(View.GONE);
            indicator3.setVisibility(View.GONE);
            title3.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_titlebar_base_right:
                // Created once and then reused; nothing in this activity dismisses it or drops it
                // on resume.
                if (addWayFragment == null) {
                    addWayFragment = SelectAddHouseFragment.newInstance();
                }
                addWayFragment.show(getSupportFragmentManager(), "add_way_select");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_property;
    }
}
