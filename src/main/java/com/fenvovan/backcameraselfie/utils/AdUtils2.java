package com.fenvovan.backcameraselfie.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The house-ad JSON kept between runs, the promotion tiles, and the folder of saved images.
 */
public class AdUtils2 {

    /**
     * The app's image folder on external storage; ImageUtils.saveBitmap makes it when missing.
     */
    public static File imageDirectory = new File(Environment.getExternalStorageDirectory(), "BackCameraSelfie");

    private static final String PREFERENCES = "ads";
    private static final String AD_JSON = "ad_json";

    public static String getAdJson(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(AD_JSON, "");
    }

    public static void saveAdJson(Context context, String json) {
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
        return new File(path).getAbsolutePath();
    }
}
