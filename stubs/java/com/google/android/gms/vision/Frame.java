/*
 * Stand-in for play-services-vision's Frame, which no registry serves: one preview frame in NV21,
 * with only what this app calls.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {

    private ByteBuffer data;
    private int width;
    private int height;

    /**
     * The luminance plane, one byte a pixel, row by row.
     */
    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {

        private final Frame frame = new Frame();

        /**
         * Ignores format, unlike the real builder, which rejects formats other than NV16, NV21 and
         * YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
