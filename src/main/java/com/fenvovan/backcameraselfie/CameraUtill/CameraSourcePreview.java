/*
 * Shows a CameraSource preview on this view's surface and starts the source only once both the
 * source and the surface exist, whichever comes first. After starting, it passes the preview size
 * and facing to the overlay so its graphics can map frame coordinates.
 */
package com.fenvovan.backcameraselfie.CameraUtill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The surface that shows the camera preview. A source given before the surface exists starts as
 * soon as it does.
 */
public class CameraSourcePreview extends SurfaceView implements SurfaceHolder.Callback {

    private CameraSource cameraSource;
    private GraphicOverlay overlay;
    /**
     * Set and cleared by the surface callbacks; startIfReady does nothing while it is false.
     */
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startIfReady();
    }

    public void stop() {
        // cameraSource is kept, so a later surfaceCreated, such as on returning to the screen,
        // starts the same source again.
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (surfaceAvailable && cameraSource != null) {
            cameraSource.start(getHolder());
            overlay.setCameraInfo(cameraSource.getPreviewSize().width, cameraSource.getPreviewSize().height,
                    cameraSource.getCameraFacing());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            // The callback can't throw, so a failure to open the camera is only printed.
            startIfReady();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
