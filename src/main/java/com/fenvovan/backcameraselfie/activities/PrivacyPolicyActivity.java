/*
 * Shows a bundled HTML page in a WebView. It tints the status bar on Lollipop and newer, sets the
 * WebView to fit the page to the screen with zoom enabled, then loads the first file listed in the
 * privacy_policy asset folder.
 */
package com.fenvovan.backcameraselfie.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import com.fenvovan.backcameraselfie.R;

import java.io.IOException;

public class PrivacyPolicyActivity extends BaseActivity {
    WebView webView;
    String assetFolder = "privacy_policy";
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        webView = findViewById(R.id.wbPrivacy);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Scale 1, together with overview mode and wide viewport, lets the page zoom out to fit
        // its full width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        try {
            String[] fileNames = getAssets().list(assetFolder);
            // Only the first name returned for the folder is loaded; any other files there are
            // ignored.
            if (!TextUtils.isEmpty(fileNames[0]))
                webView.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + fileNames[0]);
        } catch (IOException e) {
            // A failed listing is only logged, which leaves the WebView blank.
            e.printStackTrace();
        }
    }
}
