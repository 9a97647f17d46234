/*
 * Connects CameraActivity to its inflated layout. The constructor looks up each required view by
 * id inside source, casts it and stores it in the activity's field. It also gives eight of those
 * views a click listener that forwards to target.onViewClicked. unbind reverses this by nulling
 * every activity field and detaching each listener. Construction comes first on the UI thread, and
 * unbind may run only once per binding; a second call throws.
 */
package com.fenvovan.backcameraselfie.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.backcameraselfie.CameraUtill.CameraSourcePreview;
import com.fenvovan.backcameraselfie.CameraUtill.CirclesDrawingView;
import com.fenvovan.backcameraselfie.CameraUtill.GraphicOverlay;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.view.CustomTextView;

/**
 * Holds the activity as target until unbind. It also keeps its own reference to every view that
 * was given a listener, because the activity's fields are cleared before the listeners are
 * removed.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * rlFlashView through ivCaptureImageView keep the eight clickable views reachable after the
   * target fields are set to null, so unbind can still call setOnClickListener(null) on them.
   */
  private View rlFlashView;

  private View rlSwitchCameraView;

  private View rlSetFocusView;

  private View ivFlashOnView;

  private View ivFlashOffView;

  private View ivFlashAutoView;

  private View ivSettingsView;

  private View ivCaptureImageView;

  /**
   * Every lookup runs eagerly. If an id is absent from source, or its view is of another class,
   * ButterKnife throws an IllegalStateException whose message includes the quoted description.
   * Fields bound before that point stay set.
   */
  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and cast in one step. It is used for views that only
    // need a field and no click handling.
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    target.circlesDrawingView = Utils.findRequiredViewAsType(source, R.id.cdv, "field 'circlesDrawingView'", CirclesDrawingView.class);
    target.llbtns = Utils.findRequiredViewAsType(source, R.id.llbtns, "field 'llbtns'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    // Clickable views are fetched as a plain View first, so the same object can be cast for the
    // field, kept in rlFlashView and given a listener. The description names onViewClicked too, so
    // a missing id reports both the field and the method.
    view = Utils.findRequiredView(source, R.id.rlFlash, "field 'rlFlash' and method 'onViewClicked'");
    target.rlFlash = Utils.castView(view, R.id.rlFlash, "field 'rlFlash'", RelativeLayout.class);
    rlFlashView = view;
    // DebouncingOnClickListener drops a click on any debounced view that arrives before the
    // previous debounced click has been re-enabled on the main thread, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view funnels into the single onViewClicked, which gets the tapped view
        // and can branch on its id. The anonymous class captures the constructor's target
        // parameter, so the view keeps the activity reachable until its listener is removed.
        target.onViewClicked(v);
      }
    });
    target.ivSwitchCamera = Utils.findRequiredViewAsType(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlSwitchCamera, "field 'rlSwitchCamera' and method 'onViewClicked'");
    target.rlSwitchCamera = Utils.castView(view, R.id.rlSwitchCamera, "field 'rlSwitchCamera'", RelativeLayout.class);
    rlSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSetFocus = Utils.findRequiredViewAsType(source, R.id.ivSetFocus, "field 'ivSetFocus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlSetFocus, "field 'rlSetFocus' and method 'onViewClicked'");
    target.rlSetFocus = Utils.castView(view, R.id.rlSetFocus, "field 'rlSetFocus'", RelativeLayout.class);
    rlSetFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSetFocus = Utils.findRequiredViewAsType(source, R.id.tvSetFocus, "field 'tvSetFocus'", CustomTextView.class);
    target.tvSetFlash = Utils.findRequiredViewAsType(source, R.id.tvSetFlash, "field 'tvSetFlash'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.ivFlashOn, "field 'ivFlashOn' and method 'onViewClicked'");
    target.ivFlashOn = Utils.castView(view, R.id.ivFlashOn, "field 'ivFlashOn'", ImageView.class);
    ivFlashOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlashOff, "field 'ivFlashOff' and method 'onViewClicked'");
    target.ivFlashOff = Utils.castView(view, R.id.ivFlashOff, "field 'ivFlashOff'", ImageView.class);
    ivFlashOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlashAuto, "field 'ivFlashAuto' and method 'onViewClicked'");
    target.ivFlashAuto = Utils.castView(view, R.id.ivFlashAuto, "field 'ivFlashAuto'", ImageView.class);
    ivFlashAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlFlashLayout = Utils.findRequiredViewAsType(source, R.id.rlFlashLayout, "field 'rlFlashLayout'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.switchManually = Utils.findRequiredViewAsType(source, R.id.switchManually, "field 'switchManually'", Switch.class);
    target.rlManually = Utils.findRequiredViewAsType(source, R.id.rlManually, "field 'rlManually'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCaptureImage, "field 'ivCaptureImage' and method 'onViewClicked'");
    target.ivCaptureImage = Utils.castView(view, R.id.ivCaptureImage, "field 'ivCaptureImage'", ImageView.class);
    ivCaptureImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTextManually = Utils.findRequiredViewAsType(source, R.id.tvTextManually, "field 'tvTextManually'", CustomTextView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rlGuide, "field 'rlGuide'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // The target is copied to a local and tested for null, so a second unbind fails with a clear
    // message instead of dereferencing nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the rest of the work, so a later call sees null even though
    // the listener fields are nulled only at the end.
    this.target = null;

    target.mGraphicOverlay = null;
    target.mPreview = null;
    target.circlesDrawingView = null;
    target.llbtns = null;
    target.topLayout = null;
    target.ivFlash = null;
    target.rlFlash = null;
    target.ivSwitchCamera = null;
    target.rlSwitchCamera = null;
    target.ivSetFocus = null;
    target.rlSetFocus = null;
    target.tvSetFocus = null;
    target.tvSetFlash = null;
    target.ivFlashOn = null;
    target.ivFlashOff = null;
    target.ivFlashAuto = null;
    target.rlFlashLayout = null;
    target.ivArrow = null;
    target.ivSettings = null;
    target.switchManually = null;
    target.rlManually = null;
    target.ivCaptureImage = null;
    target.tvTextManually = null;
    target.rlGuide = null;
    target.rlMain = null;

    // Removing the listeners releases the activity reference captured by each view. The saved View
    // fields are needed here because target.rlFlash and the others were already set to null above.
    rlFlashView.setOnClickListener(null);
    rlFlashView = null;
    rlSwitchCameraView.setOnClickListener(null);
    rlSwitchCameraView = null;
    rlSetFocusView.setOnClickListener(null);
    rlSetFocusView = null;
    ivFlashOnView.setOnClickListener(null);
    ivFlashOnView = null;
    ivFlashOffView.setOnClickListener(null);
    ivFlashOffView = null;
    ivFlashAutoView.setOnClickListener(null);
    ivFlashAutoView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    ivCaptureImageView.setOnClickListener(null);
    ivCaptureImageView = null;
  }
}
