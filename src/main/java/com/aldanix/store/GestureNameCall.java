/*
 * A call shortcut whose class field holds the phone number: it is listed among contacts, and
 * launching places the call straight to that number.
 */
package com.aldanix.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

public class GestureNameCall extends GestureName {
    public static final String PACKAGE_NAME = "com.aldanix.call";
    private static final String URI_PREFIX = "tel:";

    protected GestureNameCall(String applicationName, String className) {
        super(applicationName, PACKAGE_NAME, className);
    }

    String getPhoneNumber() {
        return this.getClassName();
    }

    @Override
    public String getDisplayName(Resources resources) {
        // The number is formatted for display only, and the dialled value stays as it was stored.
        return resources.getString(R.string.view_shortcuts_display_name_call, getApplicationName(), PhoneNumberUtils.formatNumber(this.getClassName()));
    }

    @Override
    public boolean isType(ShortcutType type) {
        return ShortcutType.CONTACTS.equals(type);
    }

    @Override
    Intent getIntentForLaunch() {
        // ACTION_CALL places the call directly rather than opening the dialler, and the stored
        // number follows the "tel:" scheme as it is.
        return new Intent(Intent.ACTION_CALL, Uri.parse(URI_PREFIX + getPhoneNumber()));
    }

    @Override
    String getLaunchToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.gesture_canvas_launching_call) +
                SPACE + getDisplayName(gestureCanvasActivity.getResources());
    }

    @Override
    String getLaunchFailureToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.error_phone_not_found);
    }
}
