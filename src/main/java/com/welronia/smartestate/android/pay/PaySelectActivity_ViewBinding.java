/*
 * Connects PaySelectActivity's annotated fields and click methods to its views. The constructor
 * looks up each id in source, fills the fields and gives the two payment-style rows and the pay
 * button debouncing click listeners. It keeps those three views so unbind can detach them later.
 * unbind clears the fields and listeners and may run only once per binding.
 */
package com.welronia.smartestate.android.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class PaySelectActivity_ViewBinding implements Unbinder {
  private PaySelectActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View viewPayStyleAli;

  private View viewPayStyleWx;

  private View viewPay;

  @UiThread
  public PaySelectActivity_ViewBinding(PaySelectActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySelectActivity_ViewBinding(final PaySelectActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView helpers throw when an id is absent, so the layout must keep every bound
    // id.
    target.mPayNumber = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'mPayNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_style_ali, "field 'mPayStyleAli' and method 'onMPayStyleAliClicked'");
    target.mPayStyleAli = Utils.castView(view, R.id.pay_style_ali, "field 'mPayStyleAli'", LinearLayout.class);
    viewPayStyleAli = view;
    // A debouncing listener drops a click that comes right after one it already handled, which
    // also damps repeated taps on pay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMPayStyleAliClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_style_wx, "field 'mPayStyleWx' and method 'onMPayStyleWxClicked'");
    target.mPayStyleWx = Utils.castView(view, R.id.pay_style_wx, "field 'mPayStyleWx'", LinearLayout.class);
    viewPayStyleWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMPayStyleWxClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "field 'mPay' and method 'onMPayClicked'");
    target.mPay = Utils.castView(view, R.id.pay, "field 'mPay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMPayClicked();
      }
    });
    target.mPayAliSelect = Utils.findRequiredViewAsType(source, R.id.pay_ali_select, "field 'mPayAliSelect'", ImageView.class);
    target.mPayWxSelect = Utils.findRequiredViewAsType(source, R.id.pay_wx_select, "field 'mPayWxSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySelectActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayNumber = null;
    target.mPayStyleAli = null;
    target.mPayStyleWx = null;
    target.mPay = null;
    target.mPayAliSelect = null;
    target.mPayWxSelect = null;

    // Removing the listeners stops these views from keeping the activity reachable.
    viewPayStyleAli.setOnClickListener(null);
    viewPayStyleAli = null;
    viewPayStyleWx.setOnClickListener(null);
    viewPayStyleWx = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
