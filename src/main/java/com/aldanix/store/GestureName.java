/*
 * Identifies what a gesture shortcut opens, and handles launching it and storing it as text. A
 * plain instance names an app component by application name, package and class. The call, text,
 * email and site subclasses use the package field as a fixed type marker and the class field for
 * the phone number, address or URL, and they override the display name, type test, intent and
 * toast text. toString and fromStore round-trip through a hyphen-delimited string, and parceling
 * uses that same string, so the subtype is rebuilt from the stored package field.
 */
package com.aldanix.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

import com.aldanix.activities.AssistiveTouchService;

public class GestureName implements Comparable<GestureName>, Parcelable {
    /**
     * These factory methods are the public way to build each kind, since the constructors are
     * package-private or protected.
     */
    public static GestureName forApp(String applicationName, String packageName, String className) {
        return new GestureName(applicationName, packageName, className);
    }

    public static GestureName forCall(String displayName, String phoneNumber) {
        return new GestureNameCall(displayName, phoneNumber);
    }

    public static GestureName forText(String displayName, String phoneNumber) {
        return new GestureNameText(displayName, phoneNumber);
    }

    public static GestureName forEmail(String displayName, String emailAddress) {
        return new GestureNameEmail(displayName, emailAddress);
    }

    public static GestureName forSite(String displayName, String url) {
        return new GestureNameSite(displayName, url);
    }

    private static final String DELIMITER = "-";
    /**
     * Any hyphen inside a field is swapped for the null character before the fields are joined, so
     * splitting on the hyphen in fromStore still yields exactly three tokens.
     */
    private static final String DELIMITER_REPLACEMENT = String.valueOf(Character.MIN_VALUE);
    private static final String ELLIPSES = "...";

    static final String LEGACY_PACKAGE_NAME_PHONE = "com.aldanix.phone";
    static final String LEGACY_PACKAGE_NAME_SITE = "com.aldanix.site";
    static final String SPACE = " ";

    private String applicationName;
    private String packageName;
    private String className;


    GestureName(String applicationName, String packageName, String className) {
        this.applicationName = applicationName;
        this.packageName = packageName;
        this.className = className;
    }

    public String getClassName() {
        return this.className;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getclass() {
        return this.className;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    /**
     * Plain app shortcuts show only the application name, while subclasses add their target.
     */
    public String getDisplayName(Resources resources) {
        return this.getApplicationName();
    }

    public int getThumbnailColorResId() {
        return R.color.gesture_color;
    }

    public void launch(Activity gestureCanvasActivity) {
        Intent intent = this.getIntentForLaunch();
        // resolveActivity returns null when no installed activity can handle the intent, which
        // selects the failure toast instead of calling startActivity.
        if (intent.resolveActivity(gestureCanvasActivity.getPackageManager()) != null) {
            Toast.makeText(gestureCanvasActivity, this.getLaunchToastText(gestureCanvasActivity) + ELLIPSES, Toast.LENGTH_SHORT).show();
            gestureCanvasActivity.startActivity(intent);
        } else {
            Toast.makeText(gestureCanvasActivity, String.format(this.getLaunchFailureToastText(gestureCanvasActivity), getApplicationName()), Toast.LENGTH_LONG).show();
        }
        // The calling activity is finished whether or not the launch succeeded.
        gestureCanvasActivity.finish();
    }

    Intent getIntentForLaunch() {
        final Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), this.getClassName());
        // The subclass overrides build their own intents and do not set this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    String getLaunchToastText(Activity gestureCanvasActivity) {
        return gestureCanvasActivity.getResources().getString(R.string.gesture_canvas_launching_application) + SPACE + getApplicationName();
    }

    String getLaunchFailureToastText(Activity gestureCanvasActivity) {
        return String.format(gestureCanvasActivity.getResources().getString(R.string.error_activity_not_found), getApplicationName());
    }
    public String formatCreateShortcutMessage(Resources resources) {
        return String.format(resources.getString(R.string.create_shortcut_message), getDisplayName(resources));
    }

    public String formatEditShortcutMessage(Resources resources) {
        return String.format(resources.getString(R.string.edit_delete_shortcut_message), getDisplayName(resources));
    }

    @Override
    public String toString() {
        // For example, application "My-App", package "com.a" and class "com.a.Main" become "My",
        // the null character, "App-com.a-com.a.Main", so the only hyphens left are the two
        // delimiters.
        final String escapedApplicationName = applicationName.replaceAll(DELIMITER, DELIMITER_REPLACEMENT);
        final String escapedPackageName = packageName.replaceAll(DELIMITER, DELIMITER_REPLACEMENT);
        final String escapedClassName = className.replaceAll(DELIMITER, DELIMITER_REPLACEMENT);
        final StringBuilder builder = new StringBuilder(escapedApplicationName).append(DELIMITER)
                .append(escapedPackageName).append(DELIMITER).append(escapedClassName);
        return builder.toString();
    }

