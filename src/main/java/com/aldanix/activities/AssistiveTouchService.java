/*
 * Shows a floating 80-pixel button in a system alert window; the user can drag it anywhere and tap
 * it to open a full-screen gesture overlay window. The touch listener moves the button window by
 * the finger's raw offset since touch-down, and marks the touch as a drag once it passes the touch
 * slop. The click listener ignores drags; otherwise it hides the button and adds the overlay. A
 * gesture drawn on the overlay is matched through GestureStore and launched, after which the
 * overlay is hidden and the button shown again. The window manager, button, its layout params and
 * the overlay are static so the static remove() can reach them.
 */
package com.aldanix.activities;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

/**
 * Service that shows a floating button over other apps and opens a
 * gesture drawing overlay when it is clicked.
 */
@SuppressLint("ResourceAsColor") public class AssistiveTouchService extends Service implements Animation.AnimationListener
{
	/**
	 * Assigned in createFloatView during onCreate and left null before that.
	 */
	public static WindowManager mWindowManager;
	public static ImageView mMouseView;
	public static WindowManager.LayoutParams mParams;
	/**
	 * Reset to false on each touch-down and set true once a move passes the slop; the click
	 * listener reads it so a drag does not open the overlay.
	 */
	private boolean isMoving;
	/* constant value */  
    static final int NONE = 5;  
    static final int DRAG = 6;  
    static final int ZOOM = 7;  
 
     int mode = DRAG;  
  
    PointF mid = new PointF(); 
	
	private DisplayMetrics mMetrics;
	private Handler mHandler;
	/**
	 * How long after a touch-up mRunnable runs setMouseColor(false).
	 */
	private static final long DELAY_MILLIS = 2000; //delay time
	
	
	/**
	 * The current overlay window, null until the first click; when dismissed it is hidden, not
	 * removed, and is only removed on the next click or in onDestroy.
	 */
	public static View view;
	float d=0f;
	float[] lastEvent = null;
	
	private float newRot = 0f; // rotate
	
	
	Animation scaleUpAnimation;
	int screenHeight;
	int screenWidth;
	private boolean isViewVisible=false;
	boolean previewing = false;
	
	
	float width1;
	float height1;
	float downX;
	float downY;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	PointF start = new PointF(); 
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	
	TextView tv;
	 Animation fadeOutAnimation;
	
