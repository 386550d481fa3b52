/*
 * Tests Maintab, the tabbed screen where a new shortcut's target is chosen. The app tab lists
 * launcher activities from the package manager with 48dp icons. A tap starts CreateShortcut for a
 * name with no gesture, or EditDeleteShortcut once a gesture is stored. The contact tab's call,
 * text and mail buttons start contact picks and turn the returned row into the matching name. The
 * site tab builds a name from a typed address or from a matching bookmark row. start keeps the
 * controller so a test can drive the lifecycle, as the restart check does.
 */
package com.draberex.builder.slidingtablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Browser;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.AppCase;
import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.StandInProvider;

import com.aldanix.activities.CreateShortcut;
import com.aldanix.activities.EditDeleteShortcut;
import com.aldanix.store.GestureName;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Maintab's App, Contact and Site tabs. */
public class MaintabTest extends AppCase {

    /**
     * Kept so a test can stop and start the same activity instance.
     */
    private ActivityController<Maintab> controller;
    private Maintab activity;

    private Maintab start() {
        // setup takes the activity through create, start and resume and makes it visible before
        // any view is read.
        controller = Robolectric.buildActivity(Maintab.class).setup();
        activity = controller.get();
        return activity;
    }

    private void selectTab(int position) {
        selectTab(activity, R.id.sliding_tabs, R.id.pager, position);
    }

    /**
     * Takes the next started intent off the queue, checks its target screen and returns the name
     * it carries.
     */
    private GestureName nameStarted(Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(app.getString(R.string.key_gesture_name));
    }

