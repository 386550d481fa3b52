/*
 * Shows a grid of the activities returned for the launcher intent, sorted by label, and opens a
 * create or edit screen for the one the user taps. Each onStart runs an ApplicationListLoadTask
 * that queries the package manager and sorts on a background thread, then on the main thread hands
 * the list to ApplicationAdapter, hides the placeholder text and shows the grid. At most one load
 * is tracked at a time: starting a new load or destroying the fragment cancels the unfinished one.
 * A tap turns the chosen entry into a GestureName and asks GestureStore whether a gesture already
 * exists for it.
 */
package com.aldanix.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.activities.CreateShortcut;
import com.aldanix.activities.EditDeleteShortcut;
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Displays list of launchable applications that can be launched when user draws a gesture.
 */
public class AddAppShortcut extends Fragment
{
    /**
     * Request codes attached to the edit and create launches in ItemClickListener.
     */
    private final static int REQUEST_EDIT_SHORTCUT = 1;
    private final static int REQUEST_CREATE_SHORTCUT = 0;

    private GridView gridView;
    private TextView textView;
    private ApplicationAdapter adapter;
    private ApplicationListLoadTask loadApplicationListTask;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance and so outlives view re-creation;
        // onCreateView only attaches it to the new grid.
        adapter = new ApplicationAdapter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.add_app_shortcut,
                container, false);
        // gridView and textView are replaced on every onCreateView, so onPostExecute always
        // updates the current views.
        gridView = (GridView) view.findViewById(R.id.add_app_shortcut_gridview);
        textView = (TextView) view.findViewById(R.id.txt_appshortcut);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener());
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Loading on every start refreshes the list when the user comes back from another
        // activity.
        loadApplicationList();
    }

    @Override
    public void onDestroy()
    {
        if (loadApplicationListTask != null
                && loadApplicationListTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            // cancel(true) also interrupts the worker thread, and clearing the field drops the
            // last reference to the task.
            loadApplicationListTask.cancel(true);
            loadApplicationListTask = null;
        }
        super.onDestroy();
    }

    /**
     * Any running load is cancelled first. A cancelled task skips onPostExecute, so it never hands
     * its list to the adapter.
     */
    private void loadApplicationList()
    {
        if (loadApplicationListTask != null
                && loadApplicationListTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            loadApplicationListTask.cancel(true);
        }
        // execute returns the task itself, so the cast only restores its concrete type.
        loadApplicationListTask = (ApplicationListLoadTask) new ApplicationListLoadTask()
                .execute();
    }

    /*
     * AsyncTask which loads launchable application list.
     * The loaded list is returned and handed to the adapter on the main thread.
     */
    private class ApplicationListLoadTask extends AsyncTask<Void,
            Void, List<ResolveInfo>>
    {
        private Comparator<ResolveInfo> applicationComparator = new ApplicationComparator();
        // Taken on the main thread, since the fragment may lose its activity during the load.
        private final PackageManager packageManager = getActivity().getPackageManager();

        /**
         * The sort happens on the background thread. The grid only gets the new list, and learns
         * of it, in onPostExecute.
         */
        @Override
        protected List<ResolveInfo> doInBackground(final Void... noargs)
        {
            final List<ResolveInfo> applicationList = getApplications();
            if (!isCancelled())
            {
                // When a cancel arrives during the query the sort is skipped; the unsorted list is
                // then discarded.
                Collections.sort(applicationList, applicationComparator); // sort based on comparator
            }
            return applicationList;
        }

        @Override
        protected void onPostExecute(final List<ResolveInfo> result)
        {
            super.onPostExecute(result);
            // The placeholder text stays until a list has arrived, and only then is the grid made
            // visible.
            textView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The adapter holds this same list object, so it is not changed after this point.
            adapter.setApplications(result);  // Load it to adapter
            adapter.notifyDataSetChanged(); // Refresh the grid
        }

        private List<ResolveInfo> getApplications()
        {
            // ACTION_MAIN with CATEGORY_LAUNCHER matches the entry-point activities a home screen
            // lists; an app with two such activities yields two entries.
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            return packageManager.queryIntentActivities(
                    mainIntent, 0);
        }

        /*
         * Sorts applications by label, ignoring case, with nulls last
         */
        class ApplicationComparator implements Comparator<ResolveInfo>
        {
            @Override
            public int compare(final ResolveInfo info0, final ResolveInfo info1)
            {
                // Null entries sort after all others: for (null, x) the result is 1, placing null
                // second.
                if (info0 == null && info1 == null)
                {
                    return 0;
                }
                else if (info0 == null && info1 != null)
                {
                    return 1;
                }
                else if (info0 != null && info1 == null)
                {
                    return -1;
                }
                // String.valueOf turns a null label into the text "null" instead of throwing.
                final String info0Label = String.valueOf(info0
                        .loadLabel(packageManager));
                final String info1Label = String.valueOf(info1
                        .loadLabel(packageManager));
                // Upper-casing both labels makes the order case-blind: "camera" and "Browser"
                // compare as "CAMERA" and "BROWSER", so Browser comes first.
                return info0Label.toUpperCase().compareTo(
                        info1Label.toUpperCase());
            }
        }
    }

    private class ApplicationAdapter extends BaseAdapter
    {
        /**
         * Read once when the adapter is built in onCreate, while the fragment is attached and
         * getResources works.
         */
        private final float PIXELS_PER_DP = 1.0f * getResources()
                .getDisplayMetrics().density;
        private List<ResolveInfo> applications;
        private LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private void setApplications(final List<ResolveInfo> applications)
        {
            this.applications = applications;
        }

        @Override
        // return total count if available
        public int getCount()
        {
            // Before the first load the list is null, so the grid shows no cells.
            return (applications == null) ? 0 : applications.size();
        }

        @Override
        // return item at particular position 
        public ResolveInfo getItem(final int position)
        {
            // Out-of-range positions give null; with three applications, position 3 returns null.
            return (applications == null || !(applications
                    .size() > position)) ? null : applications.get(position);
        }

        @Override
        // return application uid at given position
        public long getItemId(final int position)
        {
            final ResolveInfo info = getItem(position);
            // The id is the owning app's uid, or 0 when no item is at the position.
            return (info == null) ? 0 : info.activityInfo.applicationInfo.uid;
        }

        @Override
        public View getView(final int position, final View convertView,
                final ViewGroup parent)
        {
            TextView textView;
            // A recycled TextView is reused; anything else means inflating a fresh item view.
            if (convertView instanceof TextView)
            {
                textView = (TextView) convertView;
            }
            else
            {
                textView = (TextView) layoutInflater.inflate(
                        R.layout.add_app_shortcut_item, parent, false);
            }
            final ResolveInfo applicationInfo = getItem(position);
            final String applicationName = String.valueOf(applicationInfo
                    .loadLabel(getActivity().getPackageManager()));
            final Drawable applicationIcon = applicationInfo
                    .loadIcon(getActivity().getPackageManager());
            // Bounds must be set before setCompoundDrawables, which draws the drawable at its
            // bounds.
            sizeIcon(applicationIcon);
            textView.setCompoundDrawables(null, applicationIcon, null, null);
            textView.setText(applicationName);
            return textView;
        }

        // resize the icons according to need
        private void sizeIcon(final Drawable icon)
        {
            // Adding 0.5f before the int cast rounds to the nearest pixel, so 47.6 becomes 48
            // rather than 47.
            icon.setBounds(
                    0,
                    0,
                    (int) (PIXELS_PER_DP
                            * getResources()
                                    .getDimension(
                                            R.dimen.add_shortcut_application_icon_width) + 0.5f),
                    (int) (PIXELS_PER_DP
                            * getResources()
                                    .getDimension(
                                            R.dimen.add_shortcut_application_icon_height) + 0.5f));
        }
    }

    /*
     * If gesture doesn't exist, then Create Shortcut is launched. Else Edit/Delete Shortcut activity is launched
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View v,
                final int position, final long id)
        {
            final ResolveInfo info = (ResolveInfo) parent
                    .getItemAtPosition(position);
            // The label, package name and activity class name together identify the target, and
            // GestureStore is asked by this value whether a gesture is already saved.
            final GestureName gestureName = GestureName.forApp(
                    String.valueOf(info.loadLabel(getActivity()
                            .getPackageManager())), info.activityInfo.packageName,
                    info.activityInfo.name);

            if (GestureStore.getInstance().gestureExists(gestureName))
            {
                startActivityForResult(EditDeleteShortcut.getIntent(
                        getActivity(), gestureName), REQUEST_EDIT_SHORTCUT);
            }
            else
            {
                startActivityForResult(CreateShortcut.getIntent(getActivity(),
                        gestureName), REQUEST_CREATE_SHORTCUT);
            }
        }
    }
}
