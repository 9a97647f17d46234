/*
 * Stand-in for play-services-vision's MultiProcessor, which no registry serves: keeps one tracker
 * per item id, made by the factory when the id first shows. An id missing from a frame gets
 * onMissing; missing for more than MAX_GAP_FRAMES frames in a row, its tracker gets onDone and is
 * dropped.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class MultiProcessor<T> implements Detector.Processor<T> {

    static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final SparseArray<Tracker<T>> trackers = new SparseArray<>();
    private final SparseIntArray gaps = new SparseIntArray();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = trackers.size() - 1; i >= 0; i--) {
            int id = trackers.keyAt(i);
            if (items.indexOfKey(id) < 0) {
                Tracker<T> tracker = trackers.valueAt(i);
                tracker.onMissing(detections);
                gaps.put(id, gaps.get(id) + 1);
                if (gaps.get(id) > MAX_GAP_FRAMES) {
                    tracker.onDone();
                    trackers.removeAt(i);
                    gaps.delete(id);
                }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = trackers.get(id);
            if (tracker == null) {
                tracker = factory.create(item);
                trackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            gaps.delete(id);
            tracker.onUpdate(detections, item);
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < trackers.size(); i++) {
            trackers.valueAt(i).onDone();
        }
        trackers.clear();
        gaps.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    /**
     * Unlike play-services-vision's builder, this one has no setMaxGapFrames, so the gap is always
     * MAX_GAP_FRAMES.
     */
    public static class Builder<T> {

        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }
}
