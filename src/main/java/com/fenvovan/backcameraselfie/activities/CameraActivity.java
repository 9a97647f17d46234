/*
 * Runs a face-tracking camera preview and takes a picture automatically once the tracked face is
 * reported aligned, or on demand through a capture button in manual mode. Detector results reach
 * one FaceTracker per face through FaceTrackerFactory; each tracker feeds a FaceTrackingHelper,
 * plays direction prompts while the face is off and starts a 1.2-second countdown when it reports
 * alignment with direction "stop". The countdown calls triggerCapture, whose picture callback
 * decodes the image, saves it and opens SaveImageActivity with the file path. Flags such as
 * capturing, captureInProgress, faceCaptured and readyToCapture are shared between tracker
 * callbacks and UI timers. Flash changes, camera switches and the return from the save screen all
 * rebuild the CameraSource by stopping the preview, releasing, creating and starting again.
 */
package com.fenvovan.backcameraselfie.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.fenvovan.backcameraselfie.CameraUtill.CameraSource;
import com.fenvovan.backcameraselfie.CameraUtill.CameraSourcePreview;
import com.fenvovan.backcameraselfie.CameraUtill.CirclesDrawingView;
import com.fenvovan.backcameraselfie.CameraUtill.FaceTrackingHelper;
import com.fenvovan.backcameraselfie.CameraUtill.GraphicOverlay;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.ImageUtils;
import com.fenvovan.backcameraselfie.utils.PermissionUtils;
import com.fenvovan.backcameraselfie.utils.ScreenUtils;
import com.fenvovan.backcameraselfie.utils.view.CustomTextView;

import java.io.IOException;

/**
 * The layout comes from getLayoutId; the views below are injected by ButterKnife and are read in
 * onCreate right after super.onCreate returns, so they must be bound by then.
 */
public class CameraActivity extends BaseActivity {

