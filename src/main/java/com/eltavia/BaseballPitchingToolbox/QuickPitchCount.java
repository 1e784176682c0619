/*
 * Counts balls and strikes with their current streak and strike percentage, and estimates pitch
 * speed from how long the stopwatch button is held over a set pitch distance. Each ball or strike
 * tap appends to the Pitches list, and UpdatePitch recomputes every count shown from that list.
 * The list is saved as a string of B and S characters to the instance state, and to shared
 * preferences in onPause together with the speed log. onResume reads both back along with the
 * pitch distance, which is changed through a dialog that writes to the same preferences.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class QuickPitchCount extends Activity {
	    private Button StopWatchButton;
	    private Button BallButton;
	    private Button StrikeButton;
	    private Button UndoButton;
	    private TextView StrikePercent;
	    private TextView PitchCount;
	    private TextView stopwatch_mph;
	    private TextView mphsecs;
	    /**
	     * Set on ACTION_DOWN of the stopwatch button; elapsedTime is the hold length measured on
	     * ACTION_UP.
	     */
	    private long startTime;
	    private long elapsedTime;
	    /**
	     * Speed log with the newest entry first: each timing prepends a tab-separated line of MPH
	     * and seconds.
	     */
	    private String pitchSpeeds="";
	    private TextView Streak;
	    /**
	     * Kind of the last pitch as left by UpdatePitch's loop; StreakCount is how many pitches in
	     * a row, up to the last, are of that kind.
	     */
	    private boolean StreakIsBall;
	    private int StreakCount=0;
	    /**
	     * true is a ball and false a strike, in pitch order. Every count is derived from this
	     * list.
	     */
	    private ArrayList<Boolean> Pitches= new ArrayList<Boolean>();
	    /**
	     * Kept as a string because it is stored in preferences. The speed calculation parses it
	     * with Integer.parseInt, so it must hold a whole number.
	     */
	    private String pitch_distance; //in feet
	    private TextView pitch_distance_view;
	    private AdView adView;
		
		/** Called when the activity is first created. */
	    @Override
	    
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState); 
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        setContentView(R.layout.quick_pitch_count_plus_speed_estimator);
	        SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
	        // Falls back to 60 ft when no distance has been saved.
	        pitch_distance = prefs.getString("pitch_distance", "60");
	        StopWatchButton = (Button) findViewById(R.id.button3);
	        stopwatch_mph= (TextView) findViewById(R.id.stopwatchmph);
	        mphsecs= (TextView) findViewById(R.id.mphsecs);
	        pitch_distance_view= (TextView) findViewById(R.id.quick_pitch_count_pitch_distance);
	        pitch_distance_view.setText("Distance is: "+pitch_distance+" ft");
	        
	        BallButton = (Button) findViewById(R.id.btn_ball);
	        StrikeButton = (Button) findViewById(R.id.btn_strike);
	        UndoButton = (Button) findViewById(R.id.btn_undo);
	        StrikePercent = (TextView) findViewById(R.id.strikepercent);
	        StrikePercent.setText("0%");
	        Streak = (TextView) findViewById(R.id.streak);
	        Streak.setText("");
	        PitchCount = (TextView) findViewById(R.id.pitchcount);
	        PitchCount.setText("0");
	
	    StopWatchButton.setOnTouchListener(new OnTouchListener(){
	    	// With the time zone set to GMT, formatting the elapsed milliseconds as a date gives
	    	// seconds and milliseconds within one minute. For example, 1234 ms becomes "01.234",
	    	// and a hold of 61234 ms also gives "01.234" because the minutes are dropped.
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("ss.SSS");
	    	@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()){
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP: 
					elapsedTime = System.currentTimeMillis() - startTime;
			        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					DecimalFormat df= new DecimalFormat("###");
					String time=dateFormat.format(elapsedTime);
					double seconds =Double.valueOf(time.trim()).doubleValue();
					// Example: 60 ft over 0.5 s is 120 ft/s; times 3600 gives 432000 ft/h; divided
					// by 5280 gives about 82 MPH. A press of under 1 ms gives seconds = 0 and an
					// infinite speed.
					double pitchSpeedFeetPerSecond=Integer.parseInt(pitch_distance)/seconds;
					double pitchSpeedFeetPerHour = Constants.sph*pitchSpeedFeetPerSecond;
					double mph = pitchSpeedFeetPerHour/Constants.fpm;
					stopwatch_mph.setText(df.format(mph)+" MPH");    
					DecimalFormat threeDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
					// Rounds the seconds to three decimals with a US decimal point so
					// Double.valueOf can parse the text; 0.5 is shown as "0.5 sec.".
					mphsecs.setText(Double.toString(Double.valueOf(threeDForm.format(seconds)))+" sec.");
					// Built from the text already shown rather than the raw numbers, so the log
					// matches the display.
					pitchSpeeds = "\t"+stopwatch_mph.getText().toString()+
					"\t\t"+mphsecs.getText().toString()+"\n"+pitchSpeeds;
					break;
				}	
				// Returning false leaves the event to the button's own handling, so it still shows
				// its pressed state.
				return false;	
			}
		});
	
	    
	    BallButton.setOnTouchListener(new OnTouchListener(){
	        @Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()){
				// Counted on ACTION_UP only, so one press adds exactly one pitch.
				case MotionEvent.ACTION_UP: 
					Pitches.add(new Boolean(true));//a ball
					UpdatePitch();
					break;
				}
				return false;
			}
	    });
	    StrikeButton.setOnTouchListener(new OnTouchListener(){
	        @Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()){
				case MotionEvent.ACTION_UP: 
					Pitches.add(new Boolean(false));//a strike
					UpdatePitch();
					break;
				}
				return false;
			}
	    });
	    UndoButton.setOnTouchListener(new OnTouchListener(){
	        @Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()){
				case MotionEvent.ACTION_UP: 
					// Undo does nothing on an empty list; otherwise it drops the latest pitch and
					// recomputes.
					if (!Pitches.isEmpty()){
						Pitches.remove(Pitches.size()-1);
						UpdatePitch();
					}
					break;
				}
				return false;
			}
	    });
	    // lookup the AdView in the view hierarchy
	    adView = (AdView)findViewById(R.id.ad_count);
	    // initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest());
	    }
	    
		@Override
		public void onDestroy() {  
		  adView.destroy();
		  super.onDestroy();  
		}
		
	    // menu definition
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.quick_pitch_menu, menu);
			return true;
		}

		// menu item selections
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean result = false;

			switch (item.getItemId()) {
			//IDs are in the menu resource file
			case R.id.main_menu_set_pitch_distance:
				SetPitchDistanceDialog();
				result = true;
				break;
			case R.id.PitchReset:
				// Reset clears the list and the speed log; the saved copies in preferences are
				// overwritten at the next onPause.
				BallButton.setText("0");
				StrikeButton.setText("0");
				PitchCount.setText("0");
				StrikePercent.setText("0%");
				Streak.setText("");
				Pitches.clear();
				pitchSpeeds = "";
				result = true;
				break;
			case R.id.PitchSpeeds:
				ViewPitchSpeedsDialog();
				result = true;
				break;
			}
			return result;
		}  
		    
	    
	    public void UpdatePitch(){
			int Balls=0,Strikes=0;
			// The streak is rebuilt from scratch on each call. The first pitch always sets
			// StreakCount to 1, whatever StreakIsBall held before, and each later pitch either
			// extends the streak or restarts it at 1. For example, B, S, S gives "2 strikes".
			StreakCount=0;
			for (Boolean Pitch: Pitches)
				if (Pitch){
					Balls=Balls+1;
					if (StreakIsBall) StreakCount++; else StreakCount=1;
					StreakIsBall=true;
				}else{
					Strikes=Strikes+1;
					if (!StreakIsBall) StreakCount++; else StreakCount=1;
					StreakIsBall=false;
				}
			
			if (StreakIsBall){
				if (StreakCount>1){
					Streak.setText(Integer.toString(StreakCount)+" balls");
				}else{
					Streak.setText("1 ball");
				}
			}else{
				if (StreakCount>1){
					Streak.setText(Integer.toString(StreakCount)+" strikes");
				}else{
					Streak.setText("1 strike");
				}
			}
			BallButton.setText(Integer.toString(Balls));
			StrikeButton.setText(Integer.toString(Strikes));
			PitchCount.setText(Integer.toString(Pitches.size()));
			// Integer division truncates, so 2 strikes out of 3 pitches gives 66%.
			if (Strikes>0){
				StrikePercent.setText(Integer.toString(Strikes*100/Pitches.size())+"%");
			}else{
				StrikePercent.setText("0%");
			}
			// An empty list leaves StreakCount at 0 with a streak text already set above, so the
			// streak is blanked here.
			if (Pitches.size()==0){
				Streak.setText("");
			}
			
			
		}
	    
	    /**
	     * Encodes each pitch as one character, B for a ball and S for a strike; ball, strike,
	     * strike becomes "BSS".
	     */
	    public String WritePitches(){
	    	String s="";
	    	for (Boolean Pitch: Pitches)
				if (Pitch){
					s=s+"B";
				}else{
					s=s+"S";
				}
				return s;
	    }

	    public void ReadPitches(String s){
	    	Pitches.clear();
	    	for (int i=0;i<s.length();i++)
				if (s.substring(i, i+1).equals("B")){
					Pitches.add(new Boolean(true));
				}else{
					Pitches.add(new Boolean(false));
				}
	    	UpdatePitch();
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putString("pitch_count", WritePitches());
			Log.v("QuickPitchCount","onSaveInstanceState");
	    }

	    @Override
	    public void onRestoreInstanceState(Bundle savedInstanceState) {
	       super.onRestoreInstanceState(savedInstanceState);
	       // onResume runs after this and reloads pitch_count from preferences, replacing what is
	       // read here.
	       ReadPitches(savedInstanceState.getString("pitch_count"));
	       Log.v("QuickPitchCount","onRestoreInstanceState");
	    }
	    
	    @Override
	    protected void onPause(){
			super.onPause();
			SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
			SharedPreferences.Editor mEditor = prefs.edit();
			// Saved on every pause so the counts and speeds survive leaving and reopening the
			// screen.
			mEditor.putString("pitch_count", WritePitches());
			mEditor.putString("pitch_speeds", pitchSpeeds);
			mEditor.commit();
			Log.v("QuickPitchCount","onPause");
		} 
	    
	    @Override
	    protected void onResume(){
			super.onResume();
			SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
			ReadPitches(prefs.getString("pitch_count", ""));
			pitchSpeeds = prefs.getString("pitch_speeds", "");
			// Reread on each resume so the distance shown and used in the speed calculation
			// follows the saved preference.
			pitch_distance = prefs.getString("pitch_distance", "60");
			pitch_distance_view.setText("Distance is: "+pitch_distance+" ft");
			Log.v("QuickPitchCount","onResume"); 
		} 
	  
	    //custom dialogs 
	    public void ViewPitchSpeedsDialog(){
			LayoutInflater factory = LayoutInflater.from(this);	
			final View yourCustomView = factory.inflate(R.layout.dlg_view_speeds, null);
			TextView speeds = (TextView)yourCustomView.findViewById(R.id.dlg_view_speeds);
			// Shows the log text as stored, with the newest timing at the top.
			speeds.setText(pitchSpeeds);
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("View Pitch Speed")
			.setView(yourCustomView)
			.setPositiveButton("Done", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
			})
			.setNegativeButton("", null)
			.create();
			dialog.show();
		}
	
	    public void SetPitchDistanceDialog(){
			// The handler's finish receives the chosen distance as a string. It becomes
			// pitch_distance and is saved under the pitch_distance key, so onCreate and onResume
			// pick it up.
			DialogEntryPitchDistance entryDialog = new DialogEntryPitchDistance(this, R.layout.dlg_pitch_distance, "Set Pitch Distance", "60", 10, 60);
			entryDialog.show();
			//to handle result, create a result handler
			entryDialog.setDialogResult(new DialogEntryPitchDistance.OnMyDialogResult(){
				public void finish(String result){
					Toast.makeText(getApplicationContext(), "New distance set to "+result+" ", Toast.LENGTH_SHORT).show();
					pitch_distance = result;
					pitch_distance_view.setText("Distance is: "+pitch_distance+" ft");
					SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
					SharedPreferences.Editor mEditor = prefs.edit();
					mEditor.putString("pitch_distance", result);
					mEditor.commit();
				}
			});
			}	
}
