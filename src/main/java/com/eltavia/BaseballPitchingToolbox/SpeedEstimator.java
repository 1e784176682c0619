package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SpeedEstimator extends Activity {
	 	private Button StopWatchButton;
	    private TextView mphsecs;
	    private TextView stopwatch_mph;
	    private TextView SpeedView;
	    
	    private TextView pitch_distance_view;
	    
	    private AdView adView;
	    
	    private String pitch_distance="60";   
	    
	    private long startTime;
	    private long elapsedTime;
	    	    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Initialize Orientation to be only Portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.speed_estimator);
        
        StopWatchButton = (Button)findViewById(R.id.button3);
        
        stopwatch_mph=(TextView)findViewById(R.id.stopwatchmph);
        mphsecs=(TextView)findViewById(R.id.mphsecs);
        
        SpeedView=(TextView)findViewById(R.id.SpeedView);
        SpeedView.setText("");
        
        SharedPreferences prefs=getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);//gets the set of name/value pairs in Shared Preferences File myPreferences
        pitch_distance=prefs.getString("pitch_distance", "60");//Gets pitch distance from preferences.

		pitch_distance_view=(TextView) findViewById(R.id.speed_estimator_pitch_distance);
		pitch_distance_view.setText("Speed estimator:  Distance: " + pitch_distance + " ft");
        
        //Stop watch toggle button
        //Events for pressing and releasing
        StopWatchButton.setOnTouchListener(new View.OnTouchListener() {
	        	SimpleDateFormat dateFormat = new SimpleDateFormat("ss.SSS");
					public boolean onTouch (View view,MotionEvent event) {
						
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Press marks the start of the timing. The release below measures from
							// this moment, so a release without a press measures from zero or from
							// an older press.
							startTime=System.currentTimeMillis();//Sets startTime equal to current time
						break;
						case MotionEvent.ACTION_UP:
			                                    		elapsedTime=System.currentTimeMillis()-startTime;
			                                    		// The formatter treats the elapsed millis as an
			                                    		// instant after the epoch. GMT keeps the local zone
			                                    		// offset out of it. Only seconds and millis are
			                                    		// printed, so times of 60 s or more wrap: 61.5 s
			                                    		// becomes "01.500".
			                                    		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));//Ensure timezone is set to GMT
			                                    		DecimalFormat df= new DecimalFormat("###");//Creates an Integer formatter
			                                    		String stopwatchstring=dateFormat.format(elapsedTime);//Changes elapsed time to a string and sets it to stopwatchstring
			                                    		
			                                    		// A tap shorter than 1 ms gives 0.0 here. The
			                                    		// division below then yields an infinite double and
			                                    		// throws no exception.
			                                    		double stop_watch_secs=Double.valueOf(stopwatchstring.trim()).doubleValue();//Changes stopwatchsting to double format
			                                    		
		                                    	    		//Calculation of mph using the configured pitch distance in feet.
		                                    	    		double mph=Constants.sph*(Integer.parseInt(pitch_distance)/stop_watch_secs)/Constants.fpm;

		                                    				stopwatch_mph.setText(df.format(mph)+" MPH");
		                                    	            
		                                    	            DecimalFormat threeDForm=new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));

		                                    				// The string to double round trip drops trailing
		                                    				// zeros, so 0.450 shows as "0.45 sec.".
		                                    				mphsecs.setText(Double.toString(Double.valueOf(threeDForm.format(stop_watch_secs)).doubleValue())+ " sec.");
		                                    				
		                                    				String speedstring=SpeedView.getText().toString();
		                                    				// Each new reading is put on top, so the newest
		                                    				// shows first.
		                                    				speedstring= "\t"+ stopwatch_mph.getText().toString()+"\t\t"+mphsecs.getText().toString()+"\n"+speedstring;
		                                    				SpeedView.setText(speedstring);
						break;
			             }
						// Returning false leaves the touch unconsumed, so the button still handles
						// it as usual.
						return false;
					}
	        	});

        // Look up the AdView as a resource and load a request.
        adView = (AdView)this.findViewById(R.id.ad_speed);
        adView.loadAd(new AdRequest());
        
    }
    
    @Override
    public void onDestroy() {
      // The ad is released before the activity is torn down.
      adView.destroy();
      super.onDestroy();
    }
    
    //Option menu stuff
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.speed_menu, menu);
        return true;
    }
    
    
  //Menu item actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.speed_menu_set_pitch_distance:
        	SetPitchDistanceDialog();
        	return true;
        case R.id.SpeedReset:
        	// Only the history is cleared. The stored copy is overwritten on the next pause.
        	SpeedView.setText("");
        	return true;
        default: 
        	return false;

        }
    }
   
    
    @Override
	protected void onSaveInstanceState(Bundle savedState){//Called when info is saved before the activity may be destroyed
		super.onSaveInstanceState(savedState);
		//Save speed result
		String retrievedText=SpeedView.getText().toString();
		// This is kept under the same key as the preferences copy. onResume runs after restore and
		// resets the text from preferences, so the preferences value is the one that shows.
		savedState.putString("speed_result", retrievedText);
		
		Log.v("SpeedEstimator","onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore SpeedView state
		SpeedView.setText(savedInstanceState.getString("speed_result"));
	}
	
	@Override
	protected void onPause(){//Called when the activity loses focus (new Activity starts)  
		super.onPause();
	
		SharedPreferences prefs = SpeedEstimator.this.getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor mEditor = prefs.edit();

		//Save Speed result
		String retrievedText = SpeedView.getText().toString();
		// commit writes at once, so the history survives the process being killed after the pause.
		mEditor.putString("speed_result",retrievedText).commit();
		
		Log.v("SpeedEstimator","onPause");
	}

	@Override
	protected void onResume(){//Called when the activity comes to the foreground
		super.onResume();
		
		SharedPreferences prefs = SpeedEstimator.this.getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);

		// This also replaces whatever onRestoreInstanceState set.
		SpeedView.setText(prefs.getString("speed_result", ""));
		
		// The distance is reread on each resume so that changes made in other screens are picked
		// up.
		pitch_distance=prefs.getString("pitch_distance", "60");//Gets pitch distance from preferences.
		
		pitch_distance_view.setText("Speed estimator:  Distance: " + pitch_distance +  " ft");
		
		Log.v("SpeedEstimator","onResume");
	}
	
	public void SetPitchDistanceDialog() {
		DialogEntryPitchDistance entryDialog=new DialogEntryPitchDistance(SpeedEstimator.this,R.layout.dlg_pitch_distance, "Set Pitch Distance", "60",10,60);

		entryDialog.show();

		entryDialog.setDialogResult(new DialogEntryPitchDistance.OnMyDialogResult(){
		// The new distance goes into the field, the label and preferences together. That way the
		// next reading and the next resume both use it.
		public void finish(String result){
			// now you can use the result here
			Toast.makeText(getApplicationContext(), "New distance set to "+result+" ",Toast.LENGTH_SHORT).show();

			//Save pitch distance
			pitch_distance=result;
			
			pitch_distance_view.setText("Speed estimator:  Distance: " + pitch_distance +  " ft");

			SharedPreferences prefs = SpeedEstimator.this.getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
			SharedPreferences.Editor mEditor = prefs.edit();
			mEditor.putString("pitch_distance",result).commit();
		}
		});
	}
}
