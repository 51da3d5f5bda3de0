/*
 * Wires the home page fragment to its inflated layout. The constructor looks up each view by
 * resource id and stores it in the matching fragment field. It also attaches a debouncing click
 * listener to fourteen views, and every one of them forwards to the fragment's single
 * onViewClicked(View). The binding keeps its own reference to each clicked view, including five
 * that have no field on the fragment, so that unbind can detach the listeners later. unbind clears
 * the fragment's view fields and the listeners; a second call throws.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CirclePageIndicator;
import com.welronia.smartestate.android.widget.CustomScrollView;
import com.welronia.smartestate.android.widget.banner.BannerView;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set in the constructor and nulled by unbind, which uses that null
   * to detect a repeated call.
   */
  private HomePageFragment target;

  /**
   * One field per clickable view, kept only so unbind can remove the listener. The anonymous
   * listeners capture target, so leaving them attached would keep the fragment reachable from its
   * views.
   */
  private View viewHomeCityName;

  private View viewAddProperty;

  private View viewNewestSecondHouseTitle;

  private View viewNewestNewHouseTitle;

  private View viewNewestRentalHouseTitle;

  private View viewHomeSecondHouseTv;

  private View viewHomeNewHouseTv;

  private View viewHomeRentHouseTv;

  private View viewMeijia;

  private View viewHomeSearch;

  private View viewHomeSaleHouse;

  private View viewHomeRentHouse;

  private View viewAddItNow;

  private View viewViewAll;

  /**
   * Runs on the UI thread with the fragment's root view as source. Every lookup is required: if an
   * id is absent from source, the ButterKnife helper throws, and the quoted string names the field
   * or method that needed it. A layout change that drops an id therefore fails here rather than
   * later as a null field.
   */
  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // Every clickable view that has a field follows the same steps: find it once, cast it into the
    // field, remember the raw view for unbind, then attach the listener. The cast fails if the
    // layout declares another view type for this id.
    view = Utils.findRequiredView(source, R.id.home_city_name, "field 'mHomeCityName' and method 'onViewClicked'");
    target.mHomeCityName = Utils.castView(view, R.id.home_city_name, "field 'mHomeCityName'", TextView.class);
    viewHomeCityName = view;
    // All listeners call the same onViewClicked, so the fragment tells the views apart by
    // v.getId(). The debouncing base class ignores a click that follows too closely on one already
    // handled, so a double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not tracked by the
    // binding. Only their fragment fields need clearing in unbind.
    target.mHomePageActionBar = Utils.findRequiredViewAsType(source, R.id.home_page_actionBar, "field 'mHomePageActionBar'", LinearLayout.class);
    target.mHomePageBanner = Utils.findRequiredViewAsType(source, R.id.home_page_banner, "field 'mHomePageBanner'", BannerView.class);
    target.mHomeScrollView = Utils.findRequiredViewAsType(source, R.id.home_ScrollView, "field 'mHomeScrollView'", CustomScrollView.class);
    // These three are stored as plain View, so any widget type in the layout is accepted for them.
    target.mHomeBarBg = Utils.findRequiredView(source, R.id.home_bar_bg, "field 'mHomeBarBg'");
    target.mHomNewestHouse = Utils.findRequiredView(source, R.id.home_newest_house, "field 'mHomNewestHouse'");
    target.statusBarFix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'statusBarFix'");
    target.rvNonCoreCategoryEntrance = Utils.findRequiredViewAsType(source, R.id.rv_non_core_category_entrance, "field 'rvNonCoreCategoryEntrance'", RecyclerView.class);
    target.llSaleAndRentHouse = Utils.findRequiredViewAsType(source, R.id.ll_sale_and_rent_house, "field 'llSaleAndRentHouse'", LinearLayout.class);
    target.flPropertyTitle = Utils.findRequiredViewAsType(source, R.id.my_property_title, "field 'flPropertyTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_add_property, "field 'llAddProperty' and method 'onViewClicked'");
    target.llAddProperty = Utils.castView(view, R.id.ll_add_property, "field 'llAddProperty'", LinearLayout.class);
    viewAddProperty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llAddItNow is bound from fl_aad_it_now, while the click listener further down goes on the
    // separate view tv_aad_it_now.
    target.llAddItNow = Utils.findRequiredViewAsType(source, R.id.fl_aad_it_now, "field 'llAddItNow'", FrameLayout.class);
    target.rvLatestPresale = Utils.findRequiredViewAsType(source, R.id.rv_latest_presale, "field 'rvLatestPresale'", RecyclerView.class);
    target.flProperty = Utils.findRequiredViewAsType(source, R.id.fl_property, "field 'flProperty'", FrameLayout.class);
    target.vpProperty = Utils.findRequiredViewAsType(source, R.id.vp_property, "field 'vpProperty'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
    target.llPreSale = Utils.findRequiredViewAsType(source, R.id.ll_pre_sale, "field 'llPreSale'", LinearLayout.class);
    target.mHomeRecRl = Utils.findRequiredViewAsType(source, R.id.home_rec_rl, "field 'mHomeRecRl'", RecyclerView.class);
    target.mHomeNewRl = Utils.findRequiredViewAsType(source, R.id.home_new_rl, "field 'mHomeNewRl'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newest_second_house_title, "field 'mNewestSecondHouseTitle' and method 'onViewClicked'");
    target.mNewestSecondHouseTitle = Utils.castView(view, R.id.newest_second_house_title, "field 'mNewestSecondHouseTitle'", TextView.class);
    viewNewestSecondHouseTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newest_new_house_title, "field 'mNewestNewHouseTitle' and method 'onViewClicked'");
    target.mNewestNewHouseTitle = Utils.castView(view, R.id.newest_new_house_title, "field 'mNewestNewHouseTitle'", TextView.class);
    viewNewestNewHouseTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newest_rental_house_title, "field 'mNewestRentalHouseTitle' and method 'onViewClicked'");
    target.mNewestRentalHouseTitle = Utils.castView(view, R.id.newest_rental_house_title, "field 'mNewestRentalHouseTitle'", TextView.class);
    viewNewestRentalHouseTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.mRecHouseTitle = Utils.findRequiredViewAsType(source, R.id.rec_house_title, "field 'mRecHouseTitle'", TextView.class);
    target.homeRefresh = Utils.findRequiredViewAsType(source, R.id.home_refresh, "field 'homeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.home_second_house_tv, "field 'homeSecondHouseTv' and method 'onViewClicked'");
    target.homeSecondHouseTv = Utils.castView(view, R.id.home_second_house_tv, "field 'homeSecondHouseTv'", TextView.class);
    viewHomeSecondHouseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_new_house_tv, "field 'homeNewHouseTv' and method 'onViewClicked'");
    target.homeNewHouseTv = Utils.castView(view, R.id.home_new_house_tv, "field 'homeNewHouseTv'", TextView.class);
    viewHomeNewHouseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_rent_house_tv, "field 'homeRentHouseTv' and method 'onViewClicked'");
    target.homeRentHouseTv = Utils.castView(view, R.id.home_rent_house_tv, "field 'homeRentHouseTv'", TextView.class);
    viewHomeRentHouseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meijia, "field 'tvMeijia' and method 'onViewClicked'");
    target.tvMeijia = Utils.castView(view, R.id.tv_meijia, "field 'tvMeijia'", TextView.class);
    viewMeijia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, the views are bound for clicks only. The fragment has no field for them, so
    // the binding's own reference is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.home_search, "method 'onViewClicked'");
    viewHomeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_sale_house, "method 'onViewClicked'");
    viewHomeSaleHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_rent_house, "method 'onViewClicked'");
    viewHomeRentHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_aad_it_now, "method 'onViewClicked'");
    viewAddItNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_view_all, "method 'onViewClicked'");
    viewViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call super. target is read and nulled first, so a second call
   * hits the null check and throws instead of touching fields that are already cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old view tree be collected while the fragment
    // instance lives on. Any later use of these fields then fails as a null reference instead of
    // acting on detached views.
    target.mHomeCityName = null;
    target.mHomePageActionBar = null;
    target.mHomePageBanner = null;
    target.mHomeScrollView = null;
    target.mHomeBarBg = null;
    target.mHomNewestHouse = null;
    target.statusBarFix = null;
    target.rvNonCoreCategoryEntrance = null;
    target.llSaleAndRentHouse = null;
    target.flPropertyTitle = null;
    target.llAddProperty = null;
    target.llAddItNow = null;
    target.rvLatestPresale = null;
    target.flProperty = null;
    target.vpProperty = null;
    target.mCirclePageIndicator = null;
    target.llPreSale = null;
    target.mHomeRecRl = null;
    target.mHomeNewRl = null;
    target.mNewestSecondHouseTitle = null;
    target.mNewestNewHouseTitle = null;
    target.mNewestRentalHouseTitle = null;
    target.llRecommend = null;
    target.mRecHouseTitle = null;
    target.homeRefresh = null;
    target.homeSecondHouseTv = null;
    target.homeNewHouseTv = null;
    target.homeRentHouseTv = null;
    target.tvMeijia = null;

    // Each listener is removed before its reference is dropped. Afterwards the views hold nothing
    // that points back at the fragment.
    viewHomeCityName.setOnClickListener(null);
    viewHomeCityName = null;
    viewAddProperty.setOnClickListener(null);
    viewAddProperty = null;
    viewNewestSecondHouseTitle.setOnClickListener(null);
    viewNewestSecondHouseTitle = null;
    viewNewestNewHouseTitle.setOnClickListener(null);
    viewNewestNewHouseTitle = null;
    viewNewestRentalHouseTitle.setOnClickListener(null);
    viewNewestRentalHouseTitle = null;
    viewHomeSecondHouseTv.setOnClickListener(null);
    viewHomeSecondHouseTv = null;
    viewHomeNewHouseTv.setOnClickListener(null);
    viewHomeNewHouseTv = null;
    viewHomeRentHouseTv.setOnClickListener(null);
    viewHomeRentHouseTv = null;
    viewMeijia.setOnClickListener(null);
    viewMeijia = null;
    viewHomeSearch.setOnClickListener(null);
    viewHomeSearch = null;
    viewHomeSaleHouse.setOnClickListener(null);
    viewHomeSaleHouse = null;
    viewHomeRentHouse.setOnClickListener(null);
    viewHomeRentHouse = null;
    viewAddItNow.setOnClickListener(null);
    viewAddItNow = null;
    viewViewAll.setOnClickListener(null);
    viewViewAll = null;
  }
}
