/*
 * Keeps gesture shortcuts in one Android GestureLibrary file on external storage, behind a lazily
 * created single instance. Saving and deleting first check that external storage is mounted
 * writable, then change the in-memory library and write it to disk, reporting the outcome as a
 * Status. Only gestureExists loads the file itself; listing and recognition read whatever is
 * already in memory, so loadLibrary must have run first to see earlier saves. Each Status except
 * SUCCESS carries a string resource id for an error message.
 */
package com.aldanix.store;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;
import android.os.Environment;

import app.lab.finger.gesture.launchaer.shortcut.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This class stores gesture shortcuts to a disk.
 */
public class GestureStore {

    /**
     * Created on first getInstance call; there is no locking, so concurrent first calls could each
     * build one.
     */
    private static GestureStore instance = null;

    private GestureLibrary library;

    private GestureStore() {
        // The folder is only created when storage is writable; otherwise the library still points
        // at the file, and later saves report the storage status instead.
        File storeFolder = new File(
                Environment.getExternalStorageDirectory(), "/Android/data/com.aldanix/files");
        if (!storeFolder.exists()
                && getStorageStatus() == Status.SUCCESS) {
            storeFolder.mkdirs();
        }
        File storeFile = new File(storeFolder, "gestures");
        library = GestureLibraries.fromFile(storeFile);
    }

    /**
     * Saves or replaces gesture shortcut to a store.
     *
     * @return status
     */
    public Status saveGesture (Context context, GestureName name, Gesture shortcut) {
        Status status = getStorageStatus();
        if (status == Status.SUCCESS) {
            String shortcutId = name.toString();
            // Removing first keeps at most one gesture per name, so a save replaces rather than
            // adds a second sample.
            library.removeEntry(shortcutId);
            library.addGesture(shortcutId, shortcut);
            // Runs only when storage is writable; a failed disk write turns the result into
            // ERROR_GESTURE_LIBRARY_NOT_SAVED even though memory already changed.
            status = checkSaveLibrary();
        }
        return status;
    }

    /**
     * Deletes gesture shortcut from a store.
     *
     * @param name gesture name
     * @return status
     */
    public Status deleteGesture (Context context, GestureName name) {
        Status status = getStorageStatus();
        if (status == Status.SUCCESS) {
            library.removeEntry(name.toString());
            status = checkSaveLibrary();
        }
        return status;
    }

    /**
     * Returns list of all saved gestures.
     */
    public List<GestureShortcut> getAldaNix (Context context) {
        List<GestureShortcut> aldaNix = new ArrayList<GestureShortcut>();
        // Reads the in-memory entries without loading from disk.
        Set<String> shortcutIds = library.getGestureEntries();
        if (shortcutIds != null) {
            for (String shortcutId : shortcutIds) {
                ArrayList<Gesture> gestures = library.getGestures(shortcutId);
                if (gestures.size() > 0) {
                    // Only the first gesture of each entry is used, matching the
                    // one-gesture-per-name rule kept by saveGesture.
                    aldaNix.add(new GestureShortcut(makeGestureName(shortcutId), gestures.get(0)));
                }
            }
        }

        return aldaNix;
    }

    /**
     * Compare gesture to all gestures saved in a store and returns the most similar gesture if its prediction ratio
     * is bigger than required.
     *
     * @param context application context
     * @param gesture gesture
     * @param requiredPrediction min value of prediction ratio
     * @return most similar gesture if any or <code>null</code>
     */
    public GestureName getGestureName (Context context, Gesture gesture, float requiredPrediction) {
        GestureName name = null;
        List<Prediction> predictions = library.recognize(gesture);
        if (predictions.size() > 0) {
            // recognize returns predictions ordered by score, highest first, so this is the best
            // match.
            Prediction prediction = predictions.get(0);
            // The comparison is strict: with requiredPrediction 2.0, a top score of exactly 2.0
            // returns null.
            if (prediction.score > requiredPrediction) {
                name = makeGestureName(prediction.name);
            }
        }

        return name;
    }

    private GestureName makeGestureName(String value) {
        return GestureName.fromStore(value);
    }

    /**
     * Checks if gesture exists in a store.
     *
     * @return true if gesture exists, otherwise false
     */
    public boolean gestureExists (GestureName name) {
        boolean result = false;
        // If loading fails the answer is false, the same as a missing name.
        if (loadLibrary() == Status.SUCCESS) {
            result = library.getGestureEntries().contains(name.toString());
        }
        return result;
    }

    private Status checkSaveLibrary() {
        Status status = Status.SUCCESS;
        if (!library.save()) {
            status = Status.ERROR_GESTURE_LIBRARY_NOT_SAVED;
        }

        return status;
    }

    public Status loadLibrary() {
        Status status = Status.SUCCESS;
        if (!library.load()) {
            status = Status.ERROR_GESTURE_LIBRARY_NOT_LOADED;
        }

        return status;
    }

    private Status getStorageStatus() {
        // Any state other than mounted or mounted read-only, such as removed or unmounted, stays
        // STORAGE_BAD.
        Status status = Status.STORAGE_BAD;
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            status = Status.SUCCESS;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            status = Status.STORAGE_READ_ONLY;
        }

        return status;
    }

    public static GestureStore getInstance () {
        if (instance == null) {
            instance = new GestureStore();
        }

        return instance;
    }

    public enum Status {

        /**
         * Uses the no-argument constructor, so its messageId stays 0.
         */
        SUCCESS,
        STORAGE_BAD(R.string.error_external_storage_bad),
        STORAGE_READ_ONLY(R.string.error_external_storage_read_only),
        ERROR_GESTURE_LIBRARY_NOT_LOADED(R.string.error_gesture_library_not_loaded),
        ERROR_GESTURE_LIBRARY_NOT_SAVED(R.string.error_gesture_library_not_saved);

        private int messageId;

        Status () {}

        Status (int messageId) {
            this.messageId = messageId;
        }

        public int getMessageId() {
            return messageId;
        }
    }

}
