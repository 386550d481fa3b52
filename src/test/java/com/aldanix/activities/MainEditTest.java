/*
 * Exercises MainEdit, which lists stored gesture shortcuts on three pager tabs: apps, contacts and
 * sites. Each test stores gestures with AppCase's store and only then builds the activity, so the
 * lists read a filled store. It selects a tab through the sliding tab strip and reads the list
 * inside that tab's support fragment view. Tapping a row must start EditDeleteShortcut, with the
 * row's GestureName under the key_gesture_name extra. Two other views start Maintab or finish the
 * screen.
 */
package com.aldanix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.AppCase;
import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.fragments.AddSiteEdit;
import com.aldanix.fragments.addAppEdit;
import com.aldanix.fragments.addContactEdit;
import com.aldanix.store.GestureName;
import com.draberex.builder.slidingtablayout.Maintab;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MainEdit lists the stored shortcuts of each type. */
public class MainEditTest extends AppCase {

    /**
     * Built by each test only after its store calls, so the screen loads what was stored.
     */
    private MainEdit activity;

    /** Selects the tab and gives the rows its page shows, or its empty text. */
    private View page(int tab, Class<? extends Fragment> type) {
        // The tab is selected before the fragments are searched, so the pager has created that
        // page and its view can be read. The first fragment of the given type wins, and an
        // AssertionError naming the type fails the test if none exists.
        selectTab(activity, R.id.sliding_tabs2, R.id.pager2, tab);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The one row of a page's list, checked for its gesture thumbnail; a tap gives the intent. */
    private Intent tapOnlyRow(View page, String displayName) {
        ListView list = (ListView) page.findViewById(R.id.view_shortcuts_listview);
        assertEquals(1, list.getCount());
        // A null convertView makes the adapter build a fresh row, so its text and drawable come
        // from the adapter, not from a recycled child.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(displayName, row.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where the gesture thumbnail must
        // be.
        assertNotNull(row.getCompoundDrawables()[0]);
        list.performItemClick(row, 0, 0);
        // performItemClick runs the list's item click listener. Each call to
        // getNextStartedActivity takes one intent off the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private GestureName nameIn(Intent intent) {
        // Fails unless the intent targets EditDeleteShortcut, before reading the name extra.
        assertEquals(EditDeleteShortcut.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(app.getString(R.string.key_gesture_name));
    }

    @Test
    public void eachTabListsItsTypeAndOpensTheEditor() {
        store(GestureName.forApp("Maps", "com.example.maps", "com.example.maps.Main"), ELL);
        store(GestureName.forCall("Ann", "5550100"), ZIGZAG);
        store(GestureName.forText("Bob", "5550111"), ELL_AGAIN);
        activity = Robolectric.buildActivity(MainEdit.class).setup().get();

        GestureName app = nameIn(tapOnlyRow(page(0, addAppEdit.class), "Maps"));
        assertEquals("com.example.maps.Main", app.getClassName());

        ListView contacts = (ListView) page(1, addContactEdit.class).findViewById(R.id.view_shortcuts_listview);
        // Call and text names are both contact shortcuts, so this page has two rows while the app
        // page has one.
        assertEquals(2, contacts.getCount());
        TextView first = (TextView) contacts.getAdapter().getView(0, null, contacts);
        // The display form groups the stored digits 5550100 as 555-0100, while the name's class
        // name keeps the raw digits, as checked below.
        assertEquals("Call Ann (555-0100)", first.getText().toString());
        contacts.performItemClick(first, 0, 0);
        // For a call name the class name holds the phone number.
        assertEquals("5550100", nameIn(shadowOf(activity).getNextStartedActivity()).getClassName());

        // No site gesture is stored, so the page shows its empty text instead of rows.
        TextView none = (TextView) page(2, AddSiteEdit.class).findViewById(R.id.txtview1);
        assertEquals("No site shortcuts yet.", none.getText().toString());
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void siteRowOpensTheEditorAndTheIconsAddAndLeave() {
        store(GestureName.forSite("News", "news.example.org"), ELL);
        activity = Robolectric.buildActivity(MainEdit.class).setup().get();

        // A site row shows its title followed by the address in parentheses.
        GestureName site = nameIn(tapOnlyRow(page(2, AddSiteEdit.class), "News (news.example.org)"));
        assertEquals("news.example.org", site.getClassName());

        // The call view starts Maintab, where new shortcuts are added; ivmenu closes MainEdit.
        activity.findViewById(R.id.call).performClick();
        assertEquals(Maintab.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ivmenu).performClick();
        assertTrue(activity.isFinishing());
    }
}
