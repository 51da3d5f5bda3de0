/*
 * Connects the activity's annotated view fields to the views in its layout and resolves its colour
 * field. A constructor looks up each view by id in the source view, checks its type, stores it in
 * the activity's package-private field, and reads the colour through the source view's context.
 * unbind reverses the binding for a single use, then releases the views.
 */
package com.welronia.smartestate.android.module.home;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CountDownButton;

public class PublishSecondHouseByAgencyActivity_ViewBinding implements Unbinder {
  private PublishSecondHouseByAgencyActivity target;

  @UiThread
  public PublishSecondHouseByAgencyActivity_ViewBinding(PublishSecondHouseByAgencyActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishSecondHouseByAgencyActivity_ViewBinding(PublishSecondHouseByAgencyActivity target,
      View source) {
    // Keeping target lets unbind find the fields it clears.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type, so a layout without any of these views stops the binding.
    target.communityEt = Utils.findRequiredViewAsType(source, R.id.agency_pub_community_name_et, "field 'communityEt'", EditText.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.agency_pub_price_et, "field 'priceEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.agency_pub_user_name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.agency_pub_user_mobile_et, "field 'phoneEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.agency_pub_submit_btn, "field 'submitBtn'", Button.class);
    target.codeLl = Utils.findRequiredViewAsType(source, R.id.agency_pub_user_code_ll, "field 'codeLl'", LinearLayout.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.agency_pub_user_code_et, "field 'codeEt'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.agency_pub_get_code_tv, "field 'codeBtn'", CountDownButton.class);
    target.searchAreaRecycler = Utils.findRequiredViewAsType(source, R.id.agency_pub_search_area_recycler, "field 'searchAreaRecycler'", RecyclerView.class);
    target.buildEt1 = Utils.findRequiredViewAsType(source, R.id.pub_building1_et, "field 'buildEt1'", EditText.class);
    target.buildEt2 = Utils.findRequiredViewAsType(source, R.id.pub_building2_et, "field 'buildEt2'", EditText.class);
    target.buildEt3 = Utils.findRequiredViewAsType(source, R.id.pub_building3_et, "field 'buildEt3'", EditText.class);
    Context context = source.getContext();
    // ContextCompat resolves the colour resource to an int once, when binding runs.
    target.color_1a1a1a = ContextCompat.getColor(context, R.color.color_1a1a1a);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishSecondHouseByAgencyActivity target = this.target;
    // target is cleared before the fields, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are set to null; the colour int keeps its value.
    target.communityEt = null;
    target.priceEt = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.submitBtn = null;
    target.codeLl = null;
    target.codeEt = null;
    target.codeBtn = null;
    target.searchAreaRecycler = null;
    target.buildEt1 = null;
    target.buildEt2 = null;
    target.buildEt3 = null;
  }
}
