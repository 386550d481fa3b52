/*
 * Lists the saved app shortcuts and opens the edit/delete screen for the one tapped. Creating the
 * view builds the adapter and starts a GesturesLoadTask, which loads the gesture library in the
 * background, sorts the shortcuts and hands them to the adapter. On the main thread the adapter
 * then keeps only shortcuts whose gesture name is of the APPS type, and it shows either the list
 * or an empty-state message in its place. The list view, message view and adapter are shared by
 * the fragment and its inner classes, and every item lookup also records its position in Util.pos.
 */
package com.aldanix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.ShortcutType;

import com.aldanix.activities.EditDeleteShortcut;
import com.aldanix.activities.Util;
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureShortcut;
import com.aldanix.store.GestureStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class addAppEdit extends Fragment {

    /**
     * updateFilteredView makes exactly one of these visible: the message when no app shortcuts
     * remain, the list otherwise.
     */
    ListView listView;
    TextView textView;


    /**
     * Held so that a new load can cancel one still in progress.
     */
    private GesturesLoadTask loadGesturesTask;
    public GestureAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_shortcuts, container, false);
        listView = (ListView) view.findViewById(R.id.view_shortcuts_listview);

        textView = (TextView) view.findViewById(R.id.txtview1);

        // Must be created before loadGestures, because the task stores its shortcuts in this
        // adapter and refreshes it.
        adapter = new GestureAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShortcutClickListener());

        loadGestures();
        return view;
    }

    private void loadGestures() {
        // Any pending or running task is cancelled; AsyncTask skips onPostExecute for a cancelled
        // task, so a stale load never overwrites the views.
        if (loadGesturesTask != null && loadGesturesTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadGesturesTask.cancel(true);
        }

        loadGesturesTask = (GesturesLoadTask) new GesturesLoadTask().execute();
    }

    /**
     * The gesture name travels as an extra keyed by the key_gesture_name string resource, and the
     * edit screen is started with request code 0.
     */
    public void editShortcut(GestureShortcut shortcut) {
        String keyGestureName = getResources().getString(R.string.key_gesture_name);

        Intent editShortcutIntent = new Intent(getActivity(), EditDeleteShortcut.class);
        editShortcutIntent.putExtra(keyGestureName, shortcut.getGestureName());
        startActivityForResult(editShortcutIntent, 0);
    }

    class ShortcutClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The item is resolved through the adapter's getItem, giving the shortcut at that
            // position in the filtered list.
            editShortcut((GestureShortcut) parent.getItemAtPosition(position));
        }
    }

    private class GestureAdapter extends BaseAdapter {

        /**
         * shortcuts is the full sorted list from the store. filteredShortcuts is what the list
         * shows, and it is null before the first filtering pass, so getCount starts at 0.
         */
        List<GestureShortcut> shortcuts;
        List<GestureShortcut> filteredShortcuts;
        private LayoutInflater layoutInflater;
        ShortcutType filter;


        private int thumbnailWidth, thumbnailHeight, thumbnailInset;

        private GestureAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Pixel sizes are read once and truncated to ints, then reused for every thumbnail
            // drawn in getView.
            thumbnailWidth = (int) getActivity().getResources().getDimension(R.dimen.thumbnail_width);
            thumbnailHeight = (int) getActivity().getResources().getDimension(R.dimen.thumbnail_height);
            thumbnailInset = (int) getActivity().getResources().getDimension(R.dimen.thumbnail_inset);
        }

        private void setAldaNix(List<GestureShortcut> shortcuts) {
            this.shortcuts = shortcuts;
        }

        @Override
        public int getCount() {
            return (filteredShortcuts != null) ? filteredShortcuts.size() : 0;
        }

        private void filterView(ShortcutType type) {
            filter = ShortcutType.APPS;
            updateFilteredView();
        }

        /**
         * Starts a fresh filtered list on each call and preserves the sorted order. Nothing
         * happens while shortcuts is null, for instance after a failed load.
         */
        private void updateFilteredView() {
            if (shortcuts != null) {
                filteredShortcuts = new ArrayList<GestureShortcut>();

                for (GestureShortcut shortcut : shortcuts) {
                    if (shortcut.getGestureName().isType(ShortcutType.APPS)) {
                        filteredShortcuts.add(shortcut);
                    }
                }

                notifyDataSetChanged();
                // getCount here already reflects the list just rebuilt; five stored shortcuts that
                // are all sites, for example, give 0 and show the APPS empty-list message.
                if (adapter.getCount() == 0) {
                    textView.setText(ShortcutType.APPS.getEmptyListResId());
                    textView.setVisibility(android.view.View.VISIBLE);
                    listView.setVisibility(android.view.View.GONE);
                } else {
                    textView.setVisibility(android.view.View.GONE);
                    listView.setVisibility(android.view.View.VISIBLE);
                }
            }
        }

        @Override
        public GestureShortcut getItem(int position) {
            // Every lookup overwrites the static Util.pos, including lookups from getItemId,
            // getView and the click listener's getItemAtPosition. It therefore holds the most
            // recently requested position, not necessarily the tapped one.
            Util.pos = position;
            // A position beyond the filtered list returns null rather than throwing.
            return ((filteredShortcuts != null) && (filteredShortcuts.size() > position)) ? filteredShortcuts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            GestureShortcut shortcut = getItem(position);
            // The gesture id serves as the row id; an absent item gives 0.
            return (shortcut != null) ? shortcut.getGestureId() : 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A recycled row is reused when supplied; otherwise a new one is inflated.
            View v = (convertView != null) ? convertView : layoutInflater.inflate(R.layout.view_shortcut_item, parent, false);

            TextView textView = (TextView) v.findViewById(R.id.view_shortcut_item_textview);

            GestureShortcut shortcut = getItem(pos);
            GestureName name = shortcut.getGestureName();

            // The thumbnail is drawn at the preloaded size in the color resource that the gesture
            // name supplies, then placed to the left of the display name.
            Bitmap thumbnail = shortcut.getThumbnail(thumbnailWidth, thumbnailHeight, thumbnailInset, getActivity().getResources().getColor(name.getThumbnailColorResId()));
            BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), thumbnail);

            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textView.setText(name.getDisplayName(getActivity().getResources()));

            return v;
        }
    }

    private class GesturesLoadTask extends AsyncTask<Void, Void, GestureStore.Status> {

        @Override
        protected GestureStore.Status doInBackground(Void... params) {
            // Cancellation is tested before and after the library load, so a superseded task stops
            // early.
            if (isCancelled()) {
                return GestureStore.Status.SUCCESS;
            }

            GestureStore store = GestureStore.getInstance();

            GestureStore.Status status = store.loadLibrary();

            // The shortcut list is fetched only when the library loaded with SUCCESS; any other
            // status goes to onPostExecute to be reported.
            if (status == GestureStore.Status.SUCCESS) {
                if (isCancelled()) {
                    return GestureStore.Status.SUCCESS;
                }

                List<GestureShortcut> shortcuts = store.getAldaNix(getActivity());
                // Uses GestureShortcut's natural ordering, which the filtered list keeps.
                Collections.sort(shortcuts);

                adapter.setAldaNix(shortcuts);
            }

            return status;
        }

        @Override
        protected void onPostExecute(GestureStore.Status status) {
            super.onPostExecute(status);

            // A failure toast shows the status message, yet the adapter is refreshed in every
            // case; with shortcuts still unset, updateFilteredView changes nothing.
            if (status != GestureStore.Status.SUCCESS) {
                Toast.makeText(getActivity(), status.getMessageId(), Toast.LENGTH_LONG).show();
            }

            adapter.notifyDataSetChanged();
            adapter.updateFilteredView();
        }
    }

}
