/*
 * Wires PaySuccessActivity's two buttons. Each is looked up as a required Button, stored in its
 * field and given a debouncing listener. The listener forwards the clicked view to onViewClicked,
 * which tells the buttons apart by id. The views are also kept privately so unbind can remove the
 * listeners, clear the fields and drop the target; a second unbind throws.
 */
package com.welronia.smartestate.android.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View viewEvaluateReport;

  private View viewBackHouseDetail;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.open_evaluate_report, "field 'mOpenEvaluateReport' and method 'onViewClicked'");
    target.mOpenEvaluateReport = Utils.castView(view, R.id.open_evaluate_report, "field 'mOpenEvaluateReport'", Button.class);
    viewEvaluateReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets the single handler switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_house_detail, "field 'mBackHouseDetail' and method 'onViewClicked'");
    target.mBackHouseDetail = Utils.castView(view, R.id.back_house_detail, "field 'mBackHouseDetail'", Button.class);
    viewBackHouseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above throws on any later call.
    this.target = null;

    target.mOpenEvaluateReport = null;
    target.mBackHouseDetail = null;

    // Removing the listeners stops the buttons from keeping the activity reachable after unbind.
    viewEvaluateReport.setOnClickListener(null);
    viewEvaluateReport = null;
    viewBackHouseDetail.setOnClickListener(null);
    viewBackHouseDetail = null;
  }
}
