/*
 * Lets the user draw a gesture for the GestureName passed in the launching intent and saves it
 * through GestureStore. getIntent puts the name in an extra under the key_gesture_name string, and
 * onCreate reads it back under the same key. The overlay's listener records the gesture when a
 * stroke ends and shows the Save and Cancel buttons. Save stores the gesture and finishes with
 * RESULT_OK; Cancel clears the overlay. The layout id, prompt text and gesture name come from
 * protected methods that a subclass can override.
 */
package com.aldanix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

public class CreateShortcut extends Activity {

	/**
	 * Set only in onGestureEnded, from the overlay's gesture at that moment.
	 */
	private Gesture currentGesture;
	/**
	 * True from the end of a stroke until the next stroke starts moving or the overlay is cleared.
	 */
	private boolean gestureComplete;
	private GestureOverlayView overlay;
	private GestureName gestureName;
	ImageView back,save,cancel;
	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutResId());
		// Full screen and keep-screen-on stop the status bar and the screen timeout from getting
		// in the way while drawing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		tv=(TextView) findViewById(R.id.t3);
		 Typeface tfTop = Typeface.createFromAsset(getAssets(),
					"font/AvenirLTStd-Medium.otf");
		overlay = (GestureOverlayView) findViewById(R.id.create_shortcut_overlay);   // get view for gesture input
		back=(ImageView)this.findViewById(R.id.ivmenu11);
		save=(ImageView)this.findViewById(R.id.save); 	
		cancel=(ImageView)this.findViewById(R.id.cancel); 	
		overlay.addOnGestureListener(new GestureListener());
		// Must use the same string-resource key as getIntent; a missing extra leaves gestureName
		// null and the prompt text as the layout sets it.
		gestureName = getIntent().getParcelableExtra(getResources().getString(R.string.key_gesture_name)); // gesture name passed by the caller
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CreateShortcut.this.onBackPressed();
			}
			
		});
		
		
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveShortcut();
			}
			
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearShortcut();
			}
			
		});
		
		
		TextView textView = (TextView) findViewById(R.id.create_shortcut_textview);
		
		if (gestureName != null) {
			textView.setText(formatBackgroundMessage(gestureName));
		}
		
		
	}

	protected String formatBackgroundMessage(GestureName gestureName) {
		return gestureName.formatCreateShortcutMessage(getResources());   
	}

	protected int getLayoutResId() {
		return R.layout.create_shortcut;
	}
	
	protected GestureName getGestureName() {
		return gestureName;
	}

	
	public void saveShortcut() {
		// getGestureName is called instead of reading the field, so an overriding subclass can
		// supply the name.
		GestureStore.Status status = GestureStore.getInstance().saveGesture(this, getGestureName(), currentGesture);  // save gesture to library
		if (status == GestureStore.Status.SUCCESS) {
			Toast.makeText(this, R.string.create_shortcut_success, Toast.LENGTH_SHORT).show();    // toast message
		} else {
			Toast.makeText(this, status.getMessageId(), Toast.LENGTH_LONG).show();                // toast message
		}
		// RESULT_OK is set whether or not the save succeeded, so the caller treats the screen as
		// finished either way; a failure only shows the status message.
		setResult(RESULT_OK);
		finish();
	}
	
	 
	
	
	public void clearShortcut() {
		// Passing false clears the overlay at once, without the fade-out animation.
		overlay.clear(false);                     //clear gesture overlay view
		gestureComplete = false;
		save.setVisibility(View.GONE);            // a cleared gesture is not saved
		updateSaveButtonEnabled();
	}

	protected boolean isGestureComplete() {
		return gestureComplete;        // whether a complete gesture has been drawn
	}

	/**
	 * This only ever shows the buttons. Once shown, they stay visible after a new stroke; a clear
	 * hides Save until the next stroke ends.
	 */
	protected void updateSaveButtonEnabled() {
    
		
		if (isGestureComplete()) {
			save.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
    		
    	}
		
	}

	/**
	 * The activity is used only to read the key string and as the intent's origin; the name
	 * travels as a Parcelable extra.
	 */
	public static Intent getIntent(Activity origin, GestureName gestureName) {    // returns intent for creating a new shortcut
		String gestureNameKey = origin.getResources().getString(R.string.key_gesture_name);
		Intent createShortcutIntent = new Intent(origin, CreateShortcut.class);         // intent for the CreateShortcut activity
		createShortcutIntent.putExtra(gestureNameKey, gestureName);
		return createShortcutIntent;
	}
	
	
	private class GestureListener implements GestureOverlayView.OnGestureListener {
		@Override
		public void onGesture(GestureOverlayView overlay, MotionEvent event) {
			// onGesture fires on each move while a stroke is drawn, so the gesture counts as
			// incomplete until the stroke ends.
			gestureComplete = false;
    		updateSaveButtonEnabled();
		}

		@Override
		public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
			// The overlay's current gesture is taken here and replaces any one taken earlier.
			currentGesture = overlay.getGesture();
			gestureComplete = true;
    		updateSaveButtonEnabled();
		}
		@Override
		public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
			
		}
		@Override
		public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
			
		}
	}
	
	
	

	/**
	 * Works like AddShortcut.TypefaceSpan but keeps its own cache; typefaceName is only the cache
	 * key, and the asset loaded on a miss is always font/heavy.otf.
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
            // Setting the font in both states keeps measured width and drawn glyphs in step;
            // OR-ing the flag keeps the existing paint flags.
            p.setTypeface(mTypeface);
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
 
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(mTypeface);
            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    
    }
    
    
    
    public void setfontstyle() {
    	String title = "Add Shortcuts";
        SpannableString s = new SpannableString(title);
        
        // apply the custom font from the assets folder to the whole title
        s.setSpan(new TypefaceSpan(this, "font/heavy.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // set the title text color to white
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, s.length(), 0);
       
    }


}
