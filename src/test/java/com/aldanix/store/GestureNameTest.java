/*
 * Checks how GestureName round-trips and launches. Each factory's subclass must survive both
 * fromStore on its toString form and a pass through writeToParcel and CREATOR. Its application
 * name, package name and class name must come back unchanged. Legacy stored strings with a
 * com.aldanix.phone or com.aldanix.site prefix map to legacy subclasses that still count as call
 * or site names. Malformed stored strings are refused. Launching from an activity shows a toast,
 * finishes the activity, and starts a call, SMS, mail or browser intent only when an installed
 * activity can handle it.
 */
package com.aldanix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Parcel;

import app.lab.finger.gesture.launchaer.shortcut.AppCase;
import app.lab.finger.gesture.launchaer.shortcut.PrivacyPloicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A GestureName keeps its type through its stored form and through a Parcel; and each
 * type opens its own kind of intent.
 */
public class GestureNameTest extends AppCase {

    /**
     * The parcel is rewound to position 0 after writing, because the write leaves the position at
     * the end and CREATOR would otherwise read nothing that was written.
     */
    private static GestureName throughParcel(GestureName name) {
        Parcel parcel = Parcel.obtain();
        name.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return GestureName.CREATOR.createFromParcel(parcel);
    }

    /**
     * getclass is checked against the class name as well as getClassName.
     */
    private static void assertSameName(GestureName expected, GestureName actual) {
        assertEquals(expected.getApplicationName(), actual.getApplicationName());
        assertEquals(expected.getPackageName(), actual.getPackageName());
        assertEquals(expected.getClassName(), actual.getClassName());
        assertEquals(expected.getClassName(), actual.getclass());
    }

    @Test
    public void eachTypeComesBackFromItsStoredFormAndFromAParcel() {
        // One name per factory, with values holding dashes, an apostrophe, an at sign and a URL
        // with scheme and path, so the stored form must keep them inside their fields.
        GestureName[] names = {
                GestureName.forApp("Jean-Luc's app", "com.example.app", "com.example.app.Main"),
                GestureName.forCall("Ann", "555-0100"),
                GestureName.forText("Bob", "5550111"),
                GestureName.forEmail("Cy", "cy@example.org"),
                GestureName.forSite("News", "http://news.example.org/a-b") };
        for (GestureName name : names) {
            GestureName stored = GestureName.fromStore(name.toString());
            // assertSame on the classes requires the factory's own subclass back, not merely some
            // GestureName.
            assertSame(name.getClass(), stored.getClass());
            assertSameName(name, stored);
            GestureName parcelled = throughParcel(name);
            assertSame(name.getClass(), parcelled.getClass());
            assertSameName(name, parcelled);
        }
    }

    @Test
    public void legacyPhoneAndSiteFormsKeepTheirType() {
        // Both the application name and the phone number come from the middle field, 5550100.
        GestureName phone = GestureName.fromStore("com.aldanix.phone-5550100-unused");
        assertSame(LegacyGestureNameCall.class, phone.getClass());
        assertEquals("5550100", phone.getApplicationName());
        assertEquals("5550100", ((GestureNameCall) phone).getPhoneNumber());
        // Through a parcel the name must still be a GestureNameCall whose class name is the
        // number.
        assertTrue(throughParcel(phone) instanceof GestureNameCall);
        assertEquals("5550100", throughParcel(phone).getClassName());

        GestureName site = GestureName.fromStore("com.aldanix.site-news.example.org-unused");
        assertSame(LegacyGestureNameSite.class, site.getClass());
        assertEquals("news.example.org", ((GestureNameSite) site).getAddress());
        assertTrue(throughParcel(site) instanceof GestureNameSite);
    }

    @Test
    public void storedNameWithoutThreeFieldsIsRefused() {
        // Two fields, an empty third field, and four fields must each throw
        // IllegalArgumentException; fail(stored) names any string that got through.
        for (String stored : new String[] { "Maps-com.example.maps", "Maps-com.example.maps-", "a-b-c-d" }) {
            try {
                GestureName.fromStore(stored);
                fail(stored);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** Launches the name from a screen and gives what it started, checking the toast. */
    private Intent launch(GestureName name, String toast) {
        // PrivacyPloicy serves as an ordinary activity to launch from; launch must finish it
        // whether or not an intent starts.
        PrivacyPloicy screen = Robolectric.buildActivity(PrivacyPloicy.class).setup().get();
        name.launch(screen);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void contactAndSiteNamesOpenTheirIntentsOrSayNoAppCan() {
        // With no handler installed, call and site names show a toast and start nothing, so the
        // next started activity is null.
        assertEquals(null, launch(GestureName.forCall("Ann", "5550100"), "No app can place this call."));
        assertEquals(null, launch(GestureName.forSite("News", "news.example.org"),
                "No browser can open this site."));

        IntentFilter call = new IntentFilter(Intent.ACTION_CALL);
        call.addDataScheme("tel");
        IntentFilter text = new IntentFilter(Intent.ACTION_SENDTO);
        text.addDataScheme("smsto");
        IntentFilter email = new IntentFilter(Intent.ACTION_SENDTO);
        email.addDataScheme("mailto");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // One activity takes all four filters, which lets each kind of intent resolve.
        installActivity("org.example.phone", "org.example.phone.Main", call, text, email, web);

        // The toast uses the display form, so the digits 5550100 appear as 555-0100.
        Intent dial = launch(GestureName.forCall("Ann", "5550100"), "Opening Call Ann (555-0100)...");
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // ACTION_CALL carries a tel URI built from the raw digits.
        assertEquals(Uri.parse("tel:5550100"), dial.getData());
        Intent sms = launch(GestureName.forText("Bob", "5550111"), "Opening Text Bob (5550111)...");
        assertEquals(Uri.parse("smsto:5550111"), sms.getData());
        Intent mail = launch(GestureName.forEmail("Cy", "cy@example.org"),
                "Opening Email Cy (cy@example.org)...");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address goes in as the first entry of EXTRA_EMAIL.
        assertEquals("cy@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(Uri.parse("http://news.example.org"),
                launch(GestureName.forSite("News", "news.example.org"), "Opening News (news.example.org)...").getData());
        assertEquals(Uri.parse("https://a.example.org"),
                launch(GestureName.forSite("A", "https://a.example.org"), "Opening A (https://a.example.org)...").getData());
    }
}
