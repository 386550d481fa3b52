package app.lab.finger.gesture.launchaer.shortcut;

import android.support.v4.app.Fragment;

import com.aldanix.fragments.AddAppShortcut;
import com.aldanix.fragments.AddContactShortcut;
import com.aldanix.fragments.AddSiteShortcut;

/**
 * Enum for different types of shortcuts that can be added.
 * 
 */
public enum ShortcutType {

    /**
     * Each constant pairs a label, the Fragment class used to add that type and the text shown
     * when its list is empty.
     */
    APPS(R.string.shortcut_type_apps, AddAppShortcut.class, R.string.view_app_shortcuts_none),
    CONTACTS(R.string.shortcut_type_contacts, AddContactShortcut.class,
            R.string.view_contact_shortcuts_none),
    SITES(R.string.shortcut_type_sites, AddSiteShortcut.class, R.string.view_site_shortcuts_none);

    private int labelResId;
    /**
     * This is a support-library Fragment. AddShortcutTypeTabListener takes a framework Fragment
     * class, so these classes can't be passed to it directly.
     */
    private Class<? extends Fragment> addFragmentClass;
    private int emptyListResId;

    private ShortcutType(int labelResId, Class<? extends Fragment> addFragmentClass,
            int emptyListResId) {
        this.labelResId = labelResId;
        this.addFragmentClass = addFragmentClass;
        this.emptyListResId = emptyListResId;
    }

    /**
     * @return The label resource id of the shortcut type
     */
    public int getLabelResId() {
        return labelResId;
    }

    /**
     * @return The class of a Fragment used for adding this type of shortcut.
     */
    public Class<? extends Fragment> getAddFragmentClass() {
        return addFragmentClass;
    }

    /**
     * @return The resource id of a string to display when the list of this type of shortcuts is
     *         empty.
     */
    public int getEmptyListResId() {
        return emptyListResId;
    }
}
