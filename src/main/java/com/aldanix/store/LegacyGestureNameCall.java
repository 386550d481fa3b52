package com.aldanix.store;

/**
 * Call shortcut of the older stored form, whose first field is com.aldanix.phone and whose second
 * is the phone number.
 */
public class LegacyGestureNameCall extends GestureNameCall {

    protected LegacyGestureNameCall(String applicationName, String className) {
        super(applicationName, className);
    }
}
