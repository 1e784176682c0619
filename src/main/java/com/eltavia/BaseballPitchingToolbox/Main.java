/*
 * Acts as the start screen: six buttons each start another activity, and the options menu opens
 * three info dialogs or a pitch-distance entry dialog. The pitch distance is stored in shared
 * preferences under "pitch_distance", with "60" as the fallback. It is read in onCreate and again
 * in onResume, so a value changed on another screen shows when the user comes back. It is written
 * when the entry dialog returns a result.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.eltavia.BaseballPitchingToolbox.DialogEntryPitchDistance.OnMyDialogResult;

public class Main extends Activity {
	private Button BtnQuickPitchCounter;
	private Button BtnNewGame;
	private Button BtnGameDatabase;
	private Button BtnPitcherDatabase;
	private Button BtnSpeedEstimator;
	private Button BtnPitchingMachineCalculator;
	/**
	 * The info dialogs are built once from fixed layouts in onCreate and reused each time the menu
	 * shows them.
	 */
	private DialogInfo BaseballDialog;
	private DialogInfo SoftballDialog;
	private DialogInfo SpeedEstimatorDialog;
	
	/**
	 * Distance in feet kept as a string, the same form in which it is stored in preferences and
	 * shown in the label.
	 */
	private String pitch_distance = "60";
	private TextView pitch_distance_view;
	private AdView adView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//Initialize screen elements 
		setContentView(R.layout.main);
		BtnQuickPitchCounter = (Button) findViewById(R.id.main_btn_quick_pitch_counter);
		BtnNewGame = (Button) findViewById(R.id.main_btn_new_game);
		BtnGameDatabase = (Button) findViewById(R.id.main_btn_game_database);
		BtnPitcherDatabase = (Button) findViewById(R.id.main_btn_pitcher_database);
		BtnSpeedEstimator = (Button) findViewById(R.id.main_btn_speed_estimator);
		BtnPitchingMachineCalculator = (Button) findViewById(R.id.main_btn_pitching_machine_calculator);
		BaseballDialog = new DialogInfo(this, R.layout.dlg_baseball);
		SoftballDialog = new DialogInfo(this, R.layout.dlg_softball);
		SpeedEstimatorDialog = new DialogInfo(this, R.layout.dlg_main_mph_estimator);
		
		//Load shared_preferences with distance.  Default 60
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		// Same key and preferences file that NewGame reads and writes, so both screens share one
		// value.
		pitch_distance = prefs.getString("pitch_distance", "60");	
		pitch_distance_view=(TextView) findViewById(R.id.main_pitch_distance);
		pitch_distance_view.setText("Current Pitch Distance: "+pitch_distance+" ft");
		
		//AdMob ad
		adView = (AdView)this.findViewById(R.id.ad_main);
		// The ad view is released again in onDestroy.
		adView.loadAd(new AdRequest());		
		
		BtnQuickPitchCounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(Main.this, QuickPitchCount.class);
				startActivity(mIntent);
			}
		});
		
		BtnNewGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent(Main.this, GameDatabase.class);
				// The new-game and game-database buttons both open GameDatabase and differ only in
				// the int "option" extra, 1 here and 0 for the database button.
				mIntent.putExtra("option", 1);	
				startActivity(mIntent);
			}
		});
		
		BtnGameDatabase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Main.this, GameDatabase.class);
				mIntent.putExtra("option", 0);
				startActivity(mIntent);
			}
		});
		
		BtnPitcherDatabase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Main.this, PitcherDatabase.class);
				startActivity(mIntent);
			}
		});	
		
		BtnSpeedEstimator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Main.this, SpeedEstimator.class);
				startActivity(mIntent);
			}
		});			 	
		
		BtnPitchingMachineCalculator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Main.this, PitchCalculator.class);
				startActivity(mIntent);
			}
		});			
		
	}
	
	//Destroy admob ads
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}	
	
	@Override
	protected void onResume() { 
		super.onResume(); 
		
		//Load shared_preferences with distance.  Default 60
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		// Read again on every resume because NewGame can change the same preference while this
		// activity is in the background; onCreate alone would leave the label stale.
		pitch_distance = prefs.getString("pitch_distance", "60");	
		pitch_distance_view.setText("Current Pitch Distance: "+pitch_distance+" ft");
		
		Log.v("PitchCalculator", "onResume");
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.main_menu_set_pitch_distance:
	            SetPitchDistanceDialog();
	            return true;
	        case R.id.main_menu_info_speedestimator:
	            SpeedEstimatorDialog.show();
	            return true;
	        case R.id.main_menu_info_baseball:
	            BaseballDialog.show();
	            return true;
	        case R.id.main_menu_info_softball:
	            SoftballDialog.show();
	            return true;
	        default:
	        	// Returning false for any other item leaves it to the default menu handling.
	        	return false;
	    }
	}    
	
	public void SetPitchDistanceDialog(){
	  
	  // The fixed arguments "60", 10 and 60 are passed to DialogEntryPitchDistance as given; the
	  // text it returns reaches finish below.
	  DialogEntryPitchDistance entryDialog = new DialogEntryPitchDistance(this, R.layout.dlg_pitch_distance, "Set Pitch Distance", "60", 10, 60);
	  entryDialog.show();
		
	  // The listener is attached right after show, before the user can submit, so every accepted
	  // entry reaches it.
	  entryDialog.setDialogResult(new OnMyDialogResult(){
		    public void finish(String result){
		    	
		    	Toast.makeText(getApplicationContext(), "New distance set to " + result+" ", Toast.LENGTH_SHORT).show();
		    	// The field, the on-screen label and the stored preference are all updated
		    	// together, so later reads in onResume or NewGame see the new distance.
		    	pitch_distance = result;
		    	pitch_distance_view.setText("Current Pitch Distance: "+pitch_distance+" ft");
		    	
		    	//Save distance to shared_preferences
		    	SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		    	Editor mEditor = prefs.edit();
		    	mEditor.putString("pitch_distance", result);	
		    	// commit writes the change at once, before any later getSharedPreferences read in
		    	// onResume or NewGame.
		    	mEditor.commit();
		    }
		});	
	  
  }	
	
}
