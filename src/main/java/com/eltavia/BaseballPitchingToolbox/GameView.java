/*
 * Reads one game row through DBAdapter, using the long id passed in the "option" extra, and copies
 * each column into the labels and buttons with fillData. It also keeps that row's pitch-speed text
 * for a dialog opened from the options menu. The Prev and Next buttons move the same cursor and
 * call fillData again. The database stays open from onCreate until onDestroy closes it.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class GameView extends Activity{
	private long _id;
	private Cursor cursor;
	private TextView StrikePercentTextView;
	private TextView StreakTextView;
	private TextView PitchCountTextView;
	private Button PitcherButton;
	private Button BallsButton;
	private Button StrikesButton;
	private Button PrevButton;
	private Button NextButton;
	private DBAdapter db;
	/**
	 * Pitch-speed text of the row on screen; each fillData call replaces it, so the dialog always
	 * matches the displayed row.
	 */
	private String pitchSpeeds = "";
	private AdView adView;
	
	@Override
	public void onCreate(Bundle icicle){

		super.onCreate(icicle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.view_game);
		// The launching intent must carry an extras bundle; getLong returns 0 when the "option"
		// key is absent.
		_id = getIntent().getExtras().getLong("option");	

		PrevButton = (Button) findViewById(R.id.view_game_prev);
		NextButton = (Button) findViewById(R.id.view_game_next);
		PitcherButton = (Button) findViewById(R.id.view_game_pitcher);
		BallsButton = (Button) findViewById(R.id.view_game_balls);
		StrikesButton = (Button) findViewById(R.id.view_game_strikes);
		StrikePercentTextView = (TextView) findViewById(R.id.view_game_strikepercent);
		StreakTextView = (TextView) findViewById(R.id.view_game_streak);
		PitchCountTextView = (TextView) findViewById(R.id.view_game_pitchcount);
		
		//Ad loading
		adView = (AdView)this.findViewById(R.id.ad_view_game);
		adView.loadAd(new AdRequest());	
		
		db = new DBAdapter(this);
		db.open();
		
		cursor = db.fetchOneGame(_id);
		// The cursor is managed by the activity lifecycle; fillData reads from whatever row it is
		// currently on.
		startManagingCursor(cursor);	
		fillData();
		
		PrevButton.setOnClickListener(new OnClickListener() {
	           public void onClick(View v) {
	        	   // When there is no earlier row, moveToPrevious leaves the cursor before the
	        	   // first row, so it is put back on the first row and the screen is left as it
	        	   // was.
	        	   if(cursor.moveToPrevious())
	        		   fillData();
	        	   else
	        		   cursor.moveToFirst();
	           }    
	     });
		
		NextButton.setOnClickListener(new OnClickListener() {
	           public void onClick(View v) {
	        	   // Same handling at the other end: a failed moveToNext is undone with moveToLast
	        	   // so the cursor stays on a readable row.
	        	   if(cursor.moveToNext())
	        		   fillData();
	        	   else
	        		   cursor.moveToLast();	   
	           }    
	     });
	}
	
@Override
public void onDestroy() {
	adView.destroy();
	// The adapter opened in onCreate is closed here, after the ad view is released.
	db.close();
	super.onDestroy();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.game_view_menu, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    	case R.id.game_view_menu_pitchspeeds:
    		ViewPitchSpeedsDialog();
    		return true;
    	default:
        	// Returning false for any other item leaves it to the default menu handling.
        	return false;
    }
}
	
	public void fillData() {
	
    	// Every column is looked up by name and shown as a string, so numbers appear exactly as
    	// they were stored.
    	StrikePercentTextView.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_STRIKE_PERCENT)));
    	StreakTextView.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_STREAK)));
    	PitchCountTextView.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_PITCH_COUNT)));
    	PitcherButton.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_PITCHER)));
    	BallsButton.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_BALLS)));
    	StrikesButton.setText(cursor.getString(cursor.getColumnIndex(Constants.GAME_STRIKES)));
    	pitchSpeeds = cursor.getString(cursor.getColumnIndex(Constants.GAME_PITCH_SPEEDS));
    	
    }
	
	
	public void ViewPitchSpeedsDialog(){
		  
		  LayoutInflater factory = LayoutInflater.from(this);                 
	      final View yourCustomView = factory.inflate(R.layout.dlg_view_speeds, null);
	      
	      //Custom view layout
	      TextView speeds=(TextView)yourCustomView.findViewById(R.id.dlg_view_speeds);
	      // Shows the text from the last fillData call unchanged; an empty string gives an empty
	      // dialog body.
	      speeds.setText(pitchSpeeds);
		  
	      AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("View Pitch Speed")
			.setView(yourCustomView)
			.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		    	// Done has nothing else to do; the dialog dismisses itself when the button is
		    	// pressed.
		    	public void onClick(DialogInterface dialog, int whichButton) {}
			})
			.setNegativeButton("", null)
			.create();
			dialog.show();
	   }
	
	
}
