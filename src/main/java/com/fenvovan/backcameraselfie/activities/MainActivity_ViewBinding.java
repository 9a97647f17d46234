/*
 * Connects MainActivity's views from a root view. The constructor looks up five views by id and
 * stores them in the activity's fields. Clicks on four of them go to the single onViewClicked
 * handler, which tells them apart by the clicked view. unbind undoes this and may run only once
 * per binding; a second call throws.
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

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the activity's field is nulled.
   * The same holds for the three fields below.
   */
  private View viewRateApp;

  private View viewMenu;

  private View viewCameraClick;

  private View viewViewImages;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming both the field and the method if the layout has no view with this
    // id. A renamed id therefore fails at bind time rather than at click time.
    view = Utils.findRequiredView(source, R.id.ivRateApp, "field 'ivRateApp' and method 'onViewClicked'");
    target.ivRateApp = Utils.castView(view, R.id.ivRateApp, "field 'ivRateApp'", ImageView.class);
    viewRateApp = view;
    // Forwards to onViewClicked. The debouncing base ignores further clicks until the next frame,
    // so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCameraClick, "field 'rlCameraClick' and method 'onViewClicked'");
    target.rlCameraClick = Utils.castView(view, R.id.rlCameraClick, "field 'rlCameraClick'", RelativeLayout.class);
    viewCameraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlViewImages, "field 'rlViewImages' and method 'onViewClicked'");
    target.rlViewImages = Utils.castView(view, R.id.rlViewImages, "field 'rlViewImages'", RelativeLayout.class);
    viewViewImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rlAds gets no listener, so unbind only clears its field.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRateApp = null;
    target.ivMenu = null;
    target.rlCameraClick = null;
    target.rlViewImages = null;
    target.rlAds = null;

    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewCameraClick.setOnClickListener(null);
    viewCameraClick = null;
    viewViewImages.setOnClickListener(null);
    viewViewImages = null;
  }
}