    public String toUpperCase() {
        return toString().toUpperCase();
    }

    public static GestureName fromStore(String gestureNameString) {
        // The string must split into exactly three tokens. Because split drops trailing empty
        // strings, a stored name with an empty class field such as "App-pkg-" gives two tokens and
        // is rejected like any malformed string.
        final String[] tokens = gestureNameString.split(DELIMITER);
        final String applicationName, packageName, className;
        GestureName gestureName;

        if (tokens.length != 3) {
            throw new IllegalArgumentException("Invalid gestureName: " + gestureNameString);
        }

        applicationName = tokens[0].replaceAll(DELIMITER_REPLACEMENT, DELIMITER);
        packageName = tokens[1].replaceAll(DELIMITER_REPLACEMENT, DELIMITER);
        className = tokens[2].replaceAll(DELIMITER_REPLACEMENT, DELIMITER);

        // The current subtypes are matched on the package field. The two legacy checks look at the
        // first field instead and build their objects from the second field, passed twice.
        if (GestureNameCall.PACKAGE_NAME.equals(packageName)) {
            gestureName = new GestureNameCall(applicationName, className);
        } else if (GestureNameText.PACKAGE_NAME.equals(packageName)) {
            gestureName = new GestureNameText(applicationName, className);
        } else if (GestureNameEmail.PACKAGE_NAME.equals(packageName)) {
            gestureName = new GestureNameEmail(applicationName, className);
        } else if (GestureNameSite.PACKAGE_NAME.equals(packageName)) {
            gestureName = new GestureNameSite(applicationName, className);
        } else if (LEGACY_PACKAGE_NAME_PHONE.equals(applicationName)) {
            gestureName = new LegacyGestureNameCall(packageName, packageName);
        } else if (LEGACY_PACKAGE_NAME_SITE.equals(applicationName)) {
            gestureName = new LegacyGestureNameSite(packageName, packageName);
        } else {
            // Any string that matches no marker is treated as an app component.
            gestureName = new GestureName(applicationName, packageName, className);
        }

        return gestureName;
    }

    public boolean isType(ShortcutType type) {
        // A base instance counts only as APPS, and the subclasses override this ShortcutType
        // overload.
        return ShortcutType.APPS.equals(type);
    }

    public boolean isType(String string) {
        return ShortcutType.APPS.equals(string);
    }

    @Override
    public int compareTo(GestureName that) {
        // Compares application names only. A null argument makes this sort first. If only this
        // name is null the result is 1, and if only the other name is null, or both are, the
        // result is 0.
        int retVal = 0;
        if (that == null) {
            retVal = -1;
        } else {
            if (this.getApplicationName() != null) {
                if (that.getApplicationName() != null) {
                    retVal = this.getApplicationName().compareTo(that.getApplicationName());
                }
            } else if (that.getApplicationName() != null) {
                retVal = 1;
            }
        }
        return retVal;
    }

    public static final Parcelable.Creator<GestureName> CREATOR = new GestureName.ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The whole object is written as its toString form, and CREATOR reads it back through
        // fromStore, so parceling obeys the same three-token rule as storage.
        parcel.writeString(toString());
    }

    static class ParcelCreator implements Parcelable.Creator<GestureName> {
        public GestureName createFromParcel(Parcel source) {
            return GestureName.fromStore(source.readString());
        }

        public GestureName[] newArray(int size) {
            return new GestureName[size];
        }
    }

    public void launch(AssistiveTouchService service) {
        Intent intent = getIntentForLaunch();
        if (intent.resolveActivity(service.getPackageManager()) != null) {
            Toast.makeText(service, getLaunchToastText(service) + ELLIPSES, Toast.LENGTH_SHORT).show();
            // Adds the new-task flag that the subclass intents lack; the base intent already
            // carries it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } else {
            Toast.makeText(service, String.format(getLaunchFailureToastText(service), getApplicationName()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * These private overloads are not overridden, so launches on this path use the
     * application-name wording for every subtype.
     */
    private String getLaunchFailureToastText(AssistiveTouchService service) {
        return String.format(service.getResources().getString(R.string.error_activity_not_found), getApplicationName());
    }

    private String getLaunchToastText(AssistiveTouchService service) {
        return service.getResources().getString(R.string.gesture_canvas_launching_application) + SPACE + getApplicationName();
    }
}
