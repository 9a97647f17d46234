/*
 * Opens one Android camera, configures it from values the nested builder writes straight into a
 * single instance, feeds every NV21 preview frame to a Vision detector, and can take a JPEG
 * picture. start must run before takePicture does anything. stop undoes start, so start can open
 * the camera again. The preview size chosen in start is kept in previewSize, which both the frame
 * callback and the preview view read to size frames and overlays.
 */
package com.fenvovan.backcameraselfie.CameraUtill;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera of the asked facing with the asked settings, shows its preview on a surface and
 * hands each preview frame to the detector.
 */
public class CameraSource {

    private final Detector<?> detector;
    /**
     * findCamera picks the first camera id whose facing matches this value; it stays back-facing
     * unless the builder sets another.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth;
    private int requestedHeight;
    private float requestedFps;
    private String flashMode;
    private String focusMode;
    /**
     * Non-null exactly between start and stop; start returns early while it is set, and
     * takePicture needs it.
     */
    private Camera camera;
    private Camera.Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public int getCameraFacing() {
        return facing;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Opens the camera and starts its preview on the holder's surface; throws when no camera of
     * the asked facing exists.
     */
    public void start(SurfaceHolder holder) throws IOException {
        // A second start on an open camera is ignored, so the holder and settings of the first
        // call stay in effect.
        if (camera != null) {
            return;
        }
        int cameraId = findCamera();
        if (cameraId < 0) {
            throw new IOException("No camera with facing " + facing);
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // Must be set before the frame callback is installed, because the callback reads it to
        // describe every frame.
        previewSize = closestPreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        // The fps is rounded to whole frames, so 29.6 asks for 30.
        parameters.setPreviewFrameRate(Math.round(requestedFps));
        // A mode the camera doesn't list, or no mode list at all, leaves that setting at the
        // camera's own default instead of passing an unsupported value to setParameters.
        if (isSupported(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        if (isSupported(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
        // Each frame's byte array is wrapped, not copied, into a Frame of the chosen width and
        // height in NV21, matching the format set above.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                        .build());
            }
        });
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            // Clearing the callback after stopping the preview keeps any further frame from
            // reaching the detector before the camera is released; nulling camera afterwards lets
            // a later start reopen it.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        // The detector is released here as well, so this is the last call on the source.
        detector.release();
    }

    /**
     * Takes a picture; the picture callback gets its JPEG bytes.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        // With no open camera nothing happens, and neither callback is ever called.
        if (camera != null) {
            // The raw-data callback is null; only the shutter moment and the JPEG bytes are passed
            // on to the caller's interfaces.
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                    shutter.onShutter();
                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    jpeg.onPictureTaken(data);
                }
            });
        }
    }

    /**
     * Returns the lowest camera id whose facing equals facing, or -1 when none matches; start
     * turns -1 into an IOException.
     */
    private int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Picks the size with the smallest sum of width and height differences from the request. With
     * 1280x720 asked and 1920x1080, 1280x960 and 640x480 offered, the sums are 1000, 240 and 880,
     * so 1280x960 wins. A tie keeps the earlier size because the comparison is strict, and the
     * list must hold at least one size.
     */
    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size closest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight)
                    < Math.abs(closest.width - requestedWidth) + Math.abs(closest.height - requestedHeight)) {
                closest = size;
            }
        }
        return closest;
    }

    private static boolean isSupported(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    /**
     * Every setter writes into the one CameraSource made in the constructor, so build returns that
     * same instance each time, and setters called after build still change it.
     */
    public static class CameraSourceBuilder {

        private final CameraSource cameraSource;

        public CameraSourceBuilder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public CameraSourceBuilder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public CameraSourceBuilder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        public CameraSourceBuilder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
