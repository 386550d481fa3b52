/*
 * A web site shortcut whose class field holds the address: it is grouped under SITES rather than
 * contacts, and launching opens the address with ACTION_VIEW.
 */
package com.aldanix.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

public class GestureNameSite extends GestureName {
    public static final String PACKAGE_NAME = "com.aldanix.web";
    private static final String PROTOCOL = "://";
    private static final String DEFAULT_PROTOCOL = "http" + PROTOCOL;

    protected GestureNameSite(String applicationName, String className) {
        super(applicationName, PACKAGE_NAME, className);
    }

    String getAddress() {
        return this.getClassName();
    }

    @Override
    public String getDisplayName(Resources resources) {
        return resources.getString(R.string.view_shortcuts_display_name_site, getApplicationName(), this.getClassName());
    }

    @Override
    public boolean isType(ShortcutType type) {
        // Because this returns false for CONTACTS, the contacts list filters site shortcuts out.
        return ShortcutType.SITES.equals(type);
    }

    @Override
    Intent getIntentForLaunch() {
        String address = getAddress();
        if (!address.contains(PROTOCOL)) {
            address = DEFAULT_PROTOCOL + address;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(address));
    }

    @Override
    String getLaunchToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.gesture_canvas_launching_site) +
                SPACE + getDisplayName(gestureCanvasActivity.getResources());
    }

    @Override
    String getLaunchFailureToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.error_browser_not_found);
    }
}
