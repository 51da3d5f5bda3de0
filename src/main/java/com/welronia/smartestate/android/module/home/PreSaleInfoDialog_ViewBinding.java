/*
 * Finds the eleven detail text views of PreSaleInfoDialog inside the given view, stores them in
 * the dialog's fields, and routes clicks on the see-details text and the close icon to the
 * dialog's onClick. Unlike the activity bindings, only the constructor taking a source view
 * exists, so the caller supplies the dialog's inflated root. The two clickable views are kept here
 * so unbind can remove their listeners. unbind clears the dialog's fields and throws if called
 * twice.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class PreSaleInfoDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private PreSaleInfoDialog target;
  private View seeDetailsView;
  private View closeView;

  @UiThread
  public PreSaleInfoDialog_ViewBinding(final PreSaleInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not a TextView, so the
    // source tree must contain all eleven.
    target.tvBuildingName = Utils.findRequiredViewAsType(source, R.id.tv_building_name, "field 'tvBuildingName'", TextView.class);
    target.tvBuildingAddress = Utils.findRequiredViewAsType(source, R.id.tv_building_address, "field 'tvBuildingAddress'", TextView.class);
    target.tvDevelopmentCompany = Utils.findRequiredViewAsType(source, R.id.tv_development_company, "field 'tvDevelopmentCompany'", TextView.class);
    target.tvLicenseNumber = Utils.findRequiredViewAsType(source, R.id.tv_license_number, "field 'tvLicenseNumber'", TextView.class);
    target.tvDateOfIssue = Utils.findRequiredViewAsType(source, R.id.tv_date_of_issue, "field 'tvDateOfIssue'", TextView.class);
    target.tvFloorArea = Utils.findRequiredViewAsType(source, R.id.tv_floor_area, "field 'tvFloorArea'", TextView.class);
    target.tvResidentialBuildingArea = Utils.findRequiredViewAsType(source, R.id.tv_residential_building_area, "field 'tvResidentialBuildingArea'", TextView.class);
    target.tvLicensedHouseUse = Utils.findRequiredViewAsType(source, R.id.tv_licensed_house_use, "field 'tvLicensedHouseUse'", TextView.class);
    target.tvNumberOfHouseUnits = Utils.findRequiredViewAsType(source, R.id.tv_number_of_housing_units, "field 'tvNumberOfHouseUnits'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    // Both clickable views call the same onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_see_details, "method 'onClick'");
    seeDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onClick(value);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onClick(value);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first, so a repeated unbind fails the check
    // below.
    PreSaleInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuildingName = null;
    target.tvBuildingAddress = null;
    target.tvDevelopmentCompany = null;
    target.tvLicenseNumber = null;
    target.tvDateOfIssue = null;
    target.tvFloorArea = null;
    target.tvResidentialBuildingArea = null;
    target.tvLicensedHouseUse = null;
    target.tvNumberOfHouseUnits = null;
    target.tvRange = null;
    target.tvRemarks = null;

    // Detaching the listeners stops the views from calling into the dialog after unbind.
    seeDetailsView.setOnClickListener(null);
    seeDetailsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
