/*
 * Previews one image whose path arrives in an intent extra, then lets the user save a copy, share
 * it or cancel. Each action runs as an AsyncTask: onPreExecute opens a progress dialog,
 * doInBackground does the file work, and onPostExecute closes the dialog and cleans up. The tasks
 * share the imageFile, bitmap and progressDialog fields, so loading must finish and set imageFile
 * before save or share have anything to work with. Every exit goes through onBackPressed, which
 * releases the bitmap, clears ImageUtils' images and sets the static isFinished flag.
 */
package com.fenvovan.backcameraselfie.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.ImageUtils;

import java.io.File;

public class SaveImageActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance. It is set to true on leaving and never reset here.
     */
    public static boolean isFinished = false;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.rlSave)
    RelativeLayout rlSave;
    @BindView(R.id.rlCancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rlShare)
    RelativeLayout rlShare;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Each show method replaces this reference, so only the latest dialog is dismissed later.
     */
    ProgressDialog progressDialog;
    /**
     * Decoded by save or share on a worker thread, then recycled on the UI thread once that task
     * ends or the screen closes.
     */
    Bitmap bitmap;
    File imageFile;
    AsyncTask currentTask;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_save_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.loadBanner(rlAds,this);
        ButterKnife.bind(this);
        if (bitmap != null) {
            bitmap.recycle();
        }
        // Reads the path off the main thread behind a dialog the user cannot dismiss; the picture
        // appears in onPostExecute.
        new LoadImageTask().execute();
    }

    /**
     * Back or an outside tap can dismiss this dialog, but the running task keeps going.
     */
    public void showCancelableProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.show();
    }

    /**
     * Used while the path is read, so the user cannot act before imageFile is set.
     */
    public void showBlockingProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.show();
    }

    /**
     * The work steps run in doInBackground, so their warnings are posted to the UI thread.
     */
    private void showWarning(final int messageRes) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageUtils.showToast(getApplicationContext(), R.drawable.ic_warning,
                        getString(messageRes), Toast.LENGTH_SHORT,
                        context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();
            }
        });
    }

    private void readImagePath() {
        if (getIntent().hasExtra(getString(R.string.save_image_path))) {
            String path = AdUtils.resolvePath(this, getIntent().getStringExtra(getString(R.string.save_image_path)));
            imageFile = new File(path);
        } else {
            // With no extra, imageFile stays null. Nothing is previewed, and save and share will
            // each warn again later.
            showWarning(R.string.no_preview_available);

        }
    }

    private void saveImage() {
        if (imageFile != null) {
            // Full-resolution decode; the result is null when the file is missing or is not a
            // decodable image.
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

            if (bitmap != null) {
                ImageUtils.saveBitmap(bitmap, this);
            } else {
                showWarning(R.string.no_image_file);
            }
        } else {
            showWarning(R.string.no_image_file);
        }
    }

    @OnClick({R.id.rlSave, R.id.rlCancel, R.id.rlShare})
    public void onViewClicked(View view) {
        // All three buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.rlSave:
                currentTask = new SaveTask().execute();
                break;
            case R.id.rlCancel:
                onBackPressed();
                break;
            case R.id.rlShare:
                currentTask = new ShareTask().execute();
                break;
        }
    }

    private void shareImage() {
        if (imageFile != null) {
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            ImageUtils.shareFile(imageFile, this);
            // An undecodable file is shared as it is, but there is no picture to keep.
            if (bitmap != null) {
                ImageUtils.saveBitmap(bitmap, this);
            }
        } else {
            showWarning(R.string.no_image_to_send);
        }
    }

    @Override
    public void onBackPressed() {
        // Guards against dismissing before any task has shown a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // This can follow a task's own recycle; a second Bitmap.recycle call does nothing.
        if (bitmap!=null){
            bitmap.recycle();
        }
        ImageUtils.clearImages();
        isFinished = true;
        super.onBackPressed();
    }

    public class ShareTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCancelableProgress(getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Shares the file, then also saves a copy if the file decodes.
            shareImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Frees the decoded pixels once sharing and saving are done with them. The field still
            // points at the recycled bitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public class LoadImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showBlockingProgress(getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            readImagePath();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Shows nothing when no path was read or the view is absent.
            if (imageFile != null && ivImage != null) {
                Glide.with(SaveImageActivity.this).load(imageFile).into(ivImage);
            }
        }
    }

    public class SaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCancelableProgress(getString(R.string.please_wait));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // saveImage leaves bitmap null when it had no picture to save and said so.
            if (bitmap != null) {
           ImageUtils.showToast(getApplicationContext(),  R.drawable.ic_save,
                   getString(R.string.photo_saved), Toast.LENGTH_SHORT,
                     context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                        ContextCompat.getColor(context, R.color.white),
                   ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();
            }
            // Leaves the screen after every save attempt, toast or not, through the same cleanup
            // as Cancel.
            onBackPressed();
        }
    }
}
