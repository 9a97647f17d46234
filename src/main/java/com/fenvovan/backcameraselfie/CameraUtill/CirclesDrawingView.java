/*
 * Draws one stroked circle in the accent colour; callers read its centre and radius to compare a
 * face against it. The radius follows the view's size and the centre follows the finger.
 */
package com.fenvovan.backcameraselfie.CameraUtill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvovan.backcameraselfie.R;

/**
 * The target circle where the face should be. It starts in the middle of the view; while it is
 * shown, the user drags it to another place.
 */
public class CirclesDrawingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 marks a centre not placed yet; the first onSizeChanged replaces it.
     */
    private float circleX = -1;
    private float circleY = -1;
    private float radius;

    public CirclesDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public float getCircleX() {
        return circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A quarter of the shorter side, so a 1080x1920 view gets a 270-pixel radius; it is
        // recomputed on every size change.
        radius = Math.min(width, height) / 4f;
        // Only the first size change centres the circle, so later resizes keep the place the user
        // moved it to.
        if (circleX < 0) {
            circleX = width / 2f;
            circleY = height / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(circleX, circleY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event anywhere in the view, not only on the circle, jumps the centre to the
        // finger; returning true keeps the rest of the gesture coming here.
        circleX = event.getX();
        circleY = event.getY();
        invalidate();
        return true;
    }
}
