/*
 * Static helpers for the screens: store and settings links, text and image sharing through chooser
 * intents, a two-button dialog, a custom toast, and JPEG saving. There are two save targets.
 * saveBitmap with a name writes into a cache subfolder and remembers it in tempDirectory, which
 * clearImages later empties. saveBitmap without a name writes a new timestamped file into
 * AdUtils.imageDirectory and has the media scanner index it. Shared files become content URIs
 * through the app's FileProvider so other apps can read them.
 */
package com.fenvovan.backcameraselfie.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUtils {

    /**
     * Where saveBitmap(Context, Bitmap, String) keeps the pictures that clearImages deletes.
     */
    private static File tempDirectory;

    public static void openAppStore(Activity activity) {
        String packageName = activity.getPackageName();
        // The market scheme opens a store app; when no app handles it, the web address of the same
        // listing opens instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void showRateDialog(Activity activity, View.OnClickListener rateListener) {
        // Cancel gets a null listener, so it only closes the dialog.
        showDialog(activity, activity.getString(R.string.rate_message), activity.getString(R.string.rate),
                rateListener, activity.getString(R.string.cancel), null);
    }

    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The result comes back to the activity's onActivityResult with requestCode once the user
        // leaves the settings screen.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A dialog of the dialogfor_delete layout: the message and two buttons, each of which closes
     * the dialog and then calls its listener, when there is one.
     */
    static Dialog showDialog(Activity activity, String message, String positiveText, final View.OnClickListener positive,
                             String negativeText, final View.OnClickListener negative) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogfor_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tvmessagetext)).setText(message);
        TextView positiveButton = dialog.findViewById(R.id.tvbtnAlertLeave);
        TextView negativeButton = dialog.findViewById(R.id.tvbtnAlertCancle);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        View.OnClickListener closer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the caller's listener runs.
                dialog.dismiss();
                // One listener serves both buttons and picks the caller's listener by the id of
                // the clicked view.
                View.OnClickListener listener = v.getId() == R.id.tvbtnAlertLeave ? positive : negative;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        positiveButton.setOnClickListener(closer);
        negativeButton.setOnClickListener(closer);
        dialog.show();
        return dialog;
    }

    /**
     * A toast that shows the icon, tinted, beside the text on the given background.
     */
    public static Toast showToast(Context context, int iconRes, String text, int duration, Drawable background,
                                  int textColor, int iconTint, PorterDuff.Mode tintMode) {
        // Inflating with no parent drops the layout params of the layout's root view; the returned
        // toast is not shown until the caller calls show.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        view.setBackground(background);
        ImageView icon = view.findViewById(R.id.ivToastIcon);
        icon.setImageResource(iconRes);
        icon.setColorFilter(iconTint, tintMode);
        TextView message = view.findViewById(R.id.tvToastText);
        message.setText(text);
        message.setTextColor(textColor);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and a height of 0 is
        // then returned.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Writes the captured picture as a JPEG into the app's temporary folder and returns its path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        // The folder is recomputed and created on every call; mkdirs returning false for a folder
        // that already exists is ignored.
        tempDirectory = new File(context.getCacheDir(), "captured");
        tempDirectory.mkdirs();
        // A second save with the same name overwrites the first.
        File file = new File(tempDirectory, name + ".jpg");
        writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }

    /**
     * Writes the picture as a new JPEG into the image folder and asks the media scanner to add it.
     */
    public static void saveBitmap(Bitmap bitmap, Context context) {
        AdUtils.imageDirectory.mkdirs();
        // Two saves in the same millisecond would get the same name, and the second would
        // overwrite the first.
        File file = new File(AdUtils.imageDirectory, "IMG_" + System.currentTimeMillis() + ".jpg");
        writeJpeg(bitmap, file);
        // The scan makes gallery apps list the new file without waiting for the media store to
        // find it on its own.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail. A write failure is only printed, and the named
            // saveBitmap still returns the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a front camera picture upright: its sensor is mounted at 270 degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        // Rotating by 270 swaps the sides, so a 640x480 picture comes back 480x640. Filtering
        // smooths the resampled pixels, and the input bitmap is left unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Deletes the pictures kept in the temporary folder.
     */
    public static void clearImages() {
        // tempDirectory stays null until the first named saveBitmap in this process, so nothing is
        // deleted before that. Only files directly in the folder are removed, and a missing folder
        // makes listFiles return null, which is skipped.
        File[] files = tempDirectory == null ? null : tempDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void shareFile(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        // The grant lets the app picked in the chooser read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void shareImages(Activity activity, ArrayList<ImageItem> images) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ImageItem image : images) {
            uris.add(getUri(activity, new File(image.getPath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        // An empty list still opens the chooser, with no streams attached.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    private static Uri getUri(Context context, File file) {
        // The authority must match the provider declared for this package, and the file must lie
        // under one of that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
