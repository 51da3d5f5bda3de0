/*
 * Connects ImageSelectLabelActivity's view fields and click handler to the views in its layout,
 * and undoes that on unbind. The one-argument constructor uses the window's decor view as the
 * lookup root. The two-argument constructor finds each id, failing on a missing required view, and
 * routes clicks on the next and back views to onBtnClick through DebouncingOnClickListener. unbind
 * works once: it nulls the fields and listeners, and a second call throws.
 */
package com.welronia.smartestate.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welronia.smartestate.android.R;

public class ImageSelectLabelActivity_ViewBinding implements Unbinder {
  private ImageSelectLabelActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View titleLeftView;

  private View nextImageView;

  @UiThread
  public ImageSelectLabelActivity_ViewBinding(ImageSelectLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageSelectLabelActivity_ViewBinding(final ImageSelectLabelActivity target, View source) {
    this.target = target;

    View view;
    target.picImg = Utils.findRequiredViewAsType(source, R.id.show_pic_img, "field 'picImg'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.edit_num_tv, "field 'numTv'", TextView.class);
    // The next view serves as both a field and a click source, so it is looked up once, then cast
    // and reused.
    view = Utils.findRequiredView(source, R.id.next_image_tv, "field 'nextTv' and method 'onBtnClick'");
    target.nextTv = Utils.castView(view, R.id.next_image_tv, "field 'nextTv'", TextView.class);
    nextImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.label_recycler, "field 'labelRecycler'", RecyclerView.class);
    // The back view is bound only for its click and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onBtnClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectLabelActivity target = this.target;
    // A null target means unbind already ran, so repeat calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImg = null;
    target.numTv = null;
    target.nextTv = null;
    target.labelRecycler = null;

    // Removing the listeners drops their references to the activity.
    nextImageView.setOnClickListener(null);
    nextImageView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
