/*
 * Builds the update prompt through ImageUtils.showDialog, putting the store's version name into
 * the message text.
 */
package com.fenvovan.backcameraselfie.utils;

import android.app.Activity;
import android.view.View;

import com.fenvovan.backcameraselfie.R;

/**
 * Tells that a newer version is in the store; its update button calls the listener.
 */
public class UpdateDialog {

    public static void show(Activity activity, String versionName, View.OnClickListener updateListener) {
        // Cancel gets a null listener, and the returned dialog is not kept, so only the user can
        // close it.
        ImageUtils.showDialog(activity, activity.getString(R.string.update_message, versionName),
                activity.getString(R.string.update), updateListener, activity.getString(R.string.cancel), null);
    }
}
