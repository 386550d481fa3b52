/*
 * Lets the user pick a phone, text or email contact and sends the pick on to the screen where that
 * contact's gesture is drawn. Each button handler calls openContactPicker with a MIME type and an
 * even request code. onActivityResult hands even codes to handlePickContactResult, which queries
 * the picked row and builds a GestureName. It then starts EditDeleteShortcut when GestureStore
 * already holds that name, otherwise CreateShortcut, each with an odd request code. When either
 * returns RESULT_OK this activity finishes with RESULT_OK too.
 */
package com.aldanix.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

public class AddShortcut extends Activity {
	/**
	 * Request codes follow a parity scheme that onActivityResult relies on: contact picks must be
	 * even and create/edit launches odd, so any new code has to keep that parity.
	 */
	private static final int REQUEST_PICK_PHONE_CONTACT = 0;
	private static final int REQUEST_PICK_TEXT_CONTACT = 2;
	private static final int REQUEST_PICK_EMAIL_CONTACT = 4;
	private static final int REQUEST_CREATE_SHORTCUT = 1;
	private static final int REQUEST_EDIT_SHORTCUT = 3;
	/**
	 * Taking the code modulo 2 gives the parity test; for example 4 % 2 = 0 is a pick, while 3 % 2
	 * = 1 is a return from editing.
	 */
	private static final int REQUEST_CODE_MODULUS  = REQUEST_PICK_TEXT_CONTACT;
	private static final int REQUEST_CODE_MODULO_PICK_CONTACT = 0;
	private static final String QUERY_KEY_EMAIL_ADDRESS = Email.ADDRESS;
	/**
	 * The phone number for both call and text shortcuts is read from this column.
	 */
	private static final String QUERY_KEY_PHONE_NUMBER = Phone.NUMBER;
	private static final String QUERY_KEY_NAME;
	private static final String QUERY_KEY_ID = Contacts._ID;
	/**
	 * Filled in by the static block once the name column is chosen, in the order id, name, phone
	 * number, email address; each pick type reads only the columns it needs.
	 */
	private static final String[] QUERY_PROJECTION;

