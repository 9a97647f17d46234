/*
 * Opens the privacy page in a WebView bound from its layout.
 */
package com.fenvovan.backcameraselfie.activities;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.fenvovan.backcameraselfie.R;

/**
 * Shows the house-ad privacy page whose address comes in the "url" extra.
 */
public class PrivacyPolicyForAdActivity extends BaseActivity {

    @BindView(R.id.wvPrivacy)
    WebView wvPrivacy;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_privacy_policy_for_ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate binds wvPrivacy, so it must run before the view is used.
        super.onCreate(savedInstanceState);
        wvPrivacy.loadUrl(getIntent().getStringExtra("url"));
    }
}
