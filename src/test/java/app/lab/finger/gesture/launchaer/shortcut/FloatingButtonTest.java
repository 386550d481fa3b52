package app.lab.finger.gesture.launchaer.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.GestureOverlayView;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.aldanix.activities.AssistiveTouchService;
import com.aldanix.store.GestureName;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating button of AssistiveTouchService and its gesture overlay. */
public class FloatingButtonTest extends AppCase {

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    /**
     * Touches the button at screen point (x, y) as a device does: the window follows the finger,
     * so the point within the button stays at its middle.
     */
    private static void touch(View button, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        event.setLocation(40, 40);
        button.dispatchTouchEvent(event);
    }

    /**
     * Runs the tasks that a release posts, one at a time, and returns the overlay window that
     * they open, or null. Robolectric's animation runner would cast the new window's parent, a
     * ViewRootImpl, to a View to size its animation, so it is sized here as a device sizes it,
     * against the window itself.
     */
    private static View overlayOpened() {
        View before = AssistiveTouchService.view;
        for (int i = 0; i < 10 && AssistiveTouchService.view == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View window = AssistiveTouchService.view;
        if (window == before) return null;
        window.getAnimation().initialize(0, 0, 0, 0);
        return window;
    }

    private View openOverlay(View button) {
        touch(button, MotionEvent.ACTION_DOWN, 130, 180);
        touch(button, MotionEvent.ACTION_UP, 130, 180);
        return overlayOpened();
    }

    @Test
    public void buttonDragsOpensTheOverlayThatLaunchesAndGoesAwayWithTheService() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        installActivity("org.example.browser", "org.example.browser.Browser", web);
        store(GestureName.forSite("News", "news.example.org"), ELL);
        ServiceController<AssistiveTouchService> service =
                Robolectric.buildService(AssistiveTouchService.class).create();
        View button = AssistiveTouchService.mMouseView;
        assertTrue(windows().contains(button));
        settle();

        touch(button, MotionEvent.ACTION_DOWN, 100, 200);
        touch(button, MotionEvent.ACTION_MOVE, 130, 180);
        touch(button, MotionEvent.ACTION_UP, 130, 180);
        assertEquals(30, AssistiveTouchService.mParams.x);
        assertEquals(-20, AssistiveTouchService.mParams.y);
        assertNull(overlayOpened());
        assertEquals(View.VISIBLE, button.getVisibility());

        View overlayWindow = openOverlay(button);
        assertTrue(windows().contains(overlayWindow));
        assertEquals(View.GONE, button.getVisibility());
        GestureOverlayView overlay =
                (GestureOverlayView) overlayWindow.findViewById(R.id.gesture_canvas_overlay1);
        // no colour picked yet: the layout's colour stays
        assertEquals(0xFFFFFF00, overlay.getGestureColor());

        draw(overlay, ELL_AGAIN);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://news.example.org"), opened.getData());
        assertEquals("Opening News...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, overlayWindow.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("clr", 0xFFAA0000).commit();
        View secondOverlay = openOverlay(button);
        assertFalse(windows().contains(overlayWindow));
        assertEquals(0xFFAA0000, ((GestureOverlayView) secondOverlay
                .findViewById(R.id.gesture_canvas_overlay1)).getGestureColor());
        // 9 is a threshold of 0.9, above the weak match's score
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("progress", 9).commit();
        draw(secondOverlay.findViewById(R.id.gesture_canvas_overlay1), WEAK_ELL_MATCH);
        assertNull(shadowOf(app).getNextStartedActivity());
        secondOverlay.findViewById(R.id.rea).performClick();
        assertEquals(View.GONE, secondOverlay.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        service.destroy();
        assertFalse(windows().contains(button));
        assertFalse(windows().contains(secondOverlay));
    }
}
