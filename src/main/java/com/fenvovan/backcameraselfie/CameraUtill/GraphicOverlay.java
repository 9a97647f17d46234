/*
 * Keeps a set of Graphic objects and draws them all over the preview on each redraw. setCameraInfo
 * supplies the preview size and facing that each Graphic's translate methods use. They scale frame
 * coordinates to this view's size and mirror x for the front camera. add, remove and setCameraInfo
 * each request a redraw.
 */
package com.fenvovan.backcameraselfie.CameraUtill;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws graphics over the camera preview. Each graphic maps preview-frame coordinates to this
 * view, mirrored for the front camera.
 */
public class GraphicOverlay extends View {

    /**
     * Guarded by its own lock because add and remove may run on another thread while onDraw
     * iterates. As a HashSet it draws in no fixed order and holds a given graphic only once.
     */
    private final Set<Graphic> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.facing = facing;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * A horizontal preview-frame coordinate in this view.
         */
        public float translateX(float x) {
            // With a 640-wide preview and a 1080-wide view, x 160 becomes 270, and for the front
            // camera 1080 - 270 = 810. Before setCameraInfo supplies a width, x passes through
            // unscaled.
            float scaled = overlay.previewWidth == 0 ? x : x * overlay.getWidth() / overlay.previewWidth;
            return overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? overlay.getWidth() - scaled : scaled;
        }

        /**
         * A vertical preview-frame coordinate in this view.
         */
        public float translateY(float y) {
            // y is never mirrored; a zero preview height, as before setCameraInfo, leaves y
            // unscaled.
            return overlay.previewHeight == 0 ? y : y * overlay.getHeight() / overlay.previewHeight;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }
}
