/*
 * Binds a bookmark cursor's favicon column to an ImageView, decoding the stored image bytes and
 * scaling them to a square favicon size, or clearing the image when the row has none. All other
 * columns fall through to the adapter's default binding.
 */
package app.lab.finger.gesture.launchaer.shortcut;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Browser;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

/**
 * View binder for populating site shortcuts.
 * 
 */
public class SiteViewBinder implements SimpleCursorAdapter.ViewBinder {

    private Resources resources;

    public SiteViewBinder(Resources resources) {
        this.resources = resources;
    }

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Only the favicon column shown in an ImageView is handled here; for any other column or
        // view, false is returned.
        if (cursor.getColumnName(columnIndex).equals(Browser.BookmarkColumns.FAVICON) && (view instanceof ImageView)) {
            byte[] blob = cursor.getBlob(columnIndex);
            if (blob != null) {
                // The decoded image is scaled to a square whose side is the favicon_size dimension
                // in pixels.
                Bitmap favicon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                int faviconSize = resources.getDimensionPixelSize(R.dimen.favicon_size);
                ((ImageView) view).setImageBitmap(Bitmap.createScaledBitmap(favicon, faviconSize,
                        faviconSize, true));
            } else {
                // With no blob, a recycled row's image is cleared and a minimum width is applied.
                ((ImageView) view).setImageDrawable(null);
                view.setMinimumWidth(resources.getDimensionPixelSize(R.dimen.empty_favicon));
            }
            // Returning true tells SimpleCursorAdapter that this view is already bound.
            return true;
        }
        return false;
	}
}
