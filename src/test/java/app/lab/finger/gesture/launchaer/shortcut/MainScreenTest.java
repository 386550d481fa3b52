/*
 * Each test builds the main screen with Robolectric, acts on its views and then checks the started
 * intents, toasts and saved settings. The default shared preferences keep the threshold under
 * "progress" and the gesture colour under "clr", and the "promo" file keeps whether the new and
 * edit buttons show. These settings belong to the application, so they outlast one activity. Tests
 * that call start() a second time rely on this to check that a fresh screen reads back what the
 * first one saved.
 */
package app.lab.finger.gesture.launchaer.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldanix.activities.AssistiveTouchService;
import com.aldanix.activities.MainEdit;
import com.aldanix.store.GestureName;
import com.draberex.builder.slidingtablayout.Maintab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, RecognitionThresholdPreference. */
public class MainScreenTest extends AppCase {

    /**
     * setup() runs the whole startup, so the views and their listeners are ready for clicks. Each
     * call gives a new instance, which lets a test check what is restored.
     */
    private RecognitionThresholdPreference start() {
        return Robolectric.buildActivity(RecognitionThresholdPreference.class).setup().get();
    }

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The main screen's drawing surface, where draw() sends its touch strokes and whose colour and
     * visibility the tests read.
     */
    private GestureOverlayView overlay(RecognitionThresholdPreference activity) {
        return (GestureOverlayView) activity.findViewById(R.id.gesture_canvas_overlay2);
    }

