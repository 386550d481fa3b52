/*
 * A text-message shortcut whose class field holds the phone number: it is listed among contacts,
 * and launching opens a message compose screen addressed to that number.
 */
package com.aldanix.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

public class GestureNameText extends GestureName {
    public static final String PACKAGE_NAME = "com.aldanix.text";
    private static final String URI_PREFIX = "smsto:";

    protected GestureNameText(String applicationName, String className) {
        super(applicationName, PACKAGE_NAME, className);
    }

    private String getPhoneNumber() {
        return this.getClassName();
    }

    @Override
    public String getDisplayName(Resources resources) {
        // Unlike the call subtype, this shows the number exactly as stored, without formatting.
        return resources.getString(R.string.view_shortcuts_display_name_text, getApplicationName(), this.getClassName());
    }

    @Override
    public boolean isType(ShortcutType type) {
        return ShortcutType.CONTACTS.equals(type);
    }

    @Override
    Intent getIntentForLaunch() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with an "smsto:" URI resolves to messaging apps and opens a draft
        // addressed to the number without sending anything.
        intent.setData(Uri.parse(URI_PREFIX + getPhoneNumber()));
        return intent;
    }

    @Override
    String getLaunchToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.gesture_canvas_launching_text) +
                SPACE + getDisplayName(gestureCanvasActivity.getResources());
    }

    @Override
    String getLaunchFailureToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.error_sms_not_found);
    }
}
