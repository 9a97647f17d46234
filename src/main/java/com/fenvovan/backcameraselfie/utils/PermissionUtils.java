/*
 * Wraps the runtime-permission calls and the one rationale dialog that may be on screen.
 * hasPermissions and shouldShowRationale each scan a whole permission array, and
 * requestPermissions passes the array on unchanged. showRationaleDialog and dismissDialog share
 * the static dialog field, so a new rationale always replaces the previous one.
 */
package com.fenvovan.backcameraselfie.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenvovan.backcameraselfie.R;

public class PermissionUtils {

    /**
     * The rationale dialog on screen, if any: one at a time.
     */
    private static Dialog dialog;

    /**
     * Needs every permission granted: the first one not granted returns false, and an empty array
     * returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True as soon as any one permission wants a rationale; an empty array gives false.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showRationaleDialog(Activity activity, String title, String message,
                                           View.OnClickListener positive, View.OnClickListener negative) {
        // Closes any earlier rationale first, so the field never loses track of a dialog that is
        // still showing.
        dismissDialog();
        // Title and message become one text separated by a blank line, with the allow and cancel
        // labels on the two buttons.
        dialog = ImageUtils.showDialog(activity, title + "\n\n" + message, activity.getString(R.string.allow),
                positive, activity.getString(R.string.cancel), negative);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so a later call never dismisses a stale
        // one.
        dialog = null;
    }
}
