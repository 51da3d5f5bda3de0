/*
 * Connects `LabelImageSelectorActivity` to its layout. It finds the label recycler view and routes
 * clicks on both title bar buttons to `onBtnClick` through debouncing listeners. It also resolves
 * the black background colour into `blackColor`. `unbind` reverses this: it clears the view field
 * and detaches both listeners.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class LabelImageSelectorActivity_ViewBinding implements Unbinder {
  private LabelImageSelectorActivity target;

  private View titleBarLeftView;

  private View titleBarRightView;

  @UiThread
  public LabelImageSelectorActivity_ViewBinding(LabelImageSelectorActivity target) {
    // With no explicit root, the window's decor view is searched, so any view in the activity
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelImageSelectorActivity_ViewBinding(final LabelImageSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is missing or has another type, rather than
    // leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_label_image_recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_titlebar_base_left, "method 'onBtnClick'");
    titleBarLeftView = view;
    // The debouncing listener drops further clicks until the main thread has posted the next
    // message, so a double tap on the confirm button cannot deliver the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_titlebar_base_right, "method 'onBtnClick'");
    titleBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    Context context = source.getContext();
    // The colour is resolved from the source view's context when binding happens, not looked up
    // later.
    target.blackColor = ContextCompat.getColor(context, R.color.color_black_bg);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelImageSelectorActivity target = this.target;
    // A second `unbind` call throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Listeners are detached before the references are dropped, so the title bar views no longer
    // reach the activity.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    titleBarRightView.setOnClickListener(null);
    titleBarRightView = null;
  }
}
