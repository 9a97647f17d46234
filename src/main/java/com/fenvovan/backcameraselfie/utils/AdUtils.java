/*
 * Static helpers that share one private preferences file and one image folder. saveAdJson and
 * getAdJson store and read the house-ad JSON under a single key, which BaseActivity.loadAds fills,
 * and imageDirectory is where ImageUtils.saveBitmap writes. The banner and ad methods keep no
 * state, so they can be called in any order.
 */
package com.fenvovan.backcameraselfie.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvovan.backcameraselfie.R;

import java.io.File;

/**
 * Stand-in for the ad network, which is not part of this build: a banner slot shows a plain
 * placeholder, and no interstitial is ever loaded or shown. Beside it, the house-ad JSON kept
 * between runs, the promotion tiles, and the folder of saved images.
 */
public class AdUtils {

    private static final String TAG = "AdUtils";

    /**
     * The app's image folder on external storage; ImageUtils.saveBitmap makes it when missing.
     */
    public static File imageDirectory = new File(Environment.getExternalStorageDirectory(), "BackCameraSelfie");

    private static final String PREFERENCES = "ads";
    private static final String AD_JSON = "ad_json";

    /**
     * Each call adds another full-size placeholder to the container; nothing is removed first.
     */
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

    public static String getAdJson(Context context) {
        // Returns an empty string when nothing has been saved yet.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(AD_JSON, "");
    }

    public static void saveAdJson(Context context, String json) {
        // apply updates the stored value in memory at once and writes it to disk in the
        // background.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(AD_JSON, json).apply();
    }

    public static void showAdItem(ImageView imageView, String logoUrl, String name, TextView textView, Context context) {
        Glide.with(context).load(logoUrl).into(imageView);
        textView.setText(name);
    }

    /**
     * The file path that a save_image_path extra names.
     */
    public static String resolvePath(Context context, String path) {
        // A relative path resolves against the process's working directory.
        return new File(path).getAbsolutePath();
    }
}