	private float oldDist = 1f;
	 private RelativeLayout contentLayout;
	 SharedPreferences settings;
		

	
	@Override 
	public IBinder onBind(Intent arg0){
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// adds the button again.
		return START_STICKY;
	}
	@Override
	public void onStart(Intent intent, int startId){
		
	}
	@Override
	public void onDestroy() {
		// The button window is removed first; the overlay is removed only if one was created, and
		// view is nulled so a later remove() call takes the no-overlay branch.
		if (mWindowManager != null  && mMouseView != null) {
			mWindowManager.removeView(mMouseView);
		}
		if (view != null) {
			mWindowManager.removeView(view);
			view = null;
		}
	}
	/**
	 * Hides the overlay if there is one and shows the button. It does nothing before the window
	 * manager is set, and relies on mMouseView being created together with it in createFloatView.
	 */
	public static void remove(){ 
		if(mWindowManager!=null){
			if(view!=null){
				view.setVisibility(View.GONE);
				mMouseView.setVisibility(View.VISIBLE);
				
			}
			if(view==null){
				mMouseView.setVisibility(View.VISIBLE);
			}	
		}	
			
				
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void createFloatView() {
		mMouseView = new ImageView( getApplicationContext() );
		mHandler = new Handler();
		scaleUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fab_scale_up);
		fadeOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), android.support.v7.appcompat.R.anim.abc_fade_out);
		scaleUpAnimation.setAnimationListener(this);
	
		mWindowManager=(WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		
		mParams = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT puts the button above other apps; NOT_FOCUSABLE with NOT_TOUCH_MODAL
		// sends key input, and touches outside the 80x80 window, to whatever lies below.
		mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		
		mParams.format = PixelFormat.RGBA_8888;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.width = 80;
		mParams.height = 80;

		mMouseView.setOnTouchListener( new View.OnTouchListener(){
			int lastX, lastY;
			int paramX, paramY;
			// The platform distance a finger may wander before a touch counts as a drag.
			final int slop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates are used because the view moves with its window, so
					// coordinates relative to the view would shift under the finger.
					lastX = (int)event.getRawX();
					lastY = (int)event.getRawY();
					// Window position at touch-down; each move adds the total offset since then to
					// it rather than adding up per-event deltas.
					paramX = mParams.x;
					paramY = mParams.y;
					isMoving = false;
				
					mMouseView.setBackgroundResource(R.drawable.finger_btn);
				
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int)event.getRawX() - lastX;
					int dy = (int)event.getRawY() - lastY;
					// Squared distances avoid a square root; with a slop of 8, a move of dx 5 and
					// dy 7 gives 25 + 49 = 74 > 64, so the touch becomes a drag and stays one
					// until the next touch-down.
					if (dx * dx + dy * dy > slop * slop) isMoving = true;
					mParams.x = paramX + dx;
					mParams.y = paramY + dy;
					mWindowManager.updateViewLayout(mMouseView, mParams);
					break;
				case MotionEvent.ACTION_UP:
					// Touch-up starts the delayed reset through setMouseColor.
					setMouseColor(true);
					break;
				}
				// Returning false lets the view's own handling run, so the click listener still
				// runs on release; it opens nothing after a drag.
				return false;
			}
		} );
		
		

		mMouseView.setOnClickListener( new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if (isMoving) return;
				// Each click inflates a fresh full-screen gesture overlay and adds it as a new
				// window, in place of the previous one.
				mMouseView.setVisibility(View.GONE);
				
				LayoutInflater layoutInflater = (LayoutInflater) 
	                    getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);  
	  
				
				// Created as wrap-content, then width and height are overwritten below with the
				// display size so the overlay covers the whole screen.
				WindowManager.LayoutParams maxWindowParams = new WindowManager.LayoutParams(
	                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
	                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
	                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	                    PixelFormat.TRANSLUCENT);
			    
				DisplayMetrics displayMetrics = new DisplayMetrics();
				mWindowManager.getDefaultDisplay().getMetrics(
						displayMetrics);
				screenHeight = displayMetrics.heightPixels;
				screenWidth = displayMetrics.widthPixels;

				maxWindowParams.width = screenWidth;
				maxWindowParams.height = screenHeight;
				maxWindowParams.gravity = Gravity.CENTER;
				
	            if (view != null) mWindowManager.removeView(view);
	            view = layoutInflater.inflate(R.layout.app_gesture, null);  
	            
	             contentLayout = (RelativeLayout)view.findViewById(R.id.rea);
	             
	              tv=(TextView)view.findViewById(R.id.textv);
	              
	              Typeface tfTop = Typeface.createFromAsset(getAssets(),
							"font/AvenirLTStd-Medium.otf");
	              
	               tv.setTypeface(tfTop);
				
				 GestureOverlayView gestureOverlay = (GestureOverlayView)view.findViewById(R.id.gesture_canvas_overlay1);
				gestureOverlay.addOnGesturePerformedListener(new GestureListener());
		        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				  // The gesture stroke colour is read from "clr"; if never stored, the overlay keeps
				  // its layout colour.
				  int color=settings.getInt("clr", gestureOverlay.getGestureColor());
				
				  gestureOverlay.setGestureColor(color);
				
	            mWindowManager.addView(view, maxWindowParams);
	            view.startAnimation(fadeOutAnimation);
	            view.startAnimation(scaleUpAnimation);
	              
	            // Tapping the overlay's content layout dismisses it; the button comes back, and
	            // the overlay window stays attached but GONE until the next click removes it.
	            contentLayout.setOnClickListener( new View.OnClickListener(){
	            	 
	            	@Override
	            	public void onClick(View v) {
	            		mMouseView.setVisibility(View.VISIBLE);
	            		view.setVisibility(View.GONE);
	            	 }  
	            	  
	                });  
			}
		});
			
		// The button window is added only after both listeners are attached; setMouseColor(true)
		// then schedules the first delayed reset.
		mWindowManager.addView( mMouseView, mParams );
		setMouseColor(true);
	}
	
	/**
	 * Matches each finished gesture against the stored library and launches the matching shortcut.
	 */
	private class GestureListener implements
    GestureOverlayView.OnGesturePerformedListener {
	
		
		@Override
		public void onGesturePerformed(GestureOverlayView overlay,
										Gesture gesture) {
			GestureStore store = GestureStore.getInstance();
			 settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			 // "progress" is divided by 10 before being passed on; for example, 55 becomes 5.5.
			 int progress=settings.getInt("progress", 0);
			// The library is loaded again for every gesture, so newly saved shortcuts are found; a
			// failed load shows its status message and skips matching.
			GestureStore.Status loadStatus = store.loadLibrary();    // load gesture library
			
			if (loadStatus != GestureStore.Status.SUCCESS) {
				Toast.makeText(AssistiveTouchService.this, loadStatus.getMessageId(), Toast.LENGTH_LONG).show();
			} else {
				// With no stored "progress" the value passed is 0f.
				GestureName gestureName = store.getGestureName(AssistiveTouchService.this, gesture,progress/10f);
				if (gestureName != null) {
					// On a match the overlay is hidden and the button shown before launching; on
					// no match the overlay stays open so the user can draw again.
					view.setVisibility(View.GONE);
		    		mMouseView.setVisibility(View.VISIBLE);
					gestureName.launch(AssistiveTouchService.this);
					
				} else {
					Toast.makeText(AssistiveTouchService.this, R.string.error_gesture_not_recognized, Toast.LENGTH_SHORT).show();
				}

			}
		
		}
	}
	
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1); 
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	private float rotation(MotionEvent event) {
	    double delta_x = (event.getX(0) - event.getX(1));
	    double delta_y = (event.getY(0) - event.getY(1));
	    double radians = Math.atan2(delta_y, delta_x); 
	    return (float) Math.toDegrees(radians);
	}

	  /**
	   * Posted by setMouseColor(true) and run later on the handler created in createFloatView.
	   */
	  private Runnable mRunnable = new Runnable() { 	
			@Override
		public void run() {
			
			setMouseColor(false);
			
		}  
	};
	
	
	/**
	 * Both branches set the same finger_btn background; only the touch branch also posts mRunnable
	 * DELAY_MILLIS later, and that runnable calls back with false.
	 */
	private void setMouseColor(boolean isTouch) {
		if( isTouch ) { 
			mMouseView.setBackgroundResource(R.drawable.finger_btn );
			mHandler.postDelayed( mRunnable, DELAY_MILLIS );
		}
		else {
			mMouseView.setBackgroundResource(R.drawable.finger_btn );
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
