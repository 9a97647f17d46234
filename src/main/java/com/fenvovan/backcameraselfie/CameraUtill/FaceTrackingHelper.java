/*
 * Maps each face the detector reports into overlay coordinates and keeps the box for drawing. It
 * then compares the box centre with the CirclesDrawingView centre and radius to set faceAligned
 * and direction. Callers read those two public fields after each updateFace.
 */
package com.fenvovan.backcameraselfie.CameraUtill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.fenvovan.backcameraselfie.R;
import com.google.android.gms.vision.face.Face;

/**
 * Draws a tracked face's box and tells how it stands to the target circle: faceAligned once the
 * face's centre is inside the circle, and direction, the way the face must move to get there
 * ("left", "right", "top" or "bottom"), or "stop" once it is there.
 */
public class FaceTrackingHelper extends GraphicOverlay.Graphic {

    public boolean faceAligned;
    /**
     * Empty until the first updateFace.
     */
    public String direction = "";
    private final CirclesDrawingView circle;
    private final Paint paint = new Paint();
    private final RectF box = new RectF();
    private int id;

    public FaceTrackingHelper(GraphicOverlay overlay, Context context, CameraSource cameraSource,
                              CirclesDrawingView circle, int trackingState) {
        super(overlay);
        this.circle = circle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setId(int id) {
        this.id = id;
    }

    public void updateFace(Face face) {
        float left = translateX(face.getPosition().x);
        // Mirroring for the front camera makes left larger than right, so min and max keep the box
        // well formed.
        float right = translateX(face.getPosition().x + face.getWidth());
        box.set(Math.min(left, right), translateY(face.getPosition().y),
                Math.max(left, right), translateY(face.getPosition().y + face.getHeight()));
        float dx = circle.getCircleX() - box.centerX();
        float dy = circle.getCircleY() - box.centerY();
        // Aligned means within one radius. For example, circle (540, 960) with radius 270 and face
        // centre (200, 900) give dx 340 and dy 60; 115600 + 3600 > 72900, so the face is not
        // aligned, and since |dx| > |dy| and dx > 0 direction becomes "right". When |dx| equals
        // |dy| the vertical branch wins.
        faceAligned = dx * dx + dy * dy <= circle.getRadius() * circle.getRadius();
        if (faceAligned) {
            direction = "stop";
        } else if (Math.abs(dx) > Math.abs(dy)) {
            direction = dx > 0 ? "right" : "left";
        } else {
            direction = dy > 0 ? "bottom" : "top";
        }
        // postInvalidate redraws the whole overlay and may be called from a thread other than the
        // UI thread.
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(box, paint);
        canvas.drawText(String.valueOf(id), box.left, box.top, paint);
    }
}
