/*
 * Binds the single WebView of PrivacyPolicyForAdActivity by id from the given root view and nulls
 * it on unbind. The lookup fails at bind time if the id is missing or is not a WebView. unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.fenvovan.backcameraselfie.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvovan.backcameraselfie.R;

public class PrivacyPolicyForAdActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyForAdActivity target;

  @UiThread
  public PrivacyPolicyForAdActivity_ViewBinding(PrivacyPolicyForAdActivity target, View source) {
    this.target = target;

    target.wvPrivacy = Utils.findRequiredViewAsType(source, R.id.wvPrivacy, "field 'wvPrivacy'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyForAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvPrivacy = null;
  }
}
