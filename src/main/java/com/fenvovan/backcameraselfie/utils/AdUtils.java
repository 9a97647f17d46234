package com.fenvovan.backcameraselfie.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.R;

/**
 * Stand-in for the ad network, which is not part of this build: a banner slot shows a plain
 * placeholder, and no interstitial is ever loaded or shown.
 */
public class AdUtils {

    private static final String TAG = "AdUtils";

    public static void loadBanner(RelativeLayout container, Context context) {
        TextView placeholder = new TextView(context);
        placeholder.setText(R.string.ad_placeholder);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.WHITE);
        container.addView(placeholder, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public static void loadInterstitial(Activity activity) {
        Log.i(TAG, "no interstitial to load");
    }

    public static void showInterstitial() {
        Log.i(TAG, "no interstitial to show");
    }

    public static void loadAd(Activity activity) {
        Log.i(TAG, "no ad to load");
    }

    public static void showAd() {
        Log.i(TAG, "no ad to show");
    }
}
