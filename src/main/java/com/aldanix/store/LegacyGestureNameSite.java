package com.aldanix.store;

/**
 * Site shortcut of the older stored form, whose first field is com.aldanix.site and whose second
 * is the address.
 */
public class LegacyGestureNameSite extends GestureNameSite {

    protected LegacyGestureNameSite(String applicationName, String className) {
        super(applicationName, className);
    }
}