    @Test
    public void storedGestureDrawnOnTheScreenOpensItsApp() {
        // Without a known activity for this component the launch intent would not resolve. The
        // stored L and the hand-drawn L score above the default threshold, so the app opens, a
        // toast names it and the screen finishes.
        installActivity("com.example.maps", "com.example.maps.Main");
        store(GestureName.forApp("Maps", "com.example.maps", "com.example.maps.Main"), ELL);
        RecognitionThresholdPreference activity = start();

        draw(overlay(activity), ELL_AGAIN);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.maps.Main", started.getComponent().getClassName());
        assertEquals("Opening Maps...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureBelowTheThresholdOrWithoutLibraryOpensNothing() {
        // No gesture is stored yet at this point, so the first stroke reaches the
        // library-not-loaded branch rather than recognition.
        RecognitionThresholdPreference activity = start();
        draw(overlay(activity), ELL);
        assertEquals(app.getString(R.string.error_gesture_library_not_loaded),
                ShadowToast.getTextOfLatestToast());

        installActivity("com.example.maps", "com.example.maps.Main");
        // Storing the L gives the library something to load. At progress 60 the zigzag still finds
        // no match, so the test expects the not-recognized toast, no started activity and a screen
        // that stays open.
        store(GestureName.forApp("Maps", "com.example.maps", "com.example.maps.Main"), ELL);
        settings().edit().putInt("progress", 60).commit();
        draw(overlay(activity), ZIGZAG);

        assertEquals(app.getString(R.string.error_gesture_not_recognized),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // 9 is a threshold of 0.9, above the weak match's score
        settings().edit().putInt("progress", 9).commit();
        // Here only the lack of a launch is checked. The toast from the earlier stroke may still
        // be the latest one, so it proves nothing.
        draw(overlay(activity), WEAK_ELL_MATCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thresholdIsSavedWhenTheTouchEndsAndRestored() {
        SeekBar bar = (SeekBar) start().findViewById(R.id.seekbar);
        // setProgress alone writes nothing; the check below shows that only the end of a touch
        // saves the value.
        bar.setProgress(12);
        assertFalse(settings().contains("progress"));

        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // A tap at the bar's middle moves the thumb to about half its range. The test expects that
        // to be more than 12, so the saved value differs from the one set by code.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        int saved = bar.getProgress();
        assertTrue(saved > 12);
        assertEquals(saved, settings().getInt("progress", -1));

        // A fresh instance shows the saved value, so onCreate reads "progress" back.
        assertEquals(saved, ((SeekBar) start().findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void pickedColourIsMarkedAppliedSavedAndRestored() {
        RecognitionThresholdPreference activity = start();
        // The colour icon opens a dialog whose grid holds one colour per item; item 4 is the one
        // picked.
        activity.findViewById(R.id.icolor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView1);
        int picked = (Integer) grid.getAdapter().getItem(4);

        // A null view is enough here: the click handler takes the position and reads the colour
        // from the adapter.
        grid.performItemClick(null, 4, 4);

        assertFalse(dialog.isShowing());
        assertEquals(picked, overlay(activity).getGestureColor());
        assertEquals(picked, settings().getInt("clr", 0));
        // Views made again from the adapter show the mark: child 0 is the filled swatch and child
        // 1 is the tick, visible only for the saved colour.
        ViewGroup swatch = (ViewGroup) grid.getAdapter().getView(4, null, grid);
        ViewGroup other = (ViewGroup) grid.getAdapter().getView(5, null, grid);
        assertEquals(View.VISIBLE, swatch.getChildAt(1).getVisibility());
        assertEquals(View.GONE, other.getChildAt(1).getVisibility());
        assertEquals(picked, ((GradientDrawable) swatch.getChildAt(0).getBackground()).getColor()
                .getDefaultColor());

        RecognitionThresholdPreference restarted = start();
        assertEquals(picked, overlay(restarted).getGestureColor());

        restarted.findViewById(R.id.icolor).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The dialog's rl view closes it without a pick, so the colour restored from "clr" stays.
        second.findViewById(R.id.rl).performClick();
        assertFalse(second.isShowing());
        assertEquals(picked, overlay(restarted).getGestureColor());
    }

    @Test
    public void visibilityToggleHidesAndShowsTheStrokeInTheSavedColour() {
        RecognitionThresholdPreference activity = start();
        TextView text = (TextView) activity.findViewById(R.id.textv);

        // The s2 toggle switches the stroke's visibility and the hint text together.
        activity.findViewById(R.id.s2).performClick();
        assertFalse(overlay(activity).isGestureVisible());
        assertEquals("Gesture is not visible", text.getText().toString());

        activity.findViewById(R.id.s2).performClick();
        assertTrue(overlay(activity).isGestureVisible());
        // no colour picked yet: the layout's colour stays
        assertEquals(0xFF1E88E5, overlay(activity).getGestureColor());
        assertEquals("Draw a gesture shortcut.", text.getText().toString());

        // The colour is written straight to the settings after start. It appears only after hiding
        // and showing again, so turning the stroke visible reads "clr" at that moment.
        settings().edit().putInt("clr", 0xFF00FF00).commit();
        activity.findViewById(R.id.s2).performClick();
        activity.findViewById(R.id.s2).performClick();
        assertEquals(0xFF00FF00, overlay(activity).getGestureColor());
    }

    @Test
    public void floatingButtonToggleStopsAndStartsTheService() {
        RecognitionThresholdPreference activity = start();
        // Startup starts the floating button's service by itself. Each click on the s toggle then
        // stops it or starts it again.
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.s).performClick();
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.s).performClick();
        assertEquals(AssistiveTouchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void plusShowsAndHidesNewAndEditWhichOpenTheirScreens() {
        RecognitionThresholdPreference activity = start();
        View newButton = activity.findViewById(R.id.iv_plus22);
        View editButton = activity.findViewById(R.id.iv_plus11);
        assertEquals(View.GONE, newButton.getVisibility());

        // The first click on plus shows both buttons and saves "activated" as true. A click that
        // hides them saves false.
        activity.findViewById(R.id.iv_plus).performClick();
        assertEquals(View.VISIBLE, newButton.getVisibility());
        assertEquals(View.VISIBLE, editButton.getVisibility());
        assertTrue(app.getSharedPreferences("promo", 0).getBoolean("activated", false));

        newButton.performClick();
        assertEquals(Maintab.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        editButton.performClick();
        assertEquals(MainEdit.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The buttons' visibility comes from the "promo" flag at start. The restarted screen shows
        // them, and the next screen, started after they were hidden, hides them until plus is
        // clicked again.
        RecognitionThresholdPreference restarted = start();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.iv_plus22).getVisibility());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.iv_plus11).getVisibility());
        restarted.findViewById(R.id.iv_plus).performClick();
        assertEquals(View.GONE, restarted.findViewById(R.id.iv_plus22).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.iv_plus11).getVisibility());
        assertFalse(app.getSharedPreferences("promo", 0).getBoolean("activated", true));

        RecognitionThresholdPreference hidden = start();
        assertEquals(View.GONE, hidden.findViewById(R.id.iv_plus22).getVisibility());
        hidden.findViewById(R.id.iv_plus).performClick();
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.iv_plus22).getVisibility());
    }

    @Test
    public void privacyIconOpensThePolicy() {
        RecognitionThresholdPreference activity = start();
        activity.findViewById(R.id.privacyy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPloicy.class.getName(), privacy.getComponent().getClassName());

        // The intent from the privacy icon is fed to the policy activity. Its text is the first
        // child of the layout's root, under the window's content frame.
        PrivacyPloicy policy = Robolectric.buildActivity(PrivacyPloicy.class, privacy).setup().get();
        ViewGroup content = (ViewGroup) policy.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void backClosesTheScreenAndBringsTheFloatingButtonBack() {
        ActivityController<RecognitionThresholdPreference> controller =
                Robolectric.buildActivity(RecognitionThresholdPreference.class).setup();
        // The service is created beside the screen so that its static views exist. A click on the
        // button hides it while the overlay shows.
        Robolectric.buildService(AssistiveTouchService.class).create();
        AssistiveTouchService.mMouseView.performClick();
        assertEquals(View.GONE, AssistiveTouchService.mMouseView.getVisibility());

        // Back finishes the screen and also gives control to the floating button again. The button
        // shows once more, and the overlay window, held in the static view, is hidden.
        controller.get().onBackPressed();

        assertTrue(controller.get().isFinishing());
        assertEquals(View.VISIBLE, AssistiveTouchService.mMouseView.getVisibility());
        assertEquals(View.GONE, AssistiveTouchService.view.getVisibility());
    }
}
