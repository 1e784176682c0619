/*
 * Records a game pitch by pitch for a series of pitchers. Ball and strike taps add entries to the
 * Pitches list, and UpdatePitch recomputes every count, the strike percentage and the current
 * streak from the whole list, so Undo only has to drop the last entry. A stopwatch button times
 * how long it is held and turns the pitch distance from shared preferences into a speed line added
 * to pitchSpeeds. Retiring a pitcher saves the displayed values as a game row through DBAdapter,
 * then resets the screen and asks for the next pitcher. Ending the game saves and closes, and the
 * back key is swallowed so the screen is left only through those paths.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.eltavia.BaseballPitchingToolbox.DialogEntryPitchDistance.OnMyDialogResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class NewGame extends Activity{

	private Button PitcherButton;
	private Button StrikeButton;
	private Button BallButton;
	private Button UndoButton;
	private Button StopWatchButton;
	private TextView StrikePercent;
	private TextView Streak;
	/**
	 * Kind of the last pitch seen by UpdatePitch, true for a ball. It carries over between calls,
	 * but the first pitch in each pass still gives a streak of 1 either way.
	 */
	private boolean StreakIsBall;
	private TextView PitchCount;
	private int StreakCount = 0;
	private String _gamename;
	private String _date;
	private String _pitcher;
	/**
	 * Set on finger-down on the stopwatch button; elapsedTime is taken on finger-up, so the held
	 * time is the measured flight time.
	 */
	private long startTime;
	private long elapsedTime;
	private TextView stopwatch_mph;
	private TextView mphsecs;
	/**
	 * Row id of the pitcher picked in the choose-pitcher spinner, read when Add is pressed.
	 */
	private long _id;
	private DBAdapter db;
	private Cursor cursor;
	/**
	 * Speed lines for the current pitcher, newest first; NewPitcher clears them and SavePitcher
	 * stores them with the game row.
	 */
	private String pitchSpeeds = "";
	private AdView adView;
	private String pitch_distance = "60";
	private TextView pitch_distance_view;
	/**
	 * One entry per recorded pitch in order, true for a ball and false for a strike; every count
	 * on screen is derived from this list.
	 */
	private ArrayList<Boolean> Pitches = new ArrayList<Boolean>();
	
	@Override
	public void onCreate(Bundle icicle){
		
		super.onCreate(icicle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.new_game2);
        // Game name, date and first pitcher come from the launching intent; name and date are
        // reused for every row saved during this game.
        Bundle extras = getIntent().getExtras();
        _gamename = extras.getString(Constants.GAME_NAME);
        _date = extras.getString(Constants.GAME_DATE);
        _pitcher = extras.getString(Constants.GAME_PITCHER);
		
		//Load shared_preferences with distance.  Default 60
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		pitch_distance = prefs.getString("pitch_distance", "60");	
		pitch_distance_view=(TextView) findViewById(R.id.new_game_pitch_distance);
		pitch_distance_view.setText("Speed estimator: "+"Distance: "+pitch_distance+" ft");
		
		//Define Buttons & TextViews
		StopWatchButton = (Button) findViewById(R.id.new_game_speed_button);	
		stopwatch_mph = (TextView) findViewById(R.id.new_game_stopwatchmph);
		mphsecs = (TextView) findViewById(R.id.new_game_mphsecs);
		PitcherButton = (Button) findViewById(R.id.new_game_pitcher);
		PitcherButton.setText(_pitcher);		
		BallButton = (Button) findViewById(R.id.new_game_btn_ball);
		StrikeButton = (Button) findViewById(R.id.new_game_btn_strike);
		UndoButton = (Button) findViewById(R.id.new_game_btn_undo);
		StrikePercent = (TextView) findViewById(R.id.new_game_strikepercent);
		StrikePercent.setText("0%");
		Streak = (TextView) findViewById(R.id.new_game_streak);
		Streak.setText("");
		PitchCount = (TextView) findViewById(R.id.new_game_pitchcount);
		PitchCount.setText("0");

		//What to do on Stop Watch press
		StopWatchButton.setOnTouchListener(new OnTouchListener(){
		// One formatter shared by every touch on this button; it turns elapsed milliseconds into
		// seconds and milliseconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ss.SSS");
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				//on touch down start timer
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startTime = System.currentTimeMillis();
				break;
				case MotionEvent.ACTION_UP:{
					String time;
					double seconds, fps, mph;
					elapsedTime = System.currentTimeMillis() - startTime;            

					//Set time zone of clock to GMT, otherwise you won't get a correct time
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					DecimalFormat df = new DecimalFormat("###");
					// With the zone set to GMT, 450 ms formats as "00.450" and parses to 0.45
					// seconds. The pattern keeps only seconds within a minute, so 61200 ms gives
					// "01.200".
					time = dateFormat.format(elapsedTime);

					//Convert time from string to double.  "12.192"
					seconds= Double.valueOf(time.trim()).doubleValue();

					//Calculate feet per second
					fps=Integer.parseInt(pitch_distance)/seconds;

					//Convert to mph
					mph = (Constants.sph * fps)/Constants.fpm;
					// Feet per second is the distance divided by the seconds, so 60 ft in 0.45 s
					// gives about 133.3; that is multiplied by Constants.sph, divided by
					// Constants.fpm, and rounded to a whole number by "###". pitch_distance must
					// parse as an integer, and a zero-length press gives a quotient of infinity.
					stopwatch_mph.setText(df.format(mph)+" MPH");   

					//Show time to throw pitch
					DecimalFormat threeDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
					// The seconds are rounded to at most three decimals with US symbols so the dot
					// parses back, and 0.45 shows as "0.45 sec."; both labels are then added to
					// the front of pitchSpeeds as one tab-separated line.
					mphsecs.setText(Double.toString(Double.valueOf(threeDForm.format(seconds)).doubleValue())+" sec.");  
					
					//Append mph value to pitchSpeeds
					pitchSpeeds = "\t"+stopwatch_mph.getText().toString()+"\t\t"+mphsecs.getText().toString()+"\n"+pitchSpeeds;
					}
				break;	}
				
				// Returning false leaves the event unconsumed, so the button still gets its normal
				// touch handling.
				return false;
			}	
		});    	
        
    	BallButton.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent e) {
	        switch (e.getAction()) {
	
		        case MotionEvent.ACTION_UP:{
					//Record a ball
		    		Pitches.add(new Boolean(true));
		    		// A pitch is recorded only on finger-up, so one tap adds exactly one ball.
		    		UpdatePitch();
		    		}
		    		break;
	        	}
    		return false;
    		}	        	
        });
    	
    	StrikeButton.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent e) {
	        switch (e.getAction()) {

		        case MotionEvent.ACTION_UP:{
					//Record a strike
		    		Pitches.add(new Boolean(false));
		    		// A strike is stored as false, the opposite of a ball, and recorded on
		    		// finger-up as well.
		    		UpdatePitch();
		    		}
		    		break;
	        	}
    		return false;
    		}	        	
        });
    	
    	UndoButton.setOnTouchListener(new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent e) {
	        switch (e.getAction()) {

		        case MotionEvent.ACTION_UP:{
		    		// Undo on an empty list does nothing; otherwise it drops the last pitch and
		    		// recomputes everything from the shorter list.
		    		if(!Pitches.isEmpty()){
			    		Pitches.remove(Pitches.size()-1);
			    		UpdatePitch();
		    			}
		    		}
		    		break;
	        	}
    		return false;
    		}	        	
        });   

		//Ad loading
		adView = (AdView)this.findViewById(R.id.ad_new_game);
		adView.loadAd(new AdRequest());	
		
		//Establish db access
		db = new DBAdapter(this);
		// The database stays open for the life of the activity and is closed in onDestroy.
		db.open();
	}

	//Before leaving this activity destroy adView and close the database
	@Override
	public void onDestroy() {
		adView.destroy();
		db.close();
		super.onDestroy();
	}  	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The first back press is consumed, so the game is left only through the end-game menu
	    // item or the End Game button in the pitcher dialog.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        // consume the back key
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.new_game_menu, menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.new_game_menu_set_pitch_distance:
	            SetPitchDistanceDialog();
	            return true;
	    	case R.id.new_game_menu_retirepitcher:
	    		// The current pitcher is saved before NewPitcher clears the screen, because
	    		// SavePitcher reads its values from the displayed texts.
	    		SavePitcher();
	    		//Reset screen
	    		NewPitcher();
	    		return true;
	    	case R.id.new_game_menu_endgame:
	    		// Ending the game also saves the current pitcher as a row before the activity
	    		// closes.
	    		SavePitcher();
	    		finish();
	    		return true;
	    	case R.id.new_game_menu_pitchspeeds:
	    		ViewPitchSpeedsDialog();
	    		return true;
	    	default:
	        	return false;
	    }
	}
		
	//Method for updating data
	public void UpdatePitch(){
		int balls = 0;
		int strikes = 0;
		// Counts are rebuilt from scratch on every call, so recording and undoing share one path.
		StreakCount = 0;				

		// Goes through the pitches in order: a pitch of the same kind as the one before extends
		// the streak, and a change starts it again at 1. For ball, ball, strike, strike, strike
		// this ends with 2 balls, 3 strikes and a streak of 3 strikes.
		for(boolean p : Pitches){
			if(p){ 
				balls++; 
				if(!StreakIsBall)
					StreakCount = 1;
				else
					StreakCount++;
				StreakIsBall = true;
			}
			else{
				strikes++; 
				if(StreakIsBall)
					StreakCount = 1; 
				else
					StreakCount++;
				StreakIsBall = false;
			}
		}
		
		//Display update
		if (StreakIsBall){
			if(StreakCount>1)
				Streak.setText(Integer.toString(StreakCount)+" balls");
			else
				Streak.setText("1 ball");
		}
		else{
			if(StreakCount>1)
				Streak.setText(Integer.toString(StreakCount)+" strikes");
			else
				Streak.setText("1 strike");
		}
		BallButton.setText(Integer.toString(balls));
		StrikeButton.setText(Integer.toString(strikes));
		PitchCount.setText(Integer.toString(Pitches.size()));
		// Integer division truncates, so 3 strikes in 5 pitches give 60% and 1 in 3 gives 33%.
		// With no strikes the text is set to 0% without dividing, which also covers an empty list.
		if(strikes > 0) StrikePercent.setText(Integer.toString(strikes*100/Pitches.size())+"%");
		else StrikePercent.setText("0%");
		// An empty list, after every pitch has been undone, clears the streak text set just above.
		if(Pitches.size() == 0)Streak.setText("");
		
	}

	//Method for saving pitcher into db
	public void SavePitcher(){	
		// The row is built from the displayed texts rather than from Pitches, so the screen must
		// be current. A result of -1 shows the "already exists" message; any other value shows the
		// success message.
		long success = db.insertGame(_gamename,_date, _pitcher, BallButton.getText().toString(),StrikeButton.getText().toString(), StrikePercent.getText().toString(), Streak.getText().toString(), PitchCount.getText().toString(),pitchSpeeds);
		if(success>-1)
			Toast.makeText(getApplicationContext(), _pitcher+"  added to game", Toast.LENGTH_SHORT).show();	
		else 
			Toast.makeText(getApplicationContext(), "Pitcher already exists", Toast.LENGTH_SHORT).show();			 
	}
	
	//Reset all data to bring in new pitcher
	public void NewPitcher(){
		//Reset screen
		BallButton.setText("0");
		StrikeButton.setText("0");
		PitchCount.setText("0");
		StrikePercent.setText("0%");
		Streak.setText("");
		// Clearing the list keeps the next UpdatePitch from counting the previous pitcher's
		// pitches.
		Pitches.clear();
		PitcherButton.setText("");
		pitchSpeeds = "";
		
		LayoutInflater factory = LayoutInflater.from(this);                 
	      final View yourCustomView = factory.inflate(R.layout.dlg_choose_pitcher, null);
	      
	      //Custom view layout
	      Spinner s1=(Spinner)yourCustomView.findViewById(R.id.dlg_choose_pitcher_spinner);	
			   
		// The spinner lists every pitcher's full name from this cursor; the id given to
		// onItemSelected is that row's id, and it is kept in _id.
		cursor = db.fetchAllPitcherFullNames();
		startManagingCursor(cursor);	

		// Create an array to specify the fields we want to display in the list
		String[] from = new String[]{Constants.PITCHERS_FULLNAME};		
		int[] to = new int[]{android.R.id.text1};
		
		SimpleCursorAdapter adapter1 = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor, from, to);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter1);
	    
	    s1.setOnItemSelectedListener(new OnItemSelectedListener() {
			    
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) { 	
	
				_id = id;
			}
			
		    @Override
			public void onNothingSelected(AdapterView<?> parent) {   	
			}
		});         
		   
		    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// The dialog cannot be cancelled, so the user must either pick a pitcher with Add or
			// leave with End Game.
			dialog.setMessage("Choose Pitcher")
			.setCancelable(false)
			.setView(yourCustomView)
			.setPositiveButton("Add",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){	
					
					// Looks up the chosen row and sets the current pitcher to first and last name
					// joined by a space; later saves use this name.
					Cursor c = db.fetchOnePitcher(_id);
					startManagingCursor(c);	
			    	String pitcherName = c.getString(c.getColumnIndex(Constants.PITCHERS_FIRST_NAME));
			    	pitcherName=pitcherName+" "+c.getString(c.getColumnIndex(Constants.PITCHERS_LAST_NAME));
		    		_pitcher=pitcherName;
		    		PitcherButton.setText(_pitcher);		


		    		}
			})
			.setNegativeButton("End Game",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Closes the activity without another save; the previous pitcher was already
					// saved before this dialog opened.
					finish();
			    }
			});
			dialog.show();
	   }
	
	//Method for viewing current pitchspeeds
	public void ViewPitchSpeedsDialog(){
		  
	  LayoutInflater factory = LayoutInflater.from(this);                 
	  final View yourCustomView = factory.inflate(R.layout.dlg_view_speeds, null);
	      
	  //Custom view layout
	  TextView speeds=(TextView)yourCustomView.findViewById(R.id.dlg_view_speeds);
	  // Shows the current pitcher's speed lines, newest first; after NewPitcher the dialog body is
	  // empty.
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
	  
	  // Same entry dialog and arguments as the start screen, so both screens offer the same
	  // choices.
	  DialogEntryPitchDistance entryDialog = new DialogEntryPitchDistance(this, R.layout.dlg_pitch_distance, "Set Pitch Distance", "60", 10, 60);
	  entryDialog.show();
		
	  entryDialog.setDialogResult(new OnMyDialogResult(){
		    public void finish(String result){
		    	
		    	Toast.makeText(getApplicationContext(), "New distance set to " + result+" ", Toast.LENGTH_SHORT).show();
		    	// Updating the field is enough for the stopwatch, which reads pitch_distance again
		    	// on every release; the preference write keeps the start screen in step.
		    	pitch_distance = result;
		    	pitch_distance_view.setText("Speed estimator: "+"Distance: "+pitch_distance+" ft");
		    	//Save distance to shared_preferences
		    	SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		    	Editor mEditor = prefs.edit();
		    	mEditor.putString("pitch_distance", result);	
		    	mEditor.commit();
		    }
		});	
	  
  }	
}
