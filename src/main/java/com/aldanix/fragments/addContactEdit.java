/*
 * Lists the stored gesture shortcuts whose gesture name reports the contacts type and opens an
 * editor for the one tapped. onCreateView connects the list to a GestureAdapter and starts a
 * GesturesLoadTask. That task loads the gesture library off the main thread, sorts the shortcuts
 * and hands them to the adapter. Its onPostExecute then rebuilds the adapter's filtered list and
 * switches between the list and an empty-state text. The adapter's filtering code reads the list
 * view, the text view and the adapter from the fragment's fields, so onCreateView must set them
 * before any load completes.
 */
package com.aldanix.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureShortcut;
import com.aldanix.store.GestureStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class addContactEdit extends Fragment {
    ListView listView ;
    TextView textView;

    private GestureAdapter adapter;
    private GesturesLoadTask loadGesturesTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){



        View view = inflater.inflate(R.layout.view_shortcuts,container,false);
        listView = (ListView) view.findViewById(R.id.view_shortcuts_listview);
        textView = (TextView) view.findViewById(R.id.txtview1);

        this.adapter = new GestureAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        // Loading starts only after the adapter and click listener are in place, because the task
        // writes into the adapter and its completion touches both views.
        loadGestures();


        return view;

    }

    private void loadGestures() {
        // An unfinished earlier load is asked to stop. Its doInBackground checks isCancelled
        // before and after loading the library, and under AsyncTask's rules a cancelled task gets
        // no onPostExecute call.
        if (this.loadGesturesTask != null && this.loadGesturesTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadGesturesTask.cancel(true);
        }

        this.loadGesturesTask = (GesturesLoadTask) new GesturesLoadTask().execute();
    }

    public void editShortcut(GestureShortcut gestureShortcut) {
        // The gesture name goes to EditDeleteShortcut as a Parcelable extra under a key read from
        // resources. writeToParcel flattens it to its delimited string, and createFromParcel
        // rebuilds the right subtype through fromStore.
        String gestureNameKey = getResources().getString(R.string.key_gesture_name);
        Intent editShortcutIntent = new Intent(getActivity(), EditDeleteShortcut.class);
        editShortcutIntent.putExtra(gestureNameKey, gestureShortcut.getGestureName());
        this.startActivityForResult(editShortcutIntent, 0);
    }

    /**
     * Returns the library load status. The sorted list is handed to the adapter on the background
     * thread, while the views are refreshed in onPostExecute on the main thread.
     */
    private class GesturesLoadTask extends AsyncTask<Void, Void, GestureStore.Status> {
        private GesturesLoadTask() {
            super();
        }

        protected GestureStore.Status doInBackground(Void[] voids) {
            // SUCCESS is the default, so a task cancelled before it starts reports no error.
            GestureStore.Status retVal = GestureStore.Status.SUCCESS;
            if (isCancelled()) {
                return retVal;
            }

            GestureStore gestureStore = GestureStore.getInstance();
            retVal = gestureStore.loadLibrary();
            // On a failed load the adapter keeps whatever list it had, and onPostExecute shows the
            // status message.
            if (retVal != GestureStore.Status.SUCCESS) {
                return retVal;
            }

            if (isCancelled()) {
                return retVal;
            }

            List<GestureShortcut> aldaNix = gestureStore.getAldaNix(getActivity());

            // Rows follow GestureShortcut's natural ordering, and filtering keeps that relative
            // order.
            Collections.sort(aldaNix);

            adapter.setAldaNix(aldaNix);
            return retVal;
        }

        protected void onPostExecute(GestureStore.Status status) {
            super.onPostExecute(status);
            if (status != GestureStore.Status.SUCCESS) {
                Toast.makeText(getActivity(), status.getMessageId(), Toast.LENGTH_LONG).show();
            }

            // updateFilteredView notifies again once it has rebuilt the filtered list. If no load
            // ever set a list, that method does nothing, so the visibility of the list and the
            // text stays as it was.
            adapter.notifyDataSetChanged();
            adapter.updateFilteredView();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // getItemAtPosition goes through GestureAdapter.getItem, so the position indexes the
            // filtered contact list, not the full list.
            GestureShortcut shortcut = (GestureShortcut) adapter.getItemAtPosition(position);
            editShortcut(shortcut);
        }
    }


    /**
     * Holds the full sorted list set by the load task and a filtered copy that backs every count,
     * item and row. Until updateFilteredView first runs, the filtered copy is null and the list
     * reads as empty.
     */
    private class GestureAdapter extends BaseAdapter {
        private ShortcutType filter;
        private List<GestureShortcut> shortcuts;
        private List<GestureShortcut> filteredShortcuts;
        private LayoutInflater layoutInflater;
        /**
         * The thumbnail sizes are read once as pixel values from dimension resources, and the int
         * cast drops any fraction.
         */
        private int thumbnailWidth;
        private int thumbnailHeight;
        private int thumbnailInset;

        private GestureAdapter(Context context) {
            super();
            this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.thumbnailWidth = (int)getActivity().getResources().getDimension(R.dimen.thumbnail_width);
            this.thumbnailHeight = (int)getActivity().getResources().getDimension(R.dimen.thumbnail_height);
            this.thumbnailInset = (int)getActivity().getResources().getDimension(R.dimen.thumbnail_inset);
        }

        private void setAldaNix(List<GestureShortcut> shortcuts) {
            this.shortcuts = shortcuts;
        }

        public int getCount() {
            // Returns zero until the first filtered list is built.
            return this.filteredShortcuts != null ? this.filteredShortcuts.size() : 0;
        }
        // This view only ever shows contact shortcuts, whatever filter is passed.
        private void filterView(ShortcutType filter) {
            this.filter = ShortcutType.CONTACTS;
            updateFilteredView();
        }

        private void updateFilteredView() {
            if (this.shortcuts != null) {
                // The filtered list is rebuilt from scratch on each call, keeping the full list's
                // order. For example, a sorted list holding an app, a call and a site shortcut
                // yields one item, the call, because only contact subtypes answer true to
                // isType(CONTACTS).
                this.filteredShortcuts = new ArrayList<GestureShortcut>();
                for (GestureShortcut shortcut : this.shortcuts) {
                    if (shortcut.getGestureName().isType(ShortcutType.CONTACTS)) {
                        this.filteredShortcuts.add(shortcut);
                    }
                }
                notifyDataSetChanged();
                // adapter is the fragment's field and is this same instance, so this reads the
                // count just rebuilt. An empty result puts the contacts empty-list message in
                // place of the list.
                if (adapter.getCount() == 0) {
                    textView.setText(ShortcutType.CONTACTS.getEmptyListResId());
                    textView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }

        public GestureShortcut getItem(int position) {
            // Returns null, rather than throwing, for a position past the end or before any list
            // is loaded.
            return this.filteredShortcuts != null && this.filteredShortcuts.size() > position ? this.filteredShortcuts.get(position) : null;
        }

        public long getItemId(int position) {
            GestureShortcut shortcut = getItem(position);
            // The gesture id doubles as the row id, and 0 is used when there is no item.
            return shortcut != null ? shortcut.getGestureId() : 0L;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused, and only its text and left drawable are replaced.
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.view_shortcut_item, viewGroup, false);
            }

            TextView shortcutView = (TextView)view.findViewById(R.id.view_shortcut_item_textview);
            GestureShortcut shortcut = getItem(position);
            GestureName gestureName = shortcut.getGestureName();
            // The thumbnail is drawn at the configured size and inset, in the colour resource
            // chosen by the gesture name's subtype, and placed left of the text.
            shortcutView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getActivity().getResources(), shortcut.getThumbnail(this.thumbnailWidth, this.thumbnailHeight, this.thumbnailInset, getActivity().getResources().getColor(gestureName.getThumbnailColorResId()))), null, null, null);
            shortcutView.setText(gestureName.getDisplayName(getActivity().getResources()));

            return view;
        }
    }
}
