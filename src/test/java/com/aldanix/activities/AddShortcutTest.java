/*
 * Drives the AddShortcut screen under Robolectric in two tests. The first plays a call pick: a
 * click on the call button starts a phone-type pick request, and the returned contact row makes
 * the screen start CreateShortcut with the call's GestureName. Only that second result finishes
 * the screen with RESULT_OK. The second test builds two action bar tabs whose
 * AddShortcutTypeTabListener instances share the activity. Switching between them must add one
 * ListFragment to the content view, detach it, and reattach the same instance rather than create a
 * new one.
 */
package com.aldanix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.lab.finger.gesture.launchaer.shortcut.AddShortcutTypeTabListener;
import app.lab.finger.gesture.launchaer.shortcut.AppCase;
import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** AddShortcut and AddShortcutTypeTabListener. */
public class AddShortcutTest extends AppCase {

    @Test
    public void callPickOpensCreateShortcutAndItsResultClosesTheScreen() throws Exception {
        // Registers an activity that answers ACTION_PICK for the phone content type, so the call
        // button's pick request has a handler in the package manager.
        IntentFilter phones = new IntentFilter(Intent.ACTION_PICK);
        phones.addDataType(Phone.CONTENT_TYPE);
        installActivity("org.example.contacts", "org.example.contacts.Picker", phones);
        // Index 0 is the phone row of the contact, later handed back as the pick result's data.
        Uri row = contact("Ann", "555 0100")[0];
        AddShortcut activity = Robolectric.buildActivity(AddShortcut.class).setup().get();
        assertEquals("Add Shortcuts", activity.getActionBar().getTitle().toString());

        activity.findViewById(R.id.btncall).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Phone.CONTENT_TYPE, pick.intent.getType());
        // The result is delivered to the intent that was started, so the shadow matches it to the
        // pending request; RESULT_OK with the row URI plays the user choosing Ann.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));

        IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateShortcut.class.getName(), create.intent.getComponent().getClassName());
        GestureName call = create.intent.getParcelableExtra(app.getString(R.string.key_gesture_name));
        // Comparing toString forms checks the type and every stored field without relying on
        // equals.
        assertEquals(GestureName.forCall("Ann", "555 0100").toString(), call.toString());
        // The screen must stay open while CreateShortcut runs; only its result closes it.
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Pending transactions are run first, because tab listeners commit fragment transactions that
     * otherwise run later. The method returns the single ListFragment, or null, and fails if it
     * finds two, which catches a listener that adds a new instance instead of reattaching.
     */
    private static ListFragment onlyListFragment(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        ListFragment found = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ListFragment) {
                assertEquals(null, found);
                found = (ListFragment) fragment;
            }
        }
        return found;
    }

    @Test
    public void tabListenerAddsDetachesAndReattachesOneFragment() {
        AddShortcut activity = Robolectric.buildActivity(AddShortcut.class).setup().get();
        ActionBar bar = activity.getActionBar();
        ActionBar.Tab lists = bar.newTab().setText("Lists")
                .setTabListener(new AddShortcutTypeTabListener(activity, ListFragment.class));
        ActionBar.Tab other = bar.newTab().setText("Other")
                .setTabListener(new AddShortcutTypeTabListener(activity, Fragment.class));
        bar.addTab(lists);
        bar.addTab(other);

        // Adding the first tab selects it, so its listener has already added the fragment.
        ListFragment added = onlyListFragment(activity);
        assertTrue(added.isAdded() && !added.isDetached());
        // android.R.id.content as the container means the fragment fills the activity's content
        // view.
        assertEquals(android.R.id.content, added.getId());

        bar.selectTab(other);
        // A detached fragment leaves the manager's added list, so none is found, while the held
        // instance reports isDetached.
        assertEquals(null, onlyListFragment(activity));
        assertTrue(added.isDetached());

        bar.selectTab(lists);
        // assertSame proves that reselecting reattaches the original instance.
        assertSame(added, onlyListFragment(activity));
        assertFalse(added.isDetached());
    }
}
