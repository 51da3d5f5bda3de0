/*
 * Attaches click listeners to the back image and the submit button of OneClickSaleSuccessActivity,
 * each calling its onViewClick, and keeps both views so unbind can detach them. No view is written
 * into the activity's fields, so unbind only clears listeners and its own references. Calling
 * unbind a second time throws.
 */
package com.welronia.smartestate.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class OneClickSaleSuccessActivity_ViewBinding implements Unbinder {
  private OneClickSaleSuccessActivity target;
  private View backImgView;
  private View submitBtnView;

  @UiThread
  public OneClickSaleSuccessActivity_ViewBinding(OneClickSaleSuccessActivity target) {
    // Looks up both ids anywhere in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneClickSaleSuccessActivity_ViewBinding(final OneClickSaleSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, naming onViewClick in the error message.
    view = Utils.findRequiredView(source, R.id.one_click_back_img, "method 'onViewClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.one_click_submit_btn, "method 'onViewClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View value) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second call fails the null check above.
    target = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
