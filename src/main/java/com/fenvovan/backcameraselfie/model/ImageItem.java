/*
 * Describes one saved image by path, size, name and date, plus a mutable selected flag. Being
 * Serializable, it can be put in an Intent or Bundle.
 */
package com.fenvovan.backcameraselfie.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One saved image of the image folder, and whether the gallery has it selected.
 */
public class ImageItem implements Serializable {

    /**
     * Newest first.
     */
    public static final Comparator<ImageItem> COMPARATOR = new Comparator<ImageItem>() {
        @Override
        public int compare(ImageItem first, ImageItem second) {
            // Long.compare on swapped arguments sorts newer dates first without subtraction
            // overflow. Dates 9 and 5 put the item dated 9 ahead, and equal dates compare as 0.
            return Long.compare(second.date, first.date);
        }
    };

    private final String path;
    private final long size;
    private final String name;
    private final long date;
    private boolean selected;

    public ImageItem(String path, long size, String name, long date) {
        this.path = path;
        this.size = size;
        this.name = name;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
