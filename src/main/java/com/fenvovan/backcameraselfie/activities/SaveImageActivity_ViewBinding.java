/*
 * Connects SaveImageActivity's image, three action buttons and ad container by id from the given
 * root view. Each button gets a debouncing listener that forwards the click to onViewClicked,
 * which switches on the view id. unbind nulls the five activity fields and removes the listeners
 * through the views kept in this object. It throws if called a second time.
 */
package com.fenvovan.backcameraselfie.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.backcameraselfie.R;

public class SaveImageActivity_ViewBinding implements Unbinder {
  private SaveImageActivity target;

  /**
   * Kept so listeners can still be removed after the activity's fields are cleared in unbind.
   */
  private View viewSave;

  private View viewCancel;

  private View viewShare;

  @UiThread
  public SaveImageActivity_ViewBinding(final SaveImageActivity target, View source) {
    this.target = target;

    View view;
    // Bound without a listener; like rlAds, unbind only clears its field.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The message names both the field and the handler, so a missing rlSave id reports which
    // binding needs it.
    view = Utils.findRequiredView(source, R.id.rlSave, "field 'rlSave' and method 'onViewClicked'");
    target.rlSave = Utils.castView(view, R.id.rlSave, "field 'rlSave'", RelativeLayout.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCancel, "field 'rlCancel' and method 'onViewClicked'");
    target.rlCancel = Utils.castView(view, R.id.rlCancel, "field 'rlCancel'", RelativeLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onViewClicked'");
    target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.rlSave = null;
    target.rlCancel = null;
    target.rlShare = null;
    target.rlAds = null;

    // Removing the listeners stops clicks from reaching an activity whose views are now null.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
