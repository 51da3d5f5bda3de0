/*
 * Connects UserLoginActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id and casts it to the field's type. For clickable views it
 * keeps the view in a field and attaches a debouncing listener that calls the matching activity
 * method. unbind reverses all of this. The binding must be created after the activity's content
 * view is set, and unbind may run only once.
 */
package com.welronia.smartestate.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.widget.CountDownButton;

public class UserLoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and then uses that null to reject a second call.
   */
  private UserLoginActivity target;

  /**
   * Each of these fields holds a clicked view only so unbind can later remove its listener. Views
   * without a click method have no such field.
   */
  private View view2131297234;

  private View view2131297232;

  private View view2131297212;

  private View view2131297214;

  private View view2131297209;

  private View view2131297208;

  private View view2131297213;

  private View view2131297207;

  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Uses the decor view as the search root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is missing.
    // castView fails when the view is not the declared type, here TextView.
    view = Utils.findRequiredView(source, R.id.user_phone_login_tx, "field 'mPhoneLoginTV' and method 'clickPhoneLoginTV'");
    target.mPhoneLoginTV = Utils.castView(view, R.id.user_phone_login_tx, "field 'mPhoneLoginTV'", TextView.class);
    view2131297234 = view;
    // DebouncingOnClickListener drops a click that arrives right after one it already handled.
    // This keeps a double tap from, for example, sending two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoneLoginTV();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_password_login_tx, "field 'mPasswordLoginTV' and method 'clickPasswordLoginTv'");
    target.mPasswordLoginTV = Utils.castView(view, R.id.user_password_login_tx, "field 'mPasswordLoginTV'", TextView.class);
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPasswordLoginTv();
      }
    });
    // The two inputs get no listener, so no view field is kept for them.
    target.mPhoneET = Utils.findRequiredViewAsType(source, R.id.user_login_phone_et, "field 'mPhoneET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.user_login_password_et, "field 'mPasswordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_login_qq_tx, "field 'mQQLoginTV' and method 'qqLogin'");
    target.mQQLoginTV = Utils.castView(view, R.id.user_login_qq_tx, "field 'mQQLoginTV'", TextView.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_weixin_tx, "field 'mWeChatLoginTV' and method 'wechatLogin'");
    target.mWeChatLoginTV = Utils.castView(view, R.id.user_login_weixin_tx, "field 'mWeChatLoginTV'", TextView.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
    // The underlines are plain Views, so no cast is needed.
    target.mPhoneUnderline = Utils.findRequiredView(source, R.id.user_phone_underline, "field 'mPhoneUnderline'");
    target.mPasswordUnderline = Utils.findRequiredView(source, R.id.user_password_underline, "field 'mPasswordUnderline'");
    view = Utils.findRequiredView(source, R.id.user_login_getcode_tv, "field 'mGetCodeTV' and method 'clickGetCodeTV'");
    target.mGetCodeTV = Utils.castView(view, R.id.user_login_getcode_tv, "field 'mGetCodeTV'", CountDownButton.class);
    view2131297209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCodeTV();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_forget_password_tv, "field 'mForgetPassTV' and method 'clickForgetPassTV'");
    target.mForgetPassTV = Utils.castView(view, R.id.user_login_forget_password_tv, "field 'mForgetPassTV'", TextView.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgetPassTV();
      }
    });
    // The submit and agreement views are found only for their click methods, and no activity field
    // receives them.
    view = Utils.findRequiredView(source, R.id.user_login_submit, "method 'submit'");
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_agreement_tv, "method 'agreenment'");
    view2131297207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreenment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the activity's fields are nulled, any code that runs after unbind, such as onDestroy's
    // countdown check, must test them for null.
    target.mPhoneLoginTV = null;
    target.mPasswordLoginTV = null;
    target.mPhoneET = null;
    target.mPasswordET = null;
    target.mQQLoginTV = null;
    target.mWeChatLoginTV = null;
    target.mPhoneUnderline = null;
    target.mPasswordUnderline = null;
    target.mGetCodeTV = null;
    target.mForgetPassTV = null;

    // Removing the listeners stops late clicks from calling into an activity whose views are gone.
    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131297207.setOnClickListener(null);
    view2131297207 = null;
  }
}
