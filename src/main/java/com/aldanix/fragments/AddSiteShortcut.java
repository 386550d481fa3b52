/*
 * Lets the user pick a browser bookmark, or type an address, and opens the create or edit screen
 * for a site gesture under that name. Typing drives a loader: each non-empty change restarts a
 * CursorLoader that queries bookmarks whose title or URL contains the text, and clearing the field
 * destroys it. Loaded cursors are swapped into a SimpleCursorAdapter whose rows SiteViewBinder
 * fills. Tapping a row and pressing accept both end in addressSelected, which checks the gesture
 * store for an existing gesture with that name.
 */
package com.aldanix.fragments;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;
import app.lab.finger.gesture.launchaer.shortcut.SiteViewBinder;

import com.aldanix.activities.CreateShortcut;
import com.aldanix.activities.EditDeleteShortcut;
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

public class AddSiteShortcut extends Fragment implements
		TextWatcher,
		AdapterView.OnItemClickListener,
		View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	private static final int REQUEST_CREATE_SHORTCUT = 0;
	private static final int REQUEST_EDIT_SHORTCUT = 1;
	private static final String TITLE_ASCENDING = Browser.BookmarkColumns.TITLE + " ASC";
	/**
	 * Columns read from the bookmarks provider. FROM and TO map three of them, in order, onto the
	 * row's icon and two text views; _ID is the row id column that the cursor adapter requires.
	 */
	private static final String[] PROJECTION = new String[] {
			Browser.BookmarkColumns._ID,
			Browser.BookmarkColumns.FAVICON,
			Browser.BookmarkColumns.TITLE,
			Browser.BookmarkColumns.URL };
	private static final String[] FROM = new String[] {
			Browser.BookmarkColumns.FAVICON,
			Browser.BookmarkColumns.TITLE,
			Browser.BookmarkColumns.URL };
	private static final int[] TO = new int[] {
			R.id.iv1,
			R.id.text1,
			R.id.text2 };

	private static final int LOADER_ID = 0;

	private Button acceptButton;
	private SimpleCursorAdapter adapter;
	private EditText editText;
	/**
	 * Current search text, or null when the field is empty; onCreateLoader reads it to build the
	 * query.
	 */
	private CharSequence filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created with no cursor, so rows appear only after the loader delivers one.
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.add_site_shortcut_item, null, FROM, TO, 0);
		adapter.setViewBinder(new SiteViewBinder(getResources()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_site_shortcut, container, false);

		editText = (EditText) v.findViewById(R.id.edt1);
		editText.addTextChangedListener(this);

		acceptButton = (Button) v.findViewById(R.id.btn_accept);
		acceptButton.setOnClickListener(this);

		ListView listView = (ListView) v.findViewById(R.id.listview1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// Title and URL are read back from the row's text views, which were bound from the TITLE
		// and URL columns, rather than from the cursor.
		CharSequence title = ((TextView) view.findViewById(R.id.text1)).getText();
		CharSequence url = ((TextView) view.findViewById(R.id.text2)).getText();
		addressSelected(title, url);
	}

	@Override
	public void onClick(View v) {
		String title = String.valueOf(editText.getText()).trim();
		// The input is trimmed first, so text of only spaces shows the empty-input toast.
		// Otherwise the typed text is used as both title and URL.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(getActivity(), R.string.add_site_shortcut_submit_empty, Toast.LENGTH_LONG).show();
		} else {
			addressSelected(title, title);
		}
	}

	/**
	 * Builds a site gesture name from the title and URL. If the store already has a gesture under
	 * that name, the edit screen opens with REQUEST_EDIT_SHORTCUT; otherwise the create screen
	 * opens with REQUEST_CREATE_SHORTCUT.
	 */
	private void addressSelected(CharSequence title, CharSequence url) {
		GestureName name = GestureName.forSite(String.valueOf(title), String.valueOf(url));

		GestureStore gestureStore = GestureStore.getInstance();

		if (gestureStore.gestureExists(name)) {
			Intent editShortcutIntent = EditDeleteShortcut.getIntent(getActivity(), name);
			startActivityForResult(editShortcutIntent, REQUEST_EDIT_SHORTCUT);
		} else {
			Intent createShortcutIntent = CreateShortcut.getIntent(getActivity(), name);
			startActivityForResult(createShortcutIntent, REQUEST_CREATE_SHORTCUT);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = null;
		String[] selectionArgs = null;
		// Without a filter, selection and arguments stay null. With one, for example "news"
		// becomes the pattern "%news%" for both placeholders, which matches bookmarks whose title
		// or URL contains news and whose title (%1$s) is not empty.
		if (filter != null) {
			// the filter text is bound as an argument instead of being spliced into the SQL
			selection =
					String.format(
							"((%s like ?) or (%s like ?)) and %1$s != ''", Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL);
			String pattern = "%" + filter + "%";
			selectionArgs = new String[] { pattern, pattern };
		}
		// Results come back sorted by title, ascending.
		return new CursorLoader(getActivity(), Browser.BOOKMARKS_URI, PROJECTION, selection, selectionArgs, TITLE_ASCENDING);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the old cursor; the loader closes the cursors it delivered.
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes its cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// filter is set before restartLoader so that onCreateLoader sees the new text. Empty input
		// disables the accept button and destroys the loader, which clears the list through
		// onLoaderReset.
		if (TextUtils.isEmpty(s)) {
			filter = null;
			acceptButton.setClickable(false);
			getActivity().getLoaderManager().destroyLoader(LOADER_ID);
		} else {
			filter = s;
			acceptButton.setClickable(true);
			getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

}
