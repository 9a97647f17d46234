/*
 * Stand-in for play-services-vision's FaceDetector, whose face detection no served package does.
 * It finds at most one "face" a frame: the box around the frame's bright pixels (luminance at or
 * above BRIGHT), always under id 0; a frame with no bright pixel has no face.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class FaceDetector extends Detector<Face> {

    public static final int ALL_CLASSIFICATIONS = 1;

    static final int BRIGHT = 200;

    private FaceDetector() {
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        ByteBuffer luminance = frame.getGrayscaleImageData();
        int width = frame.getWidth();
        int height = frame.getHeight();
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((luminance.get(y * width + x) & 0xff) >= BRIGHT) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        SparseArray<Face> faces = new SparseArray<>();
        if (right >= 0) {
            faces.put(0, new Face(0, new PointF(left, top), right - left + 1, bottom - top + 1));
        }
        return faces;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The classification type is ignored in this stub, so no setting changes what is detected,
         * unlike play-services-vision, where ALL_CLASSIFICATIONS gives each face smiling and
         * eyes-open probabilities.
         */
        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
