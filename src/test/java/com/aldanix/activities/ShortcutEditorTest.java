/*
 * Tests the two gesture-drawing screens for a Maps app name passed in the key_gesture_name extra.
 * CreateShortcut hides save until a gesture is drawn, and its cancel view empties the overlay.
 * Saving writes the gesture to GestureStore under the name, shows a toast and finishes with
 * RESULT_OK; with external storage unmounted it shows the storage error and stores nothing.
 * EditDeleteShortcut replaces the stored gesture with a newly drawn one under a new id. Its delete
 * button removes the gesture, shows a toast, starts MainEdit and finishes. The stored helper
 * reloads the library first, so each check reads what the screens wrote.
 */
package com.aldanix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.AppCase;
import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureShortcut;
import com.aldanix.store.GestureStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CreateShortcut and EditDeleteShortcut. */
public class ShortcutEditorTest extends AppCase {

    /**
     * One name is shared by every test, so the opened screens and the stored entries refer to the
     * same shortcut.
     */
    private final GestureName maps =
            GestureName.forApp("Maps", "com.example.maps", "com.example.maps.Main");

    private <T extends Activity> T open(Class<T> screen) {
        // Both screens read the name from the same extra key the other screens send it under.
        Intent intent = new Intent(app, screen).putExtra(app.getString(R.string.key_gesture_name), maps);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<GestureShortcut> stored() {
        // Reloads before reading, so the list reflects what the screen wrote to storage.
        GestureStore.getInstance().loadLibrary();
        return GestureStore.getInstance().getAldaNix(app);
    }

    @Test
    public void drawnGestureIsSavedUnderTheNameOrCleared() {
        CreateShortcut activity = open(CreateShortcut.class);
        assertEquals("Draw a gesture for Maps", text(activity, R.id.create_shortcut_textview));
        View save = activity.findViewById(R.id.save);
        View clear = activity.findViewById(R.id.cancel);
        GestureOverlayView overlay = (GestureOverlayView) activity.findViewById(R.id.create_shortcut_overlay);
        // Save starts hidden, so nothing can be saved before a gesture exists.
        assertEquals(View.GONE, save.getVisibility());

        draw(overlay, ELL);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertNotNull(overlay.getGesture());
        // The cancel view only empties the overlay; it does not close the screen.
        clear.performClick();
        assertNull(overlay.getGesture());

        // A new gesture is drawn because the cleared overlay holds none.
        draw(overlay, ELL);
        save.performClick();
        assertEquals("Shortcut saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Comparing string forms checks the stored name's type and all three fields against the
        // one passed in.
        assertEquals(maps.toString(), stored().get(0).getGestureName().toString());
    }

    @Test
    public void saveWithoutStorageToastsTheStorageError() {
        // Set before the activity opens, so the save finds external storage unmounted and fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CreateShortcut activity = open(CreateShortcut.class);
        draw(activity.findViewById(R.id.create_shortcut_overlay), ELL);
        activity.findViewById(R.id.save).performClick();

        assertEquals(app.getString(R.string.error_external_storage_bad),
                ShadowToast.getTextOfLatestToast());
        // Nothing reaches the library when the storage check fails.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void editReplacesTheGestureAndDeleteRemovesIt() {
        store(maps, ELL);
        // The first gesture's id is kept so a replacement can be told from the original.
        long oldId = stored().get(0).getGestureId();
        EditDeleteShortcut activity = open(EditDeleteShortcut.class);
        assertEquals("Draw a new gesture for Maps", text(activity, R.id.create_shortcut_textview));

        draw(activity.findViewById(R.id.create_shortcut_overlay), ZIGZAG);
        activity.findViewById(R.id.save).performClick();
        List<GestureShortcut> replaced = stored();
        assertEquals(1, replaced.size());
        // Still one entry, but under a new id: editing replaces the gesture rather than adding a
        // second one beside it.
        assertNotEquals(oldId, replaced.get(0).getGestureId());

        // A new screen opened on the same name, which now holds the replaced gesture.
        EditDeleteShortcut again = open(EditDeleteShortcut.class);
        again.findViewById(R.id.delete1).performClick();
        assertEquals("Shortcut deleted.", ShadowToast.getTextOfLatestToast());
        // gestureExists turning false shows that no gesture remains under this name.
        assertFalse(GestureStore.getInstance().gestureExists(maps));
        // After deleting, the screen opens the list of stored shortcuts and closes itself.
        assertEquals(MainEdit.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
