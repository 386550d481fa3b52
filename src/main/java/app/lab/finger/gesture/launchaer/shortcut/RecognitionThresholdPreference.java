/*
 * Runs the main screen, where gestures drawn on an overlay launch shortcuts and the user sets the
 * recognition threshold, gesture colour and service state. onCreate wires every view, restores the
 * saved seek bar progress and colour from the default shared preferences, and starts
 * AssistiveTouchService. A drawn gesture goes through GestureListener, which rereads the saved
 * progress, loads the GestureStore library and asks it for a match at progress/10. Releasing the
 * seek bar saves "progress" and "RUN", picking a colour saves "clr" and "FIRST_RUN", and a
 * separate "promo" file holds the "activated" flag that decides whether two extra buttons for
 * Maintab and MainEdit are shown. The settings field is reassigned by onCreate, the listeners and
 * GestureListener alike, and several Util static flags are set along the way.
 */
package app.lab.finger.gesture.launchaer.shortcut;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.aldanix.activities.AssistiveTouchService;
import com.aldanix.activities.Color_Adapter;
import com.aldanix.activities.MainEdit;
import com.aldanix.activities.Util;
import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;
import com.draberex.builder.slidingtablayout.Maintab;

/**
 * Main screen: sets the recognition threshold used by the GestureStore, lets the user pick the
 * gesture colour and launches shortcuts for gestures drawn on the overlay.
 */
