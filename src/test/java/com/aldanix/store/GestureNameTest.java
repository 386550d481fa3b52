package com.aldanix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a GestureName keeps its type through its stored form and through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class GestureNameTest {

    private static GestureName throughParcel(GestureName name) {
        Parcel parcel = Parcel.obtain();
        name.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return GestureName.CREATOR.createFromParcel(parcel);
    }

    private static void assertSameName(GestureName expected, GestureName actual) {
        assertEquals(expected.getApplicationName(), actual.getApplicationName());
        assertEquals(expected.getPackageName(), actual.getPackageName());
        assertEquals(expected.getClassName(), actual.getClassName());
    }

    @Test
    public void eachTypeComesBackFromItsStoredFormAndFromAParcel() {
        GestureName[] names = {
                GestureName.forApp("Jean-Luc's app", "com.example.app", "com.example.app.Main"),
                GestureName.forCall("Ann", "555-0100"),
                GestureName.forText("Bob", "5550111"),
                GestureName.forEmail("Cy", "cy@example.org"),
                GestureName.forSite("News", "http://news.example.org/a-b") };
        for (GestureName name : names) {
            GestureName stored = GestureName.fromStore(name.toString());
            assertSame(name.getClass(), stored.getClass());
            assertSameName(name, stored);
            GestureName parcelled = throughParcel(name);
            assertSame(name.getClass(), parcelled.getClass());
            assertSameName(name, parcelled);
        }
    }

    @Test
    public void legacyPhoneAndSiteFormsKeepTheirType() {
        GestureName phone = GestureName.fromStore("com.aldanix.phone-5550100-unused");
        assertSame(LegacyGestureNameCall.class, phone.getClass());
        assertEquals("5550100", phone.getApplicationName());
        assertEquals("5550100", ((GestureNameCall) phone).getPhoneNumber());
        assertTrue(throughParcel(phone) instanceof GestureNameCall);
        assertEquals("5550100", throughParcel(phone).getClassName());

        GestureName site = GestureName.fromStore("com.aldanix.site-news.example.org-unused");
        assertSame(LegacyGestureNameSite.class, site.getClass());
        assertEquals("news.example.org", ((GestureNameSite) site).getAddress());
        assertTrue(throughParcel(site) instanceof GestureNameSite);
    }

    @Test
    public void storedNameWithoutThreeFieldsIsRefused() {
        for (String stored : new String[] { "Maps-com.example.maps", "Maps-com.example.maps-", "a-b-c-d" }) {
            try {
                GestureName.fromStore(stored);
                fail(stored);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
