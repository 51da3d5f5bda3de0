/*
 * Connects `MyProperty2Activity` to its layout. The constructor looks up the three section layouts
 * and three recyclers and stores them in the activity's fields. It finds the six more/less text
 * views, which are both stored in fields and wired to `onViewClick` through debouncing listeners.
 * Each clickable view is also kept here so `unbind` can detach its listener later. The lookups
 * throw at once if the layout lacks an id, so bind after the content view is set. `unbind` may run
 * only once: it nulls every bound field, then detaches and drops the six listener views.
 */
package com.welronia.smartestate.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class MyProperty2Activity_ViewBinding implements Unbinder {
  private MyProperty2Activity target;

  /**
   * Each of these six fields holds the clickable view for one toggle label. They are kept so
   * `unbind` can remove its listener even after the activity field is cleared.
   */
  private View moreBoughtPropertyView;

  private View moreSaleHouseView;

  private View moreRentHouseView;

  private View lessBoughtPropertyView;

  private View lessSaleHouseView;

  private View lessRentHouseView;

  @UiThread
  public MyProperty2Activity_ViewBinding(MyProperty2Activity target) {
    // Uses the window's decor view as the root, so every id in the activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProperty2Activity_ViewBinding(final MyProperty2Activity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only appear in the exception message when a view is missing or of
    // the wrong type.
    target.boughtPropertyLayout = Utils.findRequiredViewAsType(source, R.id.bought_property_rl, "field 'rl1'", RelativeLayout.class);
    target.saleHouseLayout = Utils.findRequiredViewAsType(source, R.id.sale_house_rl, "field 'rl2'", RelativeLayout.class);
    target.rentHouseLayout = Utils.findRequiredViewAsType(source, R.id.rent_house_rl, "field 'rl3'", RelativeLayout.class);
    target.boughtRecycler = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.saleRecycler = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.rentRecycler = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
    // The view is found once as a plain `View` for the listener, then cast to `TextView` for the
    // field; a wrong type throws with the field description.
    view = Utils.findRequiredView(source, R.id.more_bought_property_tv, "field 'moreTv1' and method 'onViewClick'");
    target.moreTv1 = Utils.castView(view, R.id.more_bought_property_tv, "field 'moreTv1'", TextView.class);
    moreBoughtPropertyView = view;
    // The debouncing listener ignores further clicks until the main thread handles its next
    // message, so a quick double tap on a toggle starts only one load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_sale_house_tv, "field 'moreTv2' and method 'onViewClick'");
    target.moreTv2 = Utils.castView(view, R.id.more_sale_house_tv, "field 'moreTv2'", TextView.class);
    moreSaleHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_rent_house_tv, "field 'moreTv3' and method 'onViewClick'");
    target.moreTv3 = Utils.castView(view, R.id.more_rent_house_tv, "field 'moreTv3'", TextView.class);
    moreRentHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.less_bought_property_tv, "field 'lessTv1' and method 'onViewClick'");
    target.lessTv1 = Utils.castView(view, R.id.less_bought_property_tv, "field 'lessTv1'", TextView.class);
    lessBoughtPropertyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.less_sale_house_tv, "field 'lessTv2' and method 'onViewClick'");
    target.lessTv2 = Utils.castView(view, R.id.less_sale_house_tv, "field 'lessTv2'", TextView.class);
    lessSaleHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.less_rent_house_tv, "field 'lessTv3' and method 'onViewClick'");
    target.lessTv3 = Utils.castView(view, R.id.less_rent_house_tv, "field 'lessTv3'", TextView.class);
    lessRentHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProperty2Activity target = this.target;
    // Calling `unbind` twice throws, because `target` was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbinding; any later use
    // of them in the activity would throw.
    target.boughtPropertyLayout = null;
    target.saleHouseLayout = null;
    target.rentHouseLayout = null;
    target.boughtRecycler = null;
    target.saleRecycler = null;
    target.rentRecycler = null;
    target.moreTv1 = null;
    target.moreTv2 = null;
    target.moreTv3 = null;
    target.lessTv1 = null;
    target.lessTv2 = null;
    target.lessTv3 = null;

    // Listeners are removed before the references are dropped, so clicks on the old views no
    // longer reach `onViewClick`.
    moreBoughtPropertyView.setOnClickListener(null);
    moreBoughtPropertyView = null;
    moreSaleHouseView.setOnClickListener(null);
    moreSaleHouseView = null;
    moreRentHouseView.setOnClickListener(null);
    moreRentHouseView = null;
    lessBoughtPropertyView.setOnClickListener(null);
    lessBoughtPropertyView = null;
    lessSaleHouseView.setOnClickListener(null);
    lessSaleHouseView = null;
    lessRentHouseView.setOnClickListener(null);
    lessRentHouseView = null;
  }
}
