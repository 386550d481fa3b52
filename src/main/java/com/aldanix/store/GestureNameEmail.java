/*
 * An email shortcut whose class field holds the address: it is listed among contacts, and
 * launching opens a compose screen in a mail app addressed to it.
 */
package com.aldanix.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

public class GestureNameEmail extends GestureName {
    public static final String PACKAGE_NAME = "com.aldanix.email";
    private static final Uri URI = Uri.parse("mailto:");

    protected GestureNameEmail(String applicationName, String className) {
        super(applicationName, PACKAGE_NAME, className);
    }

    private String getEmailAddress() {
        return this.getClassName();
    }

    @Override
    public String getDisplayName(Resources resources) {
        return resources.getString(R.string.view_shortcuts_display_name_email, getApplicationName(), this.getClassName());
    }

    @Override
    public boolean isType(ShortcutType type) {
        return ShortcutType.CONTACTS.equals(type);
    }

    @Override
    Intent getIntentForLaunch() {
        // The bare "mailto:" data limits resolution to apps that handle mail, and the recipient is
        // passed in EXTRA_EMAIL as a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(URI);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getEmailAddress()});
        return intent;
    }

    @Override
    String getLaunchToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.gesture_canvas_launching_email) +
                SPACE + getDisplayName(gestureCanvasActivity.getResources());
    }

    @Override
    String getLaunchFailureToastText(Activity gestureCanvasActivity) {
        // Shown by launch when no installed app resolves the mailto intent.
        return gestureCanvasActivity.getResources().getString(R.string.error_email_not_found);
    }
}
