package app.lab.finger.gesture.launchaer.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Common ground of the tests: mounted external storage, a GestureStore made anew for each test,
 * AsyncTasks run in place, and strokes drawn with touch events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /** An L: down, then right. */
    public static final float[] ELL = { 40, 40, 40, 240, 240, 240 };
    /**
     * The L drawn again by hand. The very same points would score NaN in android.gesture, whose
     * cosine of two equal strokes can round above 1.
     */
    public static final float[] ELL_AGAIN = { 40, 40, 45, 240, 240, 230 };
    /** A zigzag, far from the L. */
    public static final float[] ZIGZAG = { 20, 20, 80, 200, 140, 20, 200, 200, 260, 20 };
    /** Right along the bottom, then back up the diagonal: it scores about 0.4 against the L. */
    public static final float[] WEAK_ELL_MATCH = { 20, 200, 260, 200, 20, 20 };

    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = GestureStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Draws one stroke through the given x, y corners, in 10 pixel steps, and lets it settle. */
    public static void draw(View view, float... corners) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                corners[0], corners[1], 0));
        float x = corners[0], y = corners[1];
        for (int i = 2; i < corners.length; i += 2) {
            float dx = corners[i] - x, dy = corners[i + 1] - y;
            int steps = (int) (Math.hypot(dx, dy) / 10);
            for (int step = 1; step <= steps; step++) {
                time += 16;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                        x + dx * step / steps, y + dy * step / steps, 0));
            }
            x = corners[i];
            y = corners[i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Runs what the main looper has due in the next second: gesture fades, posted results. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A one-stroke gesture through the given corners. */
    public static Gesture gesture(float... corners) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for (int i = 0; i < corners.length; i += 2) {
            points.add(new GesturePoint(corners[i], corners[i + 1], i * 100L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    /** Stores a gesture for the name through the app's GestureStore. */
    public void store(GestureName name, float... corners) {
        GestureStore.getInstance().saveGesture(app, name, gesture(corners));
    }

    /**
     * Taps the tab of a SlidingTabLayout and checks that its pager shows that page and the tab is
     * marked.
     */
    public static void selectTab(Activity activity, int tabsId, int pagerId, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(tabsId)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        settle();
        assertEquals(position, ((ViewPager) activity.findViewById(pagerId)).getCurrentItem());
        assertTrue(tabs.getChildAt(position).isSelected());
    }

    /**
     * Registers the stand-in contacts provider and inserts a phone or email data row of the
     * contact for each value; gives their URIs. data1 holds the number or the address; no
     * normalized number is kept, as for a number saved without one.
     */
    public Uri[] contact(String name, String... numbersOrAddresses) {
        Robolectric.setupContentProvider(StandInProvider.class, ContactsContract.AUTHORITY);
        Uri[] rows = new Uri[numbersOrAddresses.length];
        for (int i = 0; i < rows.length; i++) {
            ContentValues row = new ContentValues();
            row.put("display_name", name);
            row.put("data1", numbersOrAddresses[i]);
            rows[i] = app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
        }
        return rows;
    }

    /**
     * Makes an activity of another app known to the package manager, so intents resolve to it;
     * with a filter, it also handles the intents that the filter matches.
     */
    public ComponentName installActivity(String packageName, String className, IntentFilter... filters) {
        ComponentName component = new ComponentName(packageName, className);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        for (IntentFilter filter : filters) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(component, filter);
        }
        return component;
    }
}
