package com.aldanix.store;

import android.gesture.Gesture;
import android.graphics.Bitmap;

/**
 * A stored gesture together with the name of the shortcut it opens. Ordered by its GestureName.
 */
public class GestureShortcut implements Comparable<GestureShortcut> {

    private GestureName gestureName;
    private Gesture gesture;

    public GestureShortcut(GestureName gestureName, Gesture gesture) {
        this.gestureName = gestureName;
        this.gesture = gesture;
    }

    public GestureName getGestureName() {
        return gestureName;
    }

    /**
     * @return the id of the stored gesture
     */
    public long getGestureId() {
        return gesture.getID();
    }

    /**
     * @return a picture of the gesture's strokes in the given colour
     */
    public Bitmap getThumbnail(int width, int height, int inset, int color) {
        return gesture.toBitmap(width, height, inset, color);
    }

    @Override
    public int compareTo(GestureShortcut that) {
        return gestureName.compareTo(that.gestureName);
    }
}
