/*
 * Binds FolderActivity's view fields from a given root view and routes clicks on cbSelectAll,
 * icBack, ivDelete and ivShare to its onViewClicked. The constructor looks up every required view
 * and stores the four clickable ones. unbind clears the activity's fields and listeners and may be
 * called only once per binding.
 */
package com.fenvovan.backcameraselfie.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.view.CustomButton;
import com.fenvovan.backcameraselfie.utils.view.CustomRecyclerView;
import com.fenvovan.backcameraselfie.utils.view.CustomTextView;

public class FolderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null.
   */
  private FolderActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View cbSelectAllView;

  private View icBackView;

  private View ivDeleteView;

  private View ivShareView;

  @UiThread
  public FolderActivity_ViewBinding(final FolderActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the view is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.cbSelectAll, "field 'cbSelectAll' and method 'onViewClicked'");
    target.cbSelectAll = Utils.castView(view, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    cbSelectAllView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after another, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views are bound as fields only, with no click handling.
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.rvViewImages = Utils.findRequiredViewAsType(source, R.id.rvViewImages, "field 'rvViewImages'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", CustomTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", CustomButton.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelectAll = null;
    target.icBack = null;
    target.ivDelete = null;
    target.rlToolbar = null;
    target.rvViewImages = null;
    target.ivEmptyImage = null;
    target.llEmptyViewMain = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.ivShare = null;
    target.rlAds = null;

    // Removing the listeners keeps the views from holding on to the activity after unbinding.
    cbSelectAllView.setOnClickListener(null);
    cbSelectAllView = null;
    icBackView.setOnClickListener(null);
    icBackView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
