package app.lab.finger.gesture.launchaer.shortcut;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in, for tests only (stubs/ is a test source root and does not ship in the app), for two
 * providers of other programs that these machines lack: the contacts provider's data rows
 * (content://com.android.contacts/data) and the browser's bookmarks (content://browser/bookmarks).
 * Tests register it under both authorities with Robolectric.setupContentProvider. It keeps the
 * rows inserted through the ContentResolver in an in-memory SQLite database and answers a query
 * on a table URI or a row URI (…/data/<id>) with the projection, selection, arguments and sort
 * order it is given.
 */
public class StandInProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " display_name TEXT, data1 TEXT)");
        database.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, url TEXT, favicon BLOB)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insertOrThrow(uri.getPathSegments().get(0), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[] { path.get(1) });
        }
        Cursor cursor = database.query(path.get(0), projection, selection, selectionArgs, null,
                null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
