/*
 * Implements ButterKnife's Unbinder for PublishRentHouseActivity. The constructor looks up every
 * view of the rental form in a source view and writes it into the activity's fields. It also
 * resolves four colours once into int fields. unbind() reverses only the view fields and can run
 * once per binding. The class registers no listeners, so the activity sets up its own clicks on
 * these views.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CountDownButton;

/**
 * Binds the rental form's views and resolves its colours once at bind time.
 */
public class PublishRentHouseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind(). A null value here marks the binding as already
   * cleared.
   */
  private PublishRentHouseActivity target;

  /**
   * Convenience form for activities: the whole window's decor view is used as the tree to search.
   */
  @UiThread
  public PublishRentHouseActivity_ViewBinding(PublishRentHouseActivity target) {
    // Delegates to the two-argument constructor, so both entry points bind exactly the same
    // fields.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below runs against source. Each one throws if the id is missing or the view has a
   * different class, and the quoted field name appears in that error message.
   */
  @UiThread
  public PublishRentHouseActivity_ViewBinding(final PublishRentHouseActivity target, View source) {
    this.target = target;

    target.areaEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_area_et, "field 'areaEt'", EditText.class);
    target.checkCodeEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_user_code_et, "field 'checkCodeEt'", EditText.class);
    target.checkCodeLl = Utils.findRequiredViewAsType(source, R.id.pub_rent_user_code_ll, "field 'checkCodeLl'", LinearLayout.class);
    target.communityEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_community_name_et, "field 'communityEt'", EditText.class);
    target.decorateTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_decorate_tv, "field 'decorateTv'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.pub_rent_user_delete_mobile_btn, "field 'deleteBtn'", ImageButton.class);
    target.describeEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_describe_et, "field 'describeEt'", EditText.class);
    target.equipmentRecycler = Utils.findRequiredViewAsType(source, R.id.pub_rent_equipment_recycler, "field 'equipmentRecycler'", RecyclerView.class);
    target.floor1Et = Utils.findRequiredViewAsType(source, R.id.pub_rent_floor1_et, "field 'floor1Et'", EditText.class);
    target.floor2Et = Utils.findRequiredViewAsType(source, R.id.pub_rent_floor2_et, "field 'floor2Et'", EditText.class);
    // The code button is bound as the app's CountDownButton widget, so the activity can use its
    // countdown methods directly.
    target.getCheckCodeTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_get_code_tv, "field 'getCheckCodeTv'", CountDownButton.class);
    target.mEditImageTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_edit_image_tv, "field 'mEditImageTv'", TextView.class);
    target.mSelectImage = Utils.findRequiredViewAsType(source, R.id.pub_rent_select_image, "field 'mSelectImage'", ImageView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_user_mobile_et, "field 'mobileEt'", EditText.class);
    target.modelTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_model_tv, "field 'modelTv'", TextView.class);
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_money_et, "field 'moneyEt'", EditText.class);
    target.paymentTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_payment_tv, "field 'paymentTv'", TextView.class);
    target.searchRecycler = Utils.findRequiredViewAsType(source, R.id.pub_rent_search_area_recycler, "field 'searchRecycler'", RecyclerView.class);
    target.sourceTitleEt = Utils.findRequiredViewAsType(source, R.id.pub_rent_source_title_et, "field 'sourceTitleEt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.pub_rent_submit_btn, "field 'submitBtn'", Button.class);
    target.towardTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_toward_tv, "field 'towardTv'", TextView.class);
    target.leaseTv = Utils.findRequiredViewAsType(source, R.id.pub_rent_lease_tv, "field 'leaseTv'", TextView.class);
    // The colours are resolved from the source view's context, so they follow that context's theme
    // and configuration.
    Context context = source.getContext();
    // colorGray, color_1a1a1a, colorWhite and colorPink are plain ints, and the activity reads
    // them without looking up resources again.
    target.colorGray = ContextCompat.getColor(context, R.color.color_babdc1);
    target.color_1a1a1a = ContextCompat.getColor(context, R.color.color_1a1a1a);
    target.colorWhite = ContextCompat.getColor(context, R.color.color_white_bg);
    target.colorPink = ContextCompat.getColor(context, R.color.color_ff3b80);
  }

  /**
   * Must be called at most once. After it runs, the activity's view fields are null and must not
   * be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishRentHouseActivity target = this.target;
    // A second call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a partial run marks the binding as used.
    this.target = null;

    // Only the view references are dropped. The colour ints stay as they are because they point to
    // no view.
    target.areaEt = null;
    target.checkCodeEt = null;
    target.checkCodeLl = null;
    target.communityEt = null;
    target.decorateTv = null;
    target.deleteBtn = null;
    target.describeEt = null;
    target.equipmentRecycler = null;
    target.floor1Et = null;
    target.floor2Et = null;
    target.getCheckCodeTv = null;
    target.mEditImageTv = null;
    target.mSelectImage = null;
    target.mobileEt = null;
    target.modelTv = null;
    target.moneyEt = null;
    target.paymentTv = null;
    target.searchRecycler = null;
    target.sourceTitleEt = null;
    target.submitBtn = null;
    target.towardTv = null;
    target.leaseTv = null;
  }
}
