/*
 * Implements ButterKnife's Unbinder for AddBoughtPropertyActivity. It finds the form's views,
 * wires three of them to the activity's onViewClick, and resolves two colours. It keeps its own
 * references to the three clickable views, so unbind() can remove their listeners after nulling
 * the activity's fields.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

/**
 * Binds the form of AddBoughtPropertyActivity, its colours, and the building-number, house-type
 * and submit clicks to onViewClick. unbind() clears it and may run only once.
 */
public class AddBoughtPropertyActivity_ViewBinding implements Unbinder {
  private AddBoughtPropertyActivity target;

  /**
   * Kept only so unbind() can detach this view's listener. The same holds for modelView and
   * submitView.
   */
  private View buildingNoView;

  private View modelView;

  private View submitView;

  @UiThread
  public AddBoughtPropertyActivity_ViewBinding(AddBoughtPropertyActivity target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBoughtPropertyActivity_ViewBinding(final AddBoughtPropertyActivity target, View source) {
    this.target = target;

    View view;
    target.communityNameEt = Utils.findRequiredViewAsType(source, R.id.add_property_community_name_et, "field 'communityNameEt'", EditText.class);
    // Fetched as a plain View first, then cast, so the same instance serves as both the field
    // value and the click source.
    view = Utils.findRequiredView(source, R.id.add_property_building_no_tv, "field 'buildingNoTv' and method 'onViewClick'");
    target.buildingNoTv = Utils.castView(view, R.id.add_property_building_no_tv, "field 'buildingNoTv'", TextView.class);
    buildingNoView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which stops double
    // taps from running onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so one handler on the activity serves all three bound views.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_property_model_tv, "field 'modelTv' and method 'onViewClick'");
    target.modelTv = Utils.castView(view, R.id.add_property_model_tv, "field 'modelTv'", TextView.class);
    modelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.areaEt = Utils.findRequiredViewAsType(source, R.id.add_property_area_et, "field 'areaEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_property_submit_btn, "field 'submitBtn' and method 'onViewClick'");
    target.submitBtn = Utils.castView(view, R.id.add_property_submit_btn, "field 'submitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.searchAreaRecycler = Utils.findRequiredViewAsType(source, R.id.add_property_search_area_recycler, "field 'searchAreaRecycler'", RecyclerView.class);

    Context context = source.getContext();
    // textColor and color_1a1a1a both resolve the same colour resource.
    target.textColor = ContextCompat.getColor(context, R.color.color_1a1a1a);
    target.color_1a1a1a = ContextCompat.getColor(context, R.color.color_1a1a1a);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBoughtPropertyActivity target = this.target;
    // A second unbind() throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communityNameEt = null;
    target.buildingNoTv = null;
    target.modelTv = null;
    target.areaEt = null;
    target.submitBtn = null;
    target.searchAreaRecycler = null;

    // Removing the listeners drops the views' references to the activity, since each anonymous
    // listener holds target.
    buildingNoView.setOnClickListener(null);
    buildingNoView = null;
    modelView.setOnClickListener(null);
    modelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