    /**
     * Registers a launcher-category main activity named package plus ".Main", so the app grid
     * finds it through the package manager; nonLocalizedLabel is the label the grid shows.
     */
    private void addLauncherApp(String label, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void appTabListsLaunchableAppsByLabelAndOpensCreateOrEdit() {
        addLauncherApp("zebra", "org.example.zebra");
        addLauncherApp("Apple", "org.example.apple");
        addLauncherApp("mango", "org.example.mango");
        start();
        GridView grid = (GridView) activity.findViewById(R.id.add_app_shortcut_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            // Index 1 of getCompoundDrawables is the top drawable, the icon above the label.
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            labels.append(item.getText()).append(';');
            // 48dp is 96 px at xhdpi
            assertEquals(new Rect(0, 0, 96, 96), item.getCompoundDrawables()[1].getBounds());
        }
        // this app's own launcher activity is listed too
        assertEquals("Apple;Gesture Launcher;mango;zebra;", labels.toString());

        // Position 2 is mango in the checked order; passing a null view works only while the
        // listener reads the position and not the view.
        grid.performItemClick(null, 2, 0);
        GestureName name = nameStarted(CreateShortcut.class);
        assertEquals("mango", name.getApplicationName());
        assertEquals("org.example.mango.Main", name.getClassName());

        // Storing a gesture under the same name makes the next tap open the editor instead.
        store(name, ELL);
        grid.performItemClick(null, 2, 0);
        assertEquals("mango", nameStarted(EditDeleteShortcut.class).getApplicationName());

        // a restart reloads the list, and the grid gets it on the main thread with the notice
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTask work is queued in loads instead of run, so the reload can be run by hand at a
        // chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        addLauncherApp("kiwi", "org.example.kiwi");
        // Stopping and starting without recreating keeps the same activity and grid.
        controller.stop().start();
        loads.remove(0).run();
        // Right after the background part runs, the grid's count still equals the adapter's, so
        // the data was not changed under the grid off the main thread.
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        settle();
        // Once the posted work runs, the grid shows five apps: the four from before plus kiwi.
        assertEquals(5, grid.getCount());
    }

    @Test
    public void eachTabShowsItsPage() {
        start();
        selectTab(1);
        // Each page's layout is shown to be inflated by finding a view id that only that page has.
        assertNotNull(activity.findViewById(R.id.btncall));
        selectTab(2);
        assertNotNull(activity.findViewById(R.id.edt1));
        selectTab(0);
    }

    /** Plays the contact picker: checks its request and hands back the row of the contact. */
    private void pick(int button, String type, Uri row) {
        // The click must start an ACTION_PICK for a result with the given MIME type. The result is
        // returned to that same intent with the row URI as its data, as a picker would return it.
        activity.findViewById(button).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(type, pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
    }

    @Test
    public void contactPicksOpenCreateForCallTextAndEmailOrEditWhenStored() {
        // Index 0 is the phone row and index 1 the email row, as the picks below use them.
        Uri[] rows = contact("Ann", "555 0100", "ann@example.org");
        Uri row = rows[0];
        start();
        selectTab(1);

        pick(R.id.btncall, Phone.CONTENT_TYPE, row);
        GestureName call = nameStarted(CreateShortcut.class);
        assertEquals(GestureName.forCall("Ann", "555 0100").toString(), call.toString());

        // The text button also picks from phone rows and gets the same row, but yields a text
        // name.
        pick(R.id.btnchat, Phone.CONTENT_TYPE, row);
        assertEquals(GestureName.forText("Ann", "555 0100").toString(),
                nameStarted(CreateShortcut.class).toString());

        pick(R.id.btnmail, Email.CONTENT_TYPE, rows[1]);
        assertEquals(GestureName.forEmail("Ann", "ann@example.org").toString(),
                nameStarted(CreateShortcut.class).toString());

        store(call, ELL);
        // With a gesture stored for the call name, the same pick now opens the editor.
        pick(R.id.btncall, Phone.CONTENT_TYPE, row);
        assertEquals(call.toString(), nameStarted(EditDeleteShortcut.class).toString());
    }

    /**
     * The keys title, url and favicon match the columns of the bookmarks table in the provider.
     */
    private void bookmark(String title, String url, byte[] favicon) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("favicon", favicon);
        app.getContentResolver().insert(Browser.BOOKMARKS_URI, values);
    }

    @Test
    public void siteTabOpensTypedAddressesAndListsMatchingBookmarks() {
        // Registers the provider under the browser authority, so inserts and queries on
        // Browser.BOOKMARKS_URI reach its in-memory SQLite table.
        Robolectric.setupContentProvider(StandInProvider.class, "browser");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16 by 16 PNG gives one bookmark a favicon; the others store null to cover the empty
        // icon case.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        bookmark("Zoo news", "zoo.example.org", png.toByteArray());
        bookmark("Daily paper", "news.example.org", null);
        bookmark("Weather", "weather.example.org", null);
        bookmark("", "news.example.net", null);
        start();
        selectTab(2);
        EditText address = (EditText) activity.findViewById(R.id.edt1);
        View accept = activity.findViewById(R.id.btn_accept);

        // Accepting an empty field shows the empty-submit message and starts nothing.
        accept.performClick();
        assertEquals(app.getString(R.string.add_site_shortcut_submit_empty),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        address.setText("news");
        // settle runs pending work, so the list reflects the typed filter before it is read.
        settle();
        ListView list = (ListView) activity.findViewById(R.id.listview1);
        // Two rows for "news": Daily paper matches by its URL and Zoo news by its title. Weather
        // matches neither, and the untitled bookmark is left out even though its URL matches.
        assertEquals(2, list.getCount());
        View daily = list.getAdapter().getView(0, null, list);
        View zoo = list.getAdapter().getView(1, null, list);
        assertEquals("Daily paper", ((TextView) daily.findViewById(R.id.text1)).getText().toString());
        assertEquals("Zoo news", ((TextView) zoo.findViewById(R.id.text1)).getText().toString());
        // Daily paper has no favicon, so its image view stays empty; Zoo news shows its decoded
        // PNG.
        assertNull(((ImageView) daily.findViewById(R.id.iv1)).getDrawable());
        assertNotNull(((ImageView) zoo.findViewById(R.id.iv1)).getDrawable());
        // Zoo's row is reused as the convertView for row 0, so the adapter must clear the old icon
        // when a row has no favicon.
        View recycled = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertNull(((ImageView) recycled.findViewById(R.id.iv1)).getDrawable());

        list.performItemClick(zoo, 1, 0);
        assertEquals(GestureName.forSite("Zoo news", "zoo.example.org").toString(),
                nameStarted(CreateShortcut.class).toString());

        accept.performClick();
        // Accepting the typed text makes a site name whose title and address are both that text,
        // even while bookmark rows are shown.
        assertEquals(GestureName.forSite("news", "news").toString(),
                nameStarted(CreateShortcut.class).toString());
    }
}
