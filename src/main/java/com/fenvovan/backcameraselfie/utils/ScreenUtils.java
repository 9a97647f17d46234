/*
 * Holds the display height in pixels, read once from system resources when the class loads.
 */
package com.fenvovan.backcameraselfie.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
