/*
 * Binds ExitActivity to its layout. The constructor finds each required view by id inside source,
 * casts it and stores it in the matching activity field. Seven of them (the Yes and No buttons,
 * the policy row and the four ad tiles) also get a debounced click listener that forwards to
 * target.onViewClicked. unbind nulls every field, then detaches those seven listeners through the
 * copies kept here; it works only once per binding.
 */
package com.fenvovan.backcameraselfie.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.view.CustomButton;

/**
 * The View fields below exist because unbind clears the activity's fields first and still needs
 * each clickable view to remove its listener.
 */
public class ExitActivity_ViewBinding implements Unbinder {
  private ExitActivity target;

  private View btnYesView;

  private View btnNoView;

  private View rlPolicyView;

  private View llAds1View;

  private View llAds2View;

  private View llAds3View;

  private View llAds4View;

  /**
   * A missing id, or a view of the wrong class, makes ButterKnife throw an IllegalStateException
   * naming the quoted field. Fields bound before that point stay set.
   */
  @UiThread
  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up as a plain View, cast once for the activity field and also
    // saved here. One object then carries the field, the listener and the later cleanup.
    view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
    target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", CustomButton.class);
    btnYesView = view;
    // The debounced listener ignores a tap that arrives before the last debounced click has been
    // re-enabled on the main thread, so a double tap on Yes or No reaches onViewClicked once.
    // onViewClicked then branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
    target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", CustomButton.class);
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
    target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
    rlPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The image and text views inside each ad tile get only a field, since the click is handled on
    // the enclosing llAds layout.
    target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
    target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
    target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
    llAds1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
    target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
    target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
    llAds2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
    target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
    target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
    target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
    llAds3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
    target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
    target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
    llAds4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
    // ExitActivity's adLoad checks this field for null before reloading ads.
    target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitActivity target = this.target;
    // A second unbind finds target already null and throws, rather than failing on the cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once rlAdLayout is set to null here, ExitActivity's adLoad skips its reload.
    target.btnYes = null;
    target.btnNo = null;
    target.rlContent = null;
    target.rlExitActivityRoot = null;
    target.rlPolicy = null;
    target.ivAds1 = null;
    target.tvAds1 = null;
    target.llAds1 = null;
    target.ivAds2 = null;
    target.tvAds2 = null;
    target.llAds2 = null;
    target.llHorizontal1 = null;
    target.ivAds3 = null;
    target.tvAds3 = null;
    target.llAds3 = null;
    target.ivAds4 = null;
    target.tvAds4 = null;
    target.llAds4 = null;
    target.llHorizontal2 = null;
    target.rlAdLayout = null;

    // Each listener holds the captured activity, so removing it drops that reference from the
    // view.
    btnYesView.setOnClickListener(null);
    btnYesView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    rlPolicyView.setOnClickListener(null);
    rlPolicyView = null;
    llAds1View.setOnClickListener(null);
    llAds1View = null;
    llAds2View.setOnClickListener(null);
    llAds2View = null;
    llAds3View.setOnClickListener(null);
    llAds3View = null;
    llAds4View.setOnClickListener(null);
    llAds4View = null;
  }
}
