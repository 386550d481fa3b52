/*
 * Shows one Fragment per action-bar tab, created lazily on the tab's first selection and then
 * detached and reattached as the tab loses and regains focus, so each tab keeps the same Fragment
 * instance.
 */
package app.lab.finger.gesture.launchaer.shortcut;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * TabListener for showing Fragments representing different shortcut types in separate tabs.
 */
public class AddShortcutTypeTabListener implements ActionBar.TabListener {

    private Activity activity;
    private Class<? extends Fragment> fragmentClass;
    /**
     * Null until the tab is first selected; after that it holds the single instance that
     * onTabSelected reattaches.
     */
    private Fragment tabFragment;

    public AddShortcutTypeTabListener(Activity activity, Class<? extends Fragment> fragmentClass) {
        this.activity = activity;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (tabFragment != null) {
            // Reuse the Fragment created on the first selection
            ft.attach(tabFragment);
        } else {
            // The Fragment is built by class name with the activity as context and placed in the
            // window's content root.
            tabFragment = Fragment.instantiate(activity, fragmentClass.getName());
            ft.add(android.R.id.content, tabFragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (tabFragment != null) {
            // Detaching keeps the instance, so the next selection can attach it instead of
            // creating a new one.
            ft.detach(tabFragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Stub method, nothing to do
    }
}