	static {
		// Honeycomb and later devices read the primary display name; older ones fall back to the
		// plain display name column.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			QUERY_KEY_NAME = Contacts.DISPLAY_NAME_PRIMARY;
		} else {
			QUERY_KEY_NAME = Contacts.DISPLAY_NAME;
		}
		QUERY_PROJECTION = new String[] { QUERY_KEY_ID, QUERY_KEY_NAME, QUERY_KEY_PHONE_NUMBER, QUERY_KEY_EMAIL_ADDRESS };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact_shortcut);

		ActionBar actionBar = getActionBar();
		setfontstyle();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	public void openPhoneContactPicker(View view) {
		openContactPicker(Phone.CONTENT_TYPE, REQUEST_PICK_PHONE_CONTACT);
	}
	
	public void openTextContactPicker(View view) {
		openContactPicker(Phone.CONTENT_TYPE, REQUEST_PICK_TEXT_CONTACT);
	}
	
	public void openEmailContactPicker(View view) {
		openContactPicker(Email.CONTENT_TYPE, REQUEST_PICK_EMAIL_CONTACT);
	}
	
    private void openContactPicker(String contentType, int requestCode) {
        // Intent.setType clears any data URI set before it, so the picker is found by MIME type
        // alone; if no app handles it, nothing is started and no result ever arrives.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        pickIntent.setType(contentType);

        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, requestCode);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored, which leaves this screen open.
    	if (resultCode == RESULT_OK) {
    	    // even request codes are contact picks, odd ones return from create/edit
    	    if (requestCode % REQUEST_CODE_MODULUS == REQUEST_CODE_MODULO_PICK_CONTACT) {
        		handlePickContactResult(requestCode, data);
        	} else {
        		// Passing RESULT_OK on lets whoever opened this screen see that a shortcut was
        		// created or edited.
        		setResult(RESULT_OK);
        		finish();
        	}
    	}
    }
    
    /**
     * Span that applies a font loaded from assets when text is both measured and drawn. The
     * constructor looks typefaceName up in a static cache of at most 12 typefaces. On a miss it
     * loads the font/heavy.otf asset and stores it under typefaceName, so the name serves only as
     * the cache key.
     */
    public static class TypefaceSpan extends MetricAffectingSpan {
        /** An <code>LruCache</code> for previously loaded typefaces. */
        private static LruCache<String, Typeface> sTypefaceCache =
                new LruCache<String, Typeface>(12);

        private Typeface mTypeface;
 
        /**
         * Load the {@link Typeface} and apply to a {@link Spannable}.
         */
    		public TypefaceSpan(Context context, String typefaceName) {
            mTypeface = sTypefaceCache.get(typefaceName);
  
            if (mTypeface == null) {
                mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                        .getAssets(), "font/heavy.otf");
  
                // Cache the loaded Typeface
                sTypefaceCache.put(typefaceName, mTypeface);
            }
        }
    
    
        @Override
        public void updateMeasureState(TextPaint p) {
            // Measure and draw state both get the typeface, so laid-out width matches what is
            // drawn; the subpixel flag is OR-ed in so the other paint flags are kept.
            p.setTypeface(mTypeface);
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
 
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(mTypeface);
            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    
    }
    
    
    
    /**
     * Builds a white title in the custom font over the whole string and sets it on the action bar;
     * onCreate calls it before switching to tab navigation.
     */
    public void setfontstyle() {
    	String title = "Add Shortcuts";
        SpannableString s = new SpannableString(title);
        
        // apply the custom font from the assets folder to the whole title
        s.setSpan(new TypefaceSpan(this, "font/heavy.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // set the title text color to white
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, s.length(), 0);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(s);
    }
    
    private void handlePickContactResult(int requestCode, Intent data) {
        // getData is the URI of the single picked row, so the query returns at most that row.
        Uri result = data.getData();
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(result, QUERY_PROJECTION, null, null, null);
        
        // An empty cursor means there is nothing to use and no screen is opened, but the cursor is
        // still closed below.
        if (c.moveToFirst()) {
            GestureName gestureName = null;
            String name = c.getString(c.getColumnIndex(QUERY_KEY_NAME));
            
    	    // Call and text both read the phone number column and differ only in the GestureName
    	    // factory; any other request code leaves gestureName null, so nothing is launched.
    	    switch (requestCode) {
            case REQUEST_PICK_PHONE_CONTACT:
            	String phoneNumber = c.getString(c.getColumnIndex(QUERY_KEY_PHONE_NUMBER));
            	gestureName = GestureName.forCall(name, phoneNumber);
            	break;
            case REQUEST_PICK_TEXT_CONTACT:
            	gestureName = GestureName.forText(name, c.getString(c.getColumnIndex(QUERY_KEY_PHONE_NUMBER)));
            	break;
            case REQUEST_PICK_EMAIL_CONTACT:
            	String emailAddress = c.getString(c.getColumnIndex(QUERY_KEY_EMAIL_ADDRESS));
            	gestureName = GestureName.forEmail(name, emailAddress);
        	break;
    	    }
    	    
    	    if (gestureName != null) {
    	        // A contact that already has a stored gesture goes to the edit/delete screen
    	        // instead of getting a second one. Both launches use odd codes, so their OK
    	        // results finish this screen.
    	        if (GestureStore.getInstance().gestureExists(gestureName)) {
    	            Intent editShortcutIntent = EditDeleteShortcut.getIntent(this, gestureName);
    	            startActivityForResult(editShortcutIntent, REQUEST_EDIT_SHORTCUT);
    	        } else {
    	            Intent createShortcutIntent = CreateShortcut.getIntent(this, gestureName);
    	            startActivityForResult(createShortcutIntent, REQUEST_CREATE_SHORTCUT);
    	        }
    	    }
        }
        // Closing after the launch is fine because startActivityForResult only queues the next
        // screen and the values were already read.
        c.close();
    }


}