@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RecognitionThresholdPreference extends Activity implements SeekBar.OnSeekBarChangeListener, Animation.AnimationListener  {

    public static final float DEFAULT_RECOGNITION_THRESHOLD = 1.3f;
    /**
     * Upper end of the threshold scale used by progressToThreshold and thresholdToProgress to
     * convert between seek bar progress and threshold.
     */
    public static final float MAX_RECOGNITION_THRESHOLD = 6.0f;

	
    /**
     * Handles each completed gesture on the overlay and rereads preferences every time, so a
     * progress saved by onStopTrackingTouch takes effect on the very next gesture without
     * restarting the screen.
     */
    private class GestureListener implements GestureOverlayView.OnGesturePerformedListener {

		@Override
		public void onGesturePerformed(GestureOverlayView overlay,Gesture gesture) {
            // Overwrites the shared settings field that onCreate and the other listeners also
            // assign.
            settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Defaults to 0 if nothing is saved. It is divided by 10 below, so 25 gives threshold
            // 2.5 and 9 gives 0.9.
            int progress=settings.getInt("progress", 0);
				    
			// The library is loaded again on every gesture before matching is attempted.
			GestureStore store = GestureStore.getInstance();
			GestureStore.Status loadStatus = store.loadLibrary();
		
			// On a failed load only the status message is shown, and no match is tried.
			if (loadStatus != GestureStore.Status.SUCCESS) {
					// If gesture library loading has failed, display a message to the user.
					Toast.makeText(getApplicationContext(), loadStatus.getMessageId(), 
							Toast.LENGTH_LONG).show();
				} else {
				// Try to obtain the best matching GestureName with scores above the given threshold 
					GestureName gestureName = store.getGestureName(getApplicationContext(),gesture, progress/10f);
							// A null result means no stored gesture scored above the threshold.
							if (gestureName != null) {
						// If the GestureName was found, launch the corresponding app.
								gestureName.launch(RecognitionThresholdPreference.this);
							} else {
						// Otherwise, display the appropriate error message.
								Toast.makeText(getApplicationContext(), R.string.error_gesture_not_recognized, Toast.LENGTH_SHORT).show();
							}
						}
		}
    }
	/**
	 * Recreated on each click of the colour icon and kept in a field so both the grid item click
	 * and the background click can dismiss it.
	 */
	Dialog dialog;
	Color_Adapter adpt;
	/**
	 * Colours offered in the picker grid; a grid position indexes this array for the adapter, the
	 * overlay colour and the saved "clr" value alike.
	 */
	int colors[]={-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977,
			-14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876,
			    -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092,
	           -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809,
			    -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
	LinearLayout main;
	GestureOverlayView gestureOverlay;
	RelativeLayout overlayLayout;
	TextView titleText;
	 TextView label1;
	 TextView label2;
	 TextView label3;
	 TextView label4;

	 TextView label5;
	 TextView label6;
	TextView subtitleText;
	private int max;
	ToggleButton serviceToggle;
	ToggleButton gestureToggle;
	/**
	 * i_new and i_edit are shown or hidden together, following the "activated" flag in the "promo"
	 * preferences that main_plus toggles.
	 */
	ImageView i_new,i_edit,main_plus,i_color;
	private int gestureColor;
	SharedPreferences shared;
	TextView text;
    /**
     * Reassigned in many places, each time to the default shared preferences, so any assignment
     * leaves it on the same store.
     */
    SharedPreferences settings;
	Animation scaleUpAnimation;
	Animation fadeOutAnimation;
	Animation scaleDownAnimation;
	Animation fadeInAnimation;
	AssistiveTouchService assistiveTouchService;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
			
        // The window flags for fullscreen and keeping the screen on are set before setContentView
        // inflates the layout.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
     		    
     		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.preference_recognition_threshold);
        
        // The privacy icon opens PrivacyPloicy.
        ImageView img_privacy=(ImageView)findViewById(R.id.privacyy);
		img_privacy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent privacy=new Intent(RecognitionThresholdPreference.this,PrivacyPloicy.class);
				startActivity(privacy);
				
			}
        	
        });
       
        serviceToggle=(ToggleButton)findViewById(R.id.s);
        gestureToggle=(ToggleButton)findViewById(R.id.s2);
        
        SeekBar bar=(SeekBar)findViewById(R.id.seekbar);
        
        titleText=(TextView)findViewById(R.id.txt1);
        // One typeface is loaded from assets and shared by the title, subtitle and all six labels.
        Typeface tfTop = Typeface.createFromAsset(getAssets(), "font/AvenirLTStd-Medium.otf");	
        titleText.setTypeface(tfTop);
        
        
        
        subtitleText=(TextView)findViewById(R.id.textv);
        subtitleText.setTypeface(tfTop);
         
         label1=(TextView)findViewById(R.id.textView1);
         label2=(TextView)findViewById(R.id.textView3);
         label3=(TextView)findViewById(R.id.textView4);
         label4=(TextView)findViewById(R.id.textView5);
         label5=(TextView)findViewById(R.id.textView6);
         label6=(TextView)findViewById(R.id.textView7);
         label1.setTypeface(tfTop);
         label2.setTypeface(tfTop);
         label3.setTypeface(tfTop);
         label4.setTypeface(tfTop);
         label5.setTypeface(tfTop);
         label6.setTypeface(tfTop);
        
        // The listener is attached before setProgress below; the restore then only reaches the
        // empty onProgressChanged, not onStopTrackingTouch, so restoring does not write
        // preferences again.
        bar.setOnSeekBarChangeListener(this);
        
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	    // "RUN" defaults to true, so on a first launch the block still runs and applies progress
	    // 0; the seek bar only ever writes true here.
	    Boolean runEnabled = settings.getBoolean("RUN", true);
	   if (runEnabled == true)
	    {
	    	settings = PreferenceManager.getDefaultSharedPreferences(RecognitionThresholdPreference.this);
        	int progress=settings.getInt("progress", 0);
        	Util.progress=progress;
        	bar.setProgress(progress);
	    }
	    main_plus=(ImageView)findViewById(R.id.iv_plus);
	    i_new=(ImageView)findViewById(R.id.iv_plus22);
	    i_edit=(ImageView)findViewById(R.id.iv_plus11);
	    // The extra buttons start visible when they were left expanded, keeping them in step with
	    // the flag main_plus reads.
	    if (getSharedPreferences("promo", MODE_PRIVATE).getBoolean("activated", false))
	    {
	    	i_new.setVisibility(View.VISIBLE);
	    	i_edit.setVisibility(View.VISIBLE);
	    }
	    
	    main=(LinearLayout)findViewById(R.id.main);
	   
	   // Same view id as subtitleText; the gesture toggle writes its status messages here.
	   text=(TextView)findViewById(R.id.textv);
	    gestureOverlay = (GestureOverlayView) this.findViewById(R.id.gesture_canvas_overlay2);
	    
	    gestureOverlay.addOnGesturePerformedListener(new GestureListener());
	    
	    i_color=(ImageView)findViewById(R.id.icolor);
	    
	    // The service is started on every onCreate, matching the toggle being set checked further
	    // down.
	    this.startService(new Intent(getApplicationContext(),AssistiveTouchService.class));
	
	    settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	    // "FIRST_RUN" stays false until a colour has been picked, so before that the overlay keeps
	    // its layout colour and the icon keeps its own image.
	    Boolean firstRun = settings.getBoolean("FIRST_RUN", false);
	   if (firstRun == true)
	    {
	    	settings = PreferenceManager.getDefaultSharedPreferences(RecognitionThresholdPreference.this);
        	int color=settings.getInt("clr", 0);
        	gestureOverlay.setGestureColor(color);
        	// The circle drawable is tinted with the saved colour so the icon previews the current
        	// gesture colour.
        	GradientDrawable d = (GradientDrawable) getApplicationContext().getResources().getDrawable(R.drawable.circle_shape);
             d.setColor(color);
        	i_color.setImageDrawable(d);
	    }
		
	 
	    i_color.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// A full-screen translucent dialog holding the colour grid is built fresh on each
				// click.
				dialog = new Dialog(RecognitionThresholdPreference.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); // Create custom dialog object
		            LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);    
		            View colorBox = inflater.inflate(R.layout.custom_colorbox, null); 
		            dialog.setContentView(colorBox);
		            overlayLayout =(RelativeLayout)colorBox.findViewById(R.id.rl);
		             GridView gridView=(GridView)colorBox.findViewById(R.id.gridView1);
		            // The adapter gets the same array that positions index into below.
		            adpt=new Color_Adapter(getApplicationContext(),colors);
		            	gridView.setAdapter(adpt);
		            	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		            	@Override
		            				public void onItemClick(AdapterView<?> parent,final View view, final int position,long id) {
		            					// colorPicked is set true before being stored as
		            					// "FIRST_RUN", so after the first pick onCreate restores
		            					// "clr" on later launches.
		            					Util.colorPicked=true;
		            					  // Util.colorPosition equals position here, so the colour saved
		            					  // below is the same one applied to the overlay.
		            					  Util.colorPosition=position;
		            					  adpt.notifyDataSetChanged();
		            					  // For example, tapping position 0 colours the overlay,
		            					  // tints the icon and saves "clr" all with colors[0].
		            					  gestureOverlay.setGestureColor(colors[position]);
		                 				 GradientDrawable d = (GradientDrawable) getApplicationContext().getResources().getDrawable(R.drawable.circle_shape);
		                                  d.setColor(colors[position]);
		                                  i_color.setImageDrawable(d);
				            
				                              settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				                              SharedPreferences.Editor  editor = settings.edit();
				                              editor.putBoolean("FIRST_RUN", Util.colorPicked);
				                              editor.putInt("clr",colors[Util.colorPosition]);
				                              // commit writes synchronously, so the colour is
				                              // stored before the dialog closes.
				                              editor.commit();		                       
				                              dialog.dismiss();             
		            				}
		            	         	});
		            	
														
				dialog.show();
		            // Tapping the dialog's background layout closes it without changing the
		            // colour.
		            overlayLayout.setOnClickListener(new View.OnClickListener() {
						
					@Override
						public void onClick(View v) {
							dialog.dismiss();
						
				           
						}
					});
}
			
	});
	
	    
	    
	    
	// switch state
	    serviceToggle.setChecked(true);
	    // Both toggles are checked before their listeners are attached below, so these calls start
	    // no service and change no text.
	    gestureToggle.setChecked(true);
	  
			 // The animations are loaded once and reported to this activity, whose animation
			 // callbacks do nothing.
			 scaleUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_up);
		     scaleDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_down);
		     fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
		     fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_out);

		     scaleUpAnimation.setAnimationListener(this);
		        fadeOutAnimation.setAnimationListener(this);
		        scaleDownAnimation.setAnimationListener(this);
		        fadeInAnimation.setAnimationListener(this);
		        
		        
		    // Checking starts AssistiveTouchService and unchecking stops it.
		    serviceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			 public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		      {
		     	 
		         if (isChecked)
		          {
		     	 startService(new Intent(getApplicationContext(),AssistiveTouchService.class)); 
		          }
		          else
		          {
		        	  stopService(new Intent(getApplicationContext(),AssistiveTouchService.class)); 
		        	  
		          }
		      } 
		    
		    });
		    
		    
		   
		    
		    
	    
	    // Switches whether drawn strokes are shown and updates the status text to match.
	    gestureToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
		 public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	      {
	     	 
	         if (isChecked)
	          {	
	  	     text.setText("Draw a gesture shortcut.");
	  	     gestureOverlay.setGestureVisible(true);
	        	// Reapplies the saved colour when gestures are shown again. If no colour was ever
	        	// picked, the overlay keeps its own colour.
	        	settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
              	int color=settings.getInt("clr", gestureOverlay.getGestureColor());
              	gestureOverlay.setGestureColor(color);
	          }
	          else
	          {
	        	 text.setText("Gesture is not visible");

	             // Only the drawing is hidden; the GestureListener stays attached to the overlay.
	             gestureOverlay.setGestureVisible(false);
	          }
	      }
	    
	    });
       
	    
	    main_plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // The flag is read once per click, and the local activated drives both branches
				  // below.
				  SharedPreferences pref = getSharedPreferences("promo", MODE_PRIVATE);
			            boolean activated = pref.getBoolean("activated", false);
			          
			            // Because both checks use the value read before the commit, only one
			            // branch runs per click: a hidden pair is shown and the flag set to true,
			            // a shown pair is hidden and the flag set to false.
			            if ( !activated ) 
			            {
			            
			          		  i_new.setVisibility(View.VISIBLE);
			           		  i_edit.setVisibility(View.VISIBLE);
			           	
			           		  
			           		 i_new.startAnimation(fadeOutAnimation);
			           		  i_new.startAnimation(scaleUpAnimation);
			           		  i_edit.startAnimation(fadeOutAnimation);
			           		  i_edit.startAnimation(scaleUpAnimation); 
			        
			                SharedPreferences.Editor editor = pref.edit();
			                editor.putBoolean("activated", true);
			                editor.commit();
			            }
			            
			            // Reached only when the pair was already expanded at the time of the
			            // click.
			            if ( activated ) 
			            {
			            	
			          	  i_new.startAnimation(fadeInAnimation);
		           		  i_new.startAnimation(scaleDownAnimation);
		           		  i_edit.startAnimation(fadeInAnimation);
		           		  i_edit.startAnimation(scaleDownAnimation);
		           		  
		           		  // change status of button
		           		  i_new.setVisibility(View.GONE);
		           		  i_edit.setVisibility(View.GONE);
		           		  
		        		 
		                    SharedPreferences.Editor editor = pref.edit();
		                    editor.putBoolean("activated", false);
		                    editor.commit();	
			            }

		}
	
		
	}
			);
        	 

	    // Opens Maintab after setting Util.maintabOpened.
	    i_new.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent i=new Intent(getApplicationContext(),Maintab.class);
					  Util.maintabOpened=true;
				   		startActivity(i);
				
					
				}
				
			});
	        	 
	    // Opens MainEdit after setting Util.mainEditOpened.
	    i_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent i=new Intent(getApplicationContext(),com.aldanix.activities.MainEdit.class);
					 Util.mainEditOpened=true;
				   		startActivity(i);
				
					
				}
				
			});
        	 
	    
	
    }
    
    /**
     * Runs the default back handling first, then calls AssistiveTouchService.remove().
     */
    @Override
    public void onBackPressed() 
    {
		  super.onBackPressed();
		  		  
		  AssistiveTouchService.remove();        
    }
    
   
    
    /**
     * Scales progress linearly against max; for example, with max 60, progress 30 gives 6.0 * 0.5
     * = 3.0.
     */
    private float progressToThreshold(int progress) {
        return (RecognitionThresholdPreference.MAX_RECOGNITION_THRESHOLD * ((float) progress / max));
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest step; for example, with max 60,
     * threshold 3.0 gives 30.5, which casts to 30.
     */
    private int thresholdToProgress(float threshold) {
        return (int)((max * (threshold / MAX_RECOGNITION_THRESHOLD)) + 0.5f);
    }

	/**
	 * The animation callbacks are required by the listener interface and take no action.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Nothing is saved while dragging; the value is stored only when the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Saves the final seek bar position; for example, releasing at 25 makes the next gesture match
	 * at threshold 2.5.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		Util.progressSaved=true;
		 int progress = bar.getProgress();
		 
		 settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		 
		  SharedPreferences.Editor  editor = settings.edit();
         // progressSaved is always true by this point, so "RUN" is stored as true and onCreate
         // restores the progress on later launches.
         editor.putBoolean("RUN",Util.progressSaved);
         editor.putInt("progress", progress);
         editor.commit();
     
	}

	
    
    
}