    /**
     * Preview Height
     */
    public static int previewHeight;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    @BindView(R.id.ivSwitchCamera)
    ImageView ivSwitchCamera;
    @BindView(R.id.ivSetFocus)
    ImageView ivSetFocus;
    @BindView(R.id.ivFlashOn)
    ImageView ivFlashOn;
    @BindView(R.id.ivFlashOff)
    ImageView ivFlashOff;
    @BindView(R.id.ivFlashAuto)
    ImageView ivFlashAuto;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.llbtns)
    LinearLayout llbtns;
    @BindView(R.id.rlFlash)
    RelativeLayout rlFlash;
    @BindView(R.id.rlSetFocus)
    RelativeLayout rlSetFocus;
    @BindView(R.id.rlSwitchCamera)
    RelativeLayout rlSwitchCamera;
    @BindView(R.id.preview)
    CameraSourcePreview mPreview;
    @BindView(R.id.faceOverlay)
    GraphicOverlay mGraphicOverlay;
    @BindView(R.id.rlGuide)
    RelativeLayout rlGuide;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.tvSetFocus)
    CustomTextView tvSetFocus;
    @BindView(R.id.tvSetFlash)
    CustomTextView tvSetFlash;
    @BindView(R.id.cdv)
    CirclesDrawingView circlesDrawingView;
    @BindView(R.id.rlFlashLayout)
    RelativeLayout rlFlashLayout;
    @BindView(R.id.rlManually)
    RelativeLayout rlManually;
    @BindView(R.id.switchManually)
    Switch switchManually;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.ivCaptureImage)
    ImageView ivCaptureImage;
    @BindView(R.id.tvTextManually)
    CustomTextView tvTextManually;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;

    /**
     * Context
     */
    Context appContext;
    /**
     * Refreshed from checkSelfPermission on every onResume; switchCamera reads it to choose
     * between switching the camera and asking for the permission.
     */
    int cameraPermissionState;
    /**
     * Camera Source
     */
    private CameraSource cameraSource;
    /**
     * Throttles direction prompts: playPromptSound starts it, and its finish allows the next
     * prompt.
     */
    CountDownTimer oneSecondTimer;
    /**
     * Blocks a second takePicture; set in triggerCapture and cleared by the picture callback,
     * onResume and resumeCaptureTask.
     */
    boolean capturing;
    /**
     * Posted on delayHandler one second after returning from SaveImageActivity to rebuild the
     * camera.
     */
    Runnable resumeCaptureTask;
    ProgressDialog progressDialog;
    /**
     * Passed to each face tracking helper
     */
    int trackingState;
    /**
     * True while the circles view is shown; in that state FaceTracker skips all face handling, so
     * no automatic capture happens.
     */
    boolean focusMode;
    boolean flashMenuOpen;

    /**
     * One-shot 1200 ms countdown between an aligned face and the picture.
     */
    CountDownTimer captureTimer;
    /**
     * Set while a shot is pending; while it is set, an aligned face does not restart the
     * countdown.
     */
    boolean captureInProgress;
    /**
     * Latches the first aligned frame so the stop sound and the countdown start once per
     * alignment.
     */
    private boolean faceCaptured;
    /**
     * captureTimer only fires a capture while this and faceCaptured are both true.
     */
    boolean readyToCapture;
    Runnable pendingFocusTask;
    MediaPlayer mediaPlayer;
    Handler handler = new Handler();
    /**
     * Compared with FaceTrackingHelper.direction to pick which prompt sound to play.
     */
    public String directionLeft = "left";
    public String directionRight = "right";
    public String directionTop = "top";
    public String directionBottom = "bottom";
    public String directionStop = "stop";
    /**
     * Gates for the prompt and stop sounds; the prompt gate is reopened by oneSecondTimer, the
     * stop gate by a misaligned frame.
     */
    boolean canPlayPromptSound = true;
    boolean canPlayStopSound = true;
    /**
     * The flash mode carried into every rebuilt CameraSource, since this class passes it only
     * through the builder.
     */
    String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Carries only resumeCaptureTask, so removing its callbacks does not touch pendingFocusTask on
     * handler.
     */
    Handler delayHandler = new Handler();
    /**
     * All three must already be held at onCreate, otherwise a toast is shown and the activity
     * finishes.
     */
    String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.loadAd(CameraActivity.this);

        // Screen height less the button bar's height from the layout (it is not laid out yet) and
        // the status bar. With 1920, 150 and 72 this gives 1698.
        previewHeight = (ScreenUtils.screenHeight - (llbtns.getLayoutParams().height + ImageUtils.getStatusBarHeight(CameraActivity.this)));

        appContext = getApplicationContext();

        // Check The Permissions
        if (PermissionUtils.hasPermissions(this, requiredPermissions)) {
            // Only builds the back-facing source; the preview itself is started later from
            // onResume through startCameraIfReady.
            createCameraSource(Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
        } else {
            ImageUtils.showToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.permission_denied), Toast.LENGTH_LONG,
                    appContext.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(appContext, R.color.white),
                    ContextCompat.getColor(appContext, R.color.white), PorterDuff.Mode.SRC_IN).show();
            // finish does not return early, so the timers and listener below are still created for
            // an activity that is closing.
            finish();
        }

        // A single one-second period: onTick does nothing, and onFinish reopens the prompt gate
        // and stops whatever mediaPlayer is playing then. A prompt started at 0 ms thus allows the
        // next one at 1000 ms.
        oneSecondTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                canPlayPromptSound = true;
                stopSound();
            }
        };

        // Fires once 1200 ms after start; a misaligned frame in between cancels it and clears
        // faceCaptured, so the capture is skipped unless the face stayed aligned.
        captureTimer = new CountDownTimer(1200, 1200) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (readyToCapture) {
                    if (faceCaptured) {
                        triggerCapture();
                    }
                }
            }
        };

        // Clearing SaveImageActivity.isFinished here stops later onResume calls from posting this
        // task again; the restart keeps the current facing and flashMode.
        resumeCaptureTask = new Runnable() {

            @Override
            public void run() {
                if (captureInProgress) {
                    captureInProgress = false;
                }
                capturing = false;
                SaveImageActivity.isFinished = false;
                restartCameraSource(flashMode);
            }
        };

        // On shows the manual capture button and hides the face guide; off hides the button and
        // shows the guide for automatic capture. Both branches close the manual panel and reset
        // manualMode, so the next settings tap opens it again.
        switchManually.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isToggleOn) {
                if (isToggleOn) {
                    ivCaptureImage.setVisibility(View.VISIBLE);
                    rlGuide.setVisibility(View.GONE);
                    manualMode = false;
                    rlManually.setVisibility(View.GONE);
                } else {
                    ivCaptureImage.setVisibility(View.GONE);
                    rlGuide.setVisibility(View.VISIBLE);
                    manualMode = false;
                    rlManually.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Show Progress Dialog
     *
     * @param message String
     */
    public void showProgressDialog(String message) {
        // Not cancelable so the user cannot dismiss it while the shot is being saved; onResume
        // dismisses the one kept in progressDialog.
        progressDialog = new ProgressDialog(CameraActivity.this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Shutter Call Back
     */
    CameraSource.ShutterCallback shutterCallback = new CameraSource.ShutterCallback() {
        @Override
        public void onShutter() {
            // The dialog is posted with runOnUiThread so it is shown on the UI thread whichever
            // thread delivers the shutter event.
            playCaptureSound();

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showProgressDialog(getString(R.string.please_wait));
                }
            });

        }
    };
    /**
     * Picture Call Back
     */
    CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes) {
            // Cleared first so a failed decode still lets another capture start.
            capturing = false;

            Bitmap imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            // decodeByteArray returns null for bytes it cannot decode; the capture flags are then
            // re-armed and no save screen opens.
            if (imageBitmap == null) {
                readyToCapture = true;
                faceCaptured = false;
            } else {
                openSaveScreen(imageBitmap);
            }
        }
    };

    /**
     * Reached from captureTimer and from the manual capture button; the capturing flag makes
     * repeated calls no-ops until the picture callback or onResume clears it. The flash menu,
     * button bar and face overlay are hidden for the shot.
     */
    private void triggerCapture() {

        if (!capturing) {
            capturing = true;
            captureInProgress = true;

            if (rlFlashLayout.getVisibility() == View.VISIBLE) {
                rlFlashLayout.setVisibility(View.GONE);
            }

            llbtns.setVisibility(View.GONE);
            if (cameraSource != null) {
                cameraSource.takePicture(shutterCallback, pictureCallback);
                mGraphicOverlay.setVisibility(View.GONE);
            }

            // Set right after takePicture is requested, so a new aligned frame has to latch
            // faceCaptured again before another countdown can fire.
            readyToCapture = true;
            faceCaptured = false;
        }
    }

    /**
     * Switch Camera
     */
    private void switchCamera() {

        if (rlFlashLayout.getVisibility() == View.VISIBLE) {
            rlFlashLayout.setVisibility(View.GONE);
        }

        // The facing is read after release to pick the opposite side: back becomes front and front
        // becomes back, each followed by a fresh preview start.
        if (cameraPermissionState == PackageManager.PERMISSION_GRANTED) {
            if (cameraSource != null) {

                mPreview.stop();
                cameraSource.release();

                if (cameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    createCameraSource(Camera.CameraInfo.CAMERA_FACING_FRONT, flashMode);
                    startCameraPreview();
                } else if (cameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    createCameraSource(Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
                    startCameraPreview();
                }
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Toggle Set Focus Mode
     */
    private void toggleFocusMode() {

        if (rlFlashLayout.getVisibility() == View.VISIBLE) {
            rlFlashLayout.setVisibility(View.GONE);
        }

        // Entering shows the circles view and hides the face overlay and guide, and the label
        // changes to "Done"; leaving reverses all of it.
        if (!focusMode) {
            focusMode = true;
            circlesDrawingView.setVisibility(View.VISIBLE);
            ivSetFocus.setImageResource(R.drawable.ic_focus_done);
            tvSetFocus.setText("Done");
            mGraphicOverlay.setVisibility(View.GONE);

            if (rlGuide.getVisibility() == View.VISIBLE) {
                rlGuide.setVisibility(View.GONE);
            }
        } else {
            focusMode = false;
            ivSetFocus.setImageResource(R.drawable.ic_set_focus);
            circlesDrawingView.setVisibility(View.GONE);
            mGraphicOverlay.setVisibility(View.VISIBLE);
            tvSetFocus.setText("Set Focus");

            if (rlGuide.getVisibility() == View.GONE) {
                rlGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * To Toggle Flash Menu
     */
    private void toggleFlashMenu() {
        // flashMenuOpen records whether rlFlashLayout was opened through this toggle.
        if (!flashMenuOpen) {
            flashMenuOpen = true;
            rlFlashLayout.setVisibility(View.VISIBLE);
        } else {
            flashMenuOpen = false;
            rlFlashLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flash Set On
     */
    private void setFlashOn() {
        tvSetFlash.setText("ON");
        // The flash mode only takes effect by rebuilding the camera source, so every flash change
        // restarts the preview.
        flashMode = Camera.Parameters.FLASH_MODE_ON;
        restartCameraSource(flashMode);
        ivFlash.setImageResource(R.drawable.ic_flash_on);
        flashMenuOpen = false;
        rlFlashLayout.setVisibility(View.GONE);
    }

    /**
     * Flash Set Off
     */
    private void setFlashOff() {
        tvSetFlash.setText("OFF");
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
        restartCameraSource(flashMode);
        ivFlash.setImageResource(R.drawable.ic_flash_off);
        flashMenuOpen = false;
        rlFlashLayout.setVisibility(View.GONE);
    }

    /**
     * Flash Set At Auto
     */
    private void setFlashAuto() {
        tvSetFlash.setText("AUTO");
        flashMode = Camera.Parameters.FLASH_MODE_AUTO;
        restartCameraSource(flashMode);
        ivFlash.setImageResource(R.drawable.ic_flash_auto);
        flashMenuOpen = false;
        rlFlashLayout.setVisibility(View.GONE);
    }

    /**
     * This Method of Restart Camera Source
     *
     * @param flashMode String
     */
    private void restartCameraSource(String flashMode) {

        // Does nothing when no source exists; otherwise keeps the current facing and applies the
        // given flash mode. The parameter shadows the field, and callers pass the field.
        if (cameraSource != null) {

            mPreview.stop();
            cameraSource.release();

            if (mGraphicOverlay != null) {
                // Brings back the overlay that triggerCapture hides for the shot.
                mGraphicOverlay.setVisibility(View.VISIBLE);
            }

            if (cameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                createCameraSource(Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
                startCameraPreview();
            } else if (cameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                createCameraSource(Camera.CameraInfo.CAMERA_FACING_FRONT, flashMode);
                startCameraPreview();
            }
        }
    }

    /**
     * Requests the camera permission, showing a rationale first when needed.
     */
    private void requestCameraPermission() {
        Log.w("CameraActivity", "Camera permission is not granted. Requesting permission");

        final String permissions[] = new String[]{Manifest.permission.CAMERA};

        // Request code 2 is the one onRequestPermissionsResult handles. Without a rationale to
        // show, the permission is requested at once; otherwise an indefinite snackbar asks first
        // and its OK action makes the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }

        // Kept because inside the anonymous listener "this" refers to the listener, not the
        // activity.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        2);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Creates the camera source with a face detector attached.
     */
    private void createCameraSource(int facing, String flashMode) {
        // Replaces the cameraSource field; callers that replace a running source stop the preview
        // and release it first. All classifications are enabled, and the MultiProcessor asks
        // FaceTrackerFactory for one tracker per detected face.
        FaceDetector detector = new FaceDetector.Builder(appContext).setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).build();

        detector.setProcessor(new MultiProcessor.Builder<>(new FaceTrackerFactory())
                .build());

        // Only a warning is logged; the source is built anyway and the preview still runs.
        if (!detector.isOperational()) {
            Log.w("CameraActivity", "Face detector dependencies are not yet available.");
        }

        // Requests 640x480 preview at 7 fps with continuous-picture focus.
        cameraSource = new CameraSource.CameraSourceBuilder(appContext, detector).setRequestedPreviewSize(640, 480)
                .setFacing(facing)
                .setRequestedFps(7.0f)
                .setFlashMode(flashMode)
                .setFocusMode("continuous-picture")
                .build();
    }

    /**
     * @param imageBitmap Bitmap
     * @return String Image Path
     */
    private String saveRotatedBitmap(Bitmap imageBitmap) {
        // Rotates, then saves under the current time in milliseconds as the name.
        Bitmap tempImage = ImageUtils.rotateBitmap(imageBitmap);
        return ImageUtils.saveBitmap(appContext, tempImage, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Open Screen
     *
     * @param imageBitmap Bitmap
     */
    private void openSaveScreen(Bitmap imageBitmap) {
        // The path passed on comes from the unrotated save for the back camera and from the
        // rotated save for any other facing; the extra key is the save_image_path string resource.
        String savedFile = ImageUtils.saveBitmap(appContext, imageBitmap, String.valueOf(System.currentTimeMillis()));
        Intent intentToStart = new Intent(CameraActivity.this, SaveImageActivity.class);
        if (cameraSource.getCameraFacing() != Camera.CameraInfo.CAMERA_FACING_BACK) {
            savedFile = saveRotatedBitmap(imageBitmap);
            intentToStart.putExtra(getString(R.string.save_image_path), savedFile);
        } else {
            intentToStart.putExtra(getString(R.string.save_image_path), savedFile);
        }
        startActivity(intentToStart);
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        // Resets the screen after returning from the save screen: the flash menu closes, the wait
        // dialog goes, the button bar comes back and capturing is cleared.
        super.onResume();

        if (rlFlashLayout.getVisibility() == View.VISIBLE) {
            rlFlashLayout.setVisibility(View.GONE);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        llbtns.setVisibility(View.VISIBLE);

        capturing = false;

        if (SaveImageActivity.isFinished) {
            delayHandler.postDelayed(resumeCaptureTask, 1000);
        }

        // Checked on every resume because the permission can change while the activity is paused.
        cameraPermissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (cameraPermissionState == PackageManager.PERMISSION_GRANTED) {
            startCameraIfReady();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Start Camera if it is ready
     */
    private void startCameraIfReady() {
        // After the save screen, the rebuild is deferred to resumeCaptureTask. Otherwise the source
        // kept by onPause restarts, and a back-facing one is created only when there is none.
        if (SaveImageActivity.isFinished) {
            delayHandler.postDelayed(resumeCaptureTask, 1000);
        } else {
            if (cameraSource == null) {
                createCameraSource(Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
            }
            startCameraPreview();
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        // Only the preview stops; the source is kept so startCameraIfReady can restart it, and it
        // is released in onDestroy.
        super.onPause();
        mPreview.stop();
    }

    /**
     * Releases the camera source, cancels pending timers and callbacks and stops any sound.
     */
    private void releaseCamera() {

        if (cameraSource != null) {
            cameraSource.release();
        }

        if (handler != null) {
            handler.removeCallbacks(pendingFocusTask);
        }

        if (oneSecondTimer != null) {
            oneSecondTimer.cancel();
        }

        // captureInProgress is cleared together with the countdown it guards.
        if (captureTimer != null) {
            captureInProgress = false;
            captureTimer.cancel();
        }

        if (delayHandler != null) {
            delayHandler.removeCallbacks(resumeCaptureTask);
        }

        stopSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only code 2, used by requestCameraPermission, is handled here; other codes go to the
        // superclass.
        if (requestCode != 2) {
            Log.d("CameraActivity", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array counts as a denial. On a grant the back-facing source is built,
        // but this method does not start the preview.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("CameraActivity", "Camera permission granted - initialize the camera source");
            createCameraSource(Camera.CameraInfo.CAMERA_FACING_BACK, flashMode);
            return;
        }

        // A denial shows a dialog whose OK button finishes the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Face Tracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Starts the camera Preview Session
     */
    private void startCameraPreview() {
        // A failed Play Services check shows the error dialog with request code 9001 but does not
        // stop the preview attempt.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                mPreview.start(cameraSource, mGraphicOverlay);
                if (mGraphicOverlay.getVisibility() == View.GONE) {
                    mGraphicOverlay.setVisibility(View.VISIBLE);
                }

                // Set only after the preview starts without an exception, so the countdown can
                // capture from then on.
                readyToCapture = true;
            } catch (IOException e) {
                // On failure the field is set to null, so the next startCameraIfReady builds a
                // fresh back-facing source, while switchCamera and restartCameraSource do nothing
                // in the meantime.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Play Sound
     *
     * @param nameSound String
     */
    public void playPromptSound(String nameSound) {

        // At the requested 7 fps, misaligned frames arrive about 143 ms apart; the first one plays
        // its prompt and the next six or so are ignored until oneSecondTimer reopens the gate
        // after 1000 ms.
        if (canPlayPromptSound) {
            canPlayPromptSound = false;
            oneSecondTimer.start();
            // Stopping first keeps a single player in mediaPlayer, and its reference is replaced
            // just below.
            stopSound();

            try {
                AssetFileDescriptor descriptor = getAssets().openFd(nameSound);
                if (descriptor != null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // The descriptor can be closed right after setDataSource because the player
                    // keeps its own reference to the file.
                    descriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();

                    // The finished player releases itself but stays referenced by mediaPlayer; a
                    // later stopSound calling isPlaying on it can throw IllegalStateException,
                    // which stopSound catches.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Play Stop Sound
     *
     * @param nameSound String
     */
    public void playStopSound(String nameSound) {

        // Plays once per alignment; no timer reopens this gate, only a misaligned frame in
        // handleDetections does.
        if (canPlayStopSound) {
            canPlayStopSound = false;
            stopSound();

            try {
                AssetFileDescriptor descriptor = getAssets().openFd(nameSound);
                if (descriptor != null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Play Capture Sound
     */
    private void playCaptureSound() {

        // Not gated, so the shutter sound always cuts off any prompt or stop sound still playing.
        stopSound();

        try {
            AssetFileDescriptor descriptor = getAssets().openFd("capture.mp3");

            if (descriptor != null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop Sound
     */
    public void stopSound() {
        // Acts only on a player that is still playing; the catch covers a player that has already
        // released itself on completion.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // The same cleanup as releaseCamera except that the camera is not released here, which is
        // left to onDestroy.
        if (handler != null) {
            handler.removeCallbacks(pendingFocusTask);
        }

        if (oneSecondTimer != null) {
            oneSecondTimer.cancel();
        }

        if (captureTimer != null) {
            captureInProgress = false;
            captureTimer.cancel();
        }

        if (delayHandler != null) {
            delayHandler.removeCallbacks(resumeCaptureTask);
        }

        stopSound();

        // An ad is shown only when the launching intent lacks the shared_intent_id extra.
        if (!getIntent().hasExtra(getString(R.string.shared_intent_id))) {
            AdUtils.showAd();
        }

        super.onBackPressed();
    }

    /**
     * Face Tracker Factory
     */
    private class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
        /**
         * Called once for each new face id the detector reports.
         */
        @Override
        public Tracker<Face> create(Face face) {
            return createFaceTracker(face);
        }

        public Tracker<Face> createFaceTracker(Face face) {
            return new FaceTracker(mGraphicOverlay);
        }
    }

    /**
     * Face Tracker Class
     */
    private class FaceTracker extends Tracker<Face> {
        private GraphicOverlay overlay;
        /**
         * One helper per tracker, built with the cameraSource, circles view and trackingState
         * current when the tracker is created.
         */
        private FaceTrackingHelper faceGraphic;

        @Override
        public void onNewItem(int faceId, Face face) {
            handleNewFace(faceId, face);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            handleDetections(detectionResults, face);
        }

        /**
         * Constructor
         *
         * @param overlay GraphicOverlay
         */
        FaceTracker(GraphicOverlay overlay) {
            this.overlay = overlay;
            faceGraphic = new FaceTrackingHelper(overlay, CameraActivity.this, cameraSource, circlesDrawingView, trackingState);
        }

        /**
         * Handle new Face
         *
         * @param faceId int
         * @param face   Face
         */
        public void handleNewFace(int faceId, Face face) {
            // Gives the helper the detector's id for this face.
            faceGraphic.setId(faceId);
        }

        /**
         * Handle Face Detection Results
         *
         * @param detectionResults Detector.Detections
         * @param face             Face
         */
        public void handleDetections(Detector.Detections<Face> detectionResults, Face face) {

            // Tracker callbacks come from the detector's processing thread, so the guide is hidden
            // through runOnUiThread, with a second null check inside the posted task.
            if (rlGuide != null && rlGuide.getVisibility() == View.VISIBLE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rlGuide != null) {
                            rlGuide.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // While the circles view is visible for focus setting, frames are ignored: no overlay
            // drawing, prompts or capture.
            if (circlesDrawingView.getVisibility() != View.VISIBLE) {
                overlay.add(faceGraphic);
                faceGraphic.updateFace(face);

                // faceAligned and direction come from the helper after updateFace for this frame.
                if (faceGraphic.faceAligned) {

                    if (!faceCaptured) {
                        faceCaptured = true;

                        if (faceGraphic != null) {

                            // Only direction "stop" starts the countdown; an aligned face with any
                            // other direction still latches faceCaptured and starts nothing until
                            // a misaligned frame resets it.
                            if (faceGraphic.direction.equals(directionStop)) {
                                // Cancels the prompt throttle and reopens its gate so a prompt can
                                // play at once if the face slips out again.
                                oneSecondTimer.cancel();
                                canPlayPromptSound = true;
                                playStopSound("stop.wav");
                                if (!captureInProgress) {
                                    captureTimer.start();
                                }
                            }
                        }
                    }
                } else {
                    // Misaligned face: cancels any running countdown and re-arms the countdown's
                    // flags; capturing stays set until the picture arrives. It also re-enables the
                    // stop sound, so the next alignment plays it again.
                    captureTimer.cancel();
                    captureInProgress = false;
                    faceCaptured = false;
                    readyToCapture = true;
                    canPlayStopSound = true;

                    // Each direction maps to one asset, for example "left" plays left.mp3 and
                    // "top" plays up.wav; any other direction, "stop" included, plays nothing.
                    if (faceGraphic != null) {
                        if (faceGraphic.direction.equals(directionLeft)) {
                            playPromptSound("left.mp3");
                        } else if (faceGraphic.direction.equals(directionRight)) {
                            playPromptSound("right.wav");
                        } else if (faceGraphic.direction.equals(directionTop)) {
                            playPromptSound("up.wav");
                        } else if (faceGraphic.direction.equals(directionBottom)) {
                            playPromptSound("down.wav");
                        }
                    }

                }
            }
        }

        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            // Called when the face is briefly not seen: its graphic is removed, and the guide
            // comes back only in automatic mode, when the capture button is hidden.
            overlay.remove(faceGraphic);

            if (rlGuide != null && rlGuide.getVisibility() == View.GONE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ivCaptureImage != null && ivCaptureImage.getVisibility() == View.GONE) {
                            if (rlGuide != null) {
                                rlGuide.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Called when the face is assumed to be gone for good. Removes the face graphic
         * from the overlay.
         */
        @Override
        public void onDone() {
            // Restores the guide under the same automatic-mode condition as onMissing.
            overlay.remove(faceGraphic);

            if (rlGuide != null && rlGuide.getVisibility() == View.GONE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ivCaptureImage != null && ivCaptureImage.getVisibility() == View.GONE) {
                            if (rlGuide != null) {
                                rlGuide.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.rlFlash, R.id.rlSetFocus, R.id.rlSwitchCamera, R.id.ivFlashOn, R.id.ivFlashOff,
            R.id.ivFlashAuto, R.id.ivSettings, R.id.ivCaptureImage})
    public void onViewClicked(View view) {
        // ButterKnife routes the clicks of every id listed above here; each id calls one action.
        switch (view.getId()) {
            case R.id.rlFlash:
                toggleFlashMenu();
                break;
            case R.id.rlSetFocus:
                toggleFocusMode();
                break;
            case R.id.rlSwitchCamera:
                switchCamera();
                break;
            case R.id.ivFlashOn:
                setFlashOn();
                break;
            case R.id.ivFlashOff:
                setFlashOff();
                break;
            case R.id.ivFlashAuto:
                setFlashAuto();
                break;

            case R.id.ivSettings:
                toggleManualMode();
                break;
            case R.id.ivCaptureImage:
                triggerCapture();
                break;
        }
    }

    /**
     * True while the manual panel rlManually is open; the switch listener also resets it when the
     * panel closes.
     */
    boolean manualMode;

    private void toggleManualMode() {
        // Both branches hide the flash menu so it never shows over the manual panel.
        if (!manualMode) {
            manualMode = true;
            rlManually.setVisibility(View.VISIBLE);
            if (rlFlashLayout.getVisibility() == View.VISIBLE) {
                rlFlashLayout.setVisibility(View.GONE);
            }
        } else {
            if (rlFlashLayout.getVisibility() == View.VISIBLE) {
                rlFlashLayout.setVisibility(View.GONE);
            }
            manualMode = false;
            rlManually.setVisibility(View.GONE);
        }
    }
}
