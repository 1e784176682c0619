/*
 * Shows reaction times for a pitching-machine pitch and an MLB pitch, and measures a throw's speed
 * with a press-and-hold stopwatch. Three seek bars feed one shared listener, which writes each
 * bar's value (minimum plus progress) into its number view and recomputes the reaction texts.
 * Tapping a number opens a DialogEntry whose result moves the bar, which runs through that same
 * listener. Values go into the instance bundle and into SharedPreferences under the same keys.
 * onPause writes them and onResume, which runs after any restore, reads them back, so the stored
 * preferences are what ends up shown.
 */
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class PitchCalculator extends Activity implements OnClickListener
{
	private DialogInfo BaseballDialog;
	private DialogInfo SoftballDialog;
	private DialogInfo SpeedEstimatorDialog;
	
    private TextView edt_mph;
    private TextView edt_mlbmph;
    private TextView edt_distance;
    private TextView mphsecs;
    private Button StopWatchButton;
    private TextView stopwatch_mph;

    /**
     * Shared by the stopwatch touch handler: set on press, used to measure on release.
     */
    private long startTime;
    private long elapsedTime;

    private TextView pitchTxtView;
    private TextView mlbTxtView;
    
    // Define SeekBar resources
    private SeekBar mlbSeek;
    /**
     * Each bar's max is its span, not its top value, and the shown value is min + progress. So MLB
     * speed covers 40..110, machine speed 20..100 and distance 10..60.
     */
    private Integer mlbSeekMax = 70;
    private Integer mlbSeekMin = 40;
    private SeekBar mphSeek;
    private Integer mphSeekMax =  80;
    private Integer mphSeekMin = 20;
    private SeekBar distanceSeek;
    private Integer distanceSeekMax = 50;
    private Integer distanceSeekMin = 10;
    /**
     * Fixed distance used by MLBReactionTime; also the starting value of the distance bar.
     */
    private Integer MLBDistance = 57;
    
    private AdView adView;

    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.pitch_calculator);
		     
        StopWatchButton = (Button) findViewById(R.id.button3);
        stopwatch_mph = (TextView) findViewById(R.id.stopwatchmph);
        
        pitchTxtView = (TextView) findViewById(R.id.PitchTextView);
        mlbTxtView = (TextView) findViewById(R.id.MLBTextView);
        
		edt_mph = (TextView) findViewById(R.id.mph);  
		edt_mlbmph = (TextView) findViewById(R.id.mlbmph);  
		edt_distance = (TextView) findViewById(R.id.distance);  
		mphsecs = (TextView) findViewById(R.id.mphsecs);  
        
		
	    // Define SeekBar and associated SeekBar ProgressChange Listener
	    mlbSeek = (SeekBar) findViewById(R.id.MLBseekBar);
	    // The listener field is set by its initializer before onCreate runs, so it is non-null
	    // here. It is attached before setProgress so that later progress changes update the text
	    // views.
	    mlbSeek.setOnSeekBarChangeListener(OnSeekBarProgress);
	    mlbSeek.setMax(mlbSeekMax);
	    mlbSeek.setProgress(0);
	
	    // Define SeekBar and associated SeekBar ProgressChange Listener
	    mphSeek = (SeekBar) findViewById(R.id.mphseekBar);
	    mphSeek.setOnSeekBarChangeListener(OnSeekBarProgress);
	    mphSeek.setMax(mphSeekMax);
	    // Starts the machine speed at the MLB minimum: progress 40 - 20 = 20, shown as 40.
	    mphSeek.setProgress(mlbSeekMin-mphSeekMin);
	
	    // Define SeekBar and associated SeekBar ProgressChange Listener
	    distanceSeek = (SeekBar) findViewById(R.id.distanceseekBar);
	    distanceSeek.setOnSeekBarChangeListener(OnSeekBarProgress);
	    distanceSeek.setMax(distanceSeekMax);
	    // Progress 57 - 10 = 47, shown as 57.
	    distanceSeek.setProgress(MLBDistance-distanceSeekMin);
		
		// The texts are also set directly, because setting a bar to the progress it already has,
		// as mlbSeek at 0, fires no change callback.
		edt_mlbmph.setText(Integer.toString(mlbSeekMin));
		edt_mph.setText(Integer.toString(mphSeek.getProgress()+mphSeekMin));
		edt_distance.setText(Integer.toString(distanceSeek.getProgress()+distanceSeekMin));
		
		// The first machine reaction uses speed 40 (mlbSeekMin) at MLBDistance 57, matching the
		// values just shown.
		pitchTxtView.setText(PitchReactionTime(mlbSeekMin,MLBDistance));
		mlbTxtView.setText(MLBReactionTime(mlbSeekMin));
		
		// Setup info dialogs
		BaseballDialog = new DialogInfo(this,R.layout.dlg_baseball);
		SoftballDialog = new DialogInfo(this,R.layout.dlg_softball);
		SpeedEstimatorDialog = new DialogInfo(this,R.layout.dlg_mph_estimator);
		
		// Restores bar positions and results from the bundle; onResume later overwrites them with
		// the stored preferences.
		if(savedInstanceState!=null)
		{
			onRestoreInstanceState(savedInstanceState);
		}
		
		edt_distance.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				PitchingMachineDistanceDialog();
			}
		});
		
		edt_mph.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				PitchingMachineMPHDialog();
			}
		});
		
		edt_mlbmph.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				MLBPitchMPHDialog();
			}
		});

		StopWatchButton.setOnTouchListener(new OnTouchListener()
		{
			// Formats elapsed milliseconds as seconds with three decimals; GMT is set so that no
			// zone offset shifts the value.
			SimpleDateFormat dateFormat = new SimpleDateFormat("ss.SSS");	
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
	            switch(event.getAction())
	            {
	                case MotionEvent.ACTION_DOWN:
	                    // Press starts timing; release computes speed from the distance currently
	                    // shown.
	                    startTime = System.currentTimeMillis();
	                    break;
		
	                case MotionEvent.ACTION_UP:
	                   	elapsedTime =  System.currentTimeMillis()- startTime;
	                	
	                	dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	                	DecimalFormat df = new DecimalFormat("###");

	                    // For example, 1234 ms formats to "01.234" and parses to 1.234 seconds.
	                    String time = dateFormat.format(elapsedTime);
	                    double seconds = Double.valueOf(time.trim()).doubleValue();
	                    // Distance over time, e.g. 57 / 1.234 ≈ 46.19 per second. This is then
	                    // scaled by Constants.sph / Constants.fpm, and the ### pattern rounds it
	                    // to a whole number.
	                    double fps = Integer.parseInt(edt_distance.getText().toString())/seconds;
	                    double mph = Constants.sph*fps/Constants.fpm;
	                    stopwatch_mph.setText(df.format(mph) + " MPH");
	                    DecimalFormat threeDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
	                    // Locale.US keeps '.' as the decimal separator so Double.valueOf can parse
	                    // the rounded text.
	                    mphsecs.setText(Double.toString(Double.valueOf(threeDForm.format(seconds)))+ " sec.");
	            }
	        	
	            // Returning false leaves the event unconsumed, so the button still gets its normal
	            // touch handling.
	            return false;
	        }
		 });

        adView = (AdView)findViewById(R.id.ad_pitch_calculator);
        adView.loadAd(new AdRequest());
    }

    @Override
    public void onDestroy() {
      // Releases the ad view before the activity is torn down.
      adView.destroy();
      super.onDestroy();
    }
  /* Creates the menu items */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pitch_calculator_menu, menu);
	    return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    boolean result = true;
	    
	    switch (item.getItemId()) 
	    {
		    case R.id.info_speedestimator:
		    	SpeedEstimatorDialog.show();
		    	break;
		   
		    case R.id.info_baseball:
		    	BaseballDialog.show();
		    	break;
		    	
		    case R.id.info_softball:
		    	SoftballDialog.show();
		    	break;
		    	
	        // Unknown items return false so the framework can pass them on.
	        default:
	        	result = false;
	        	break;
	    }
	    return result;
	}

	@Override
	public void onClick(View v)
	{
		
	}

	/**
	 * Rounds to at most two decimals by going through text, e.g. 0.4567 -> "0.46" -> 0.46. The US
	 * symbols keep the text parseable by Double.valueOf on any device locale.
	 */
	double roundTwoDecimals(double d)
	{
		DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(twoDForm.format(d));
	}
	
	String MLBReactionTime(double mph)
	{
	    // Turns mph into a per-second rate with Constants.fpm / Constants.sph, then divides the
	    // fixed MLBDistance by it.
	    double fps = Constants.fpm*mph/Constants.sph;
	    double mlb_time = MLBDistance/fps;
	    return "Reaction time: " + Double.toString(roundTwoDecimals(mlb_time)) + " seconds";
	}
	
	/**
	 * Same calculation as MLBReactionTime but with the given distance; used for the machine pitch.
	 */
	String PitchReactionTime(double mph, double distance)
	{
	    double fps = Constants.fpm*mph/Constants.sph;
	    double pitch_time = distance/fps;
	    return "Reaction time: " + Double.toString(roundTwoDecimals(pitch_time)) + " seconds";
	}
	
	public void PitchingMachineDistanceDialog()
	{
		String currentText = edt_distance.getText().toString();
		int minValue = distanceSeekMin;
		// The upper bound is min + span, matching the top of the bar (60).
		int maxValue = distanceSeekMax + distanceSeekMin;
		
		DialogEntry entryDialog = new DialogEntry(this,R.layout.dlg_distance,"Enter Distance",currentText,minValue,maxValue);
		entryDialog.show();
		
		// The callback is registered after show. It writes the text and moves the bar to value -
		// min, e.g. 45 -> progress 35, which fires the listener to recompute the reaction time.
		entryDialog.setDialogResult(new DialogEntry.OnMyDialogResult()
    	{
            @Override
            public void finish(String result)
            {
        		edt_distance.setText(result);
        		distanceSeek.setProgress(Integer.parseInt(edt_distance.getText().toString())-distanceSeekMin);
            }
    	});
	}
	
	public void PitchingMachineMPHDialog()
	{
		String currentText = edt_mph.getText().toString();
		int minValue = mphSeekMin;
		// Same pattern for machine speed, bounded 20..100.
		int maxValue = mphSeekMax + mphSeekMin;
		
		DialogEntry entryDialog = new DialogEntry(this,R.layout.dlg_distance,"Enter Speed",currentText,minValue,maxValue);
		entryDialog.show();
		
		entryDialog.setDialogResult(new DialogEntry.OnMyDialogResult()
    	{
            @Override
            public void finish(String result)
            {
        		edt_mph.setText(result);
        		mphSeek.setProgress(Integer.parseInt(edt_mph.getText().toString()) - mphSeekMin);
            }
    	});
	}
	
	public void MLBPitchMPHDialog()
	{
		String currentText = edt_mlbmph.getText().toString();
		int minValue = mlbSeekMin;
		// Same pattern for MLB speed, bounded 40..110; only the MLB reaction text is recomputed.
		int maxValue = mlbSeekMax + mlbSeekMin;
		
		DialogEntry entryDialog = new DialogEntry(this,R.layout.dlg_distance,"Enter MLB Speed",currentText,minValue,maxValue);
		entryDialog.show();
		
		entryDialog.setDialogResult(new DialogEntry.OnMyDialogResult()
    	{
            @Override
            public void finish(String result)
            {
        		edt_mlbmph.setText(result);
        		mlbSeek.setProgress(Integer.parseInt(edt_mlbmph.getText().toString())-mlbSeekMin);
            }
    	});
	}
	
	// Handle SeekBar progress changes
    OnSeekBarChangeListener OnSeekBarProgress = new OnSeekBarChangeListener(){
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			// One listener serves all three bars and dispatches on the view id.
			if (seekBar.getId() == R.id.MLBseekBar)
			{
				edt_mlbmph.setText(Integer.toString(mlbSeekMin+progress));
		   		mlbTxtView.setText(MLBReactionTime(mlbSeekMin+progress));
			}			
	    	
			if (seekBar.getId() == R.id.mphseekBar)
			{
				edt_mph.setText(Integer.toString(mphSeekMin+progress));
		   		// The machine reaction pairs the new speed with the distance text, so that text
		   		// must hold an integer.
		   		pitchTxtView.setText(PitchReactionTime(mphSeekMin+progress,Integer.parseInt(edt_distance.getText().toString())));
			}

	    	if (seekBar.getId() == R.id.distanceseekBar)
	    	{ 
	    		edt_distance.setText(Integer.toString(distanceSeekMin+progress));
	    		// Pairs the new distance with the machine speed text, which likewise must parse as
	    		// an integer.
	    		pitchTxtView.setText(PitchReactionTime(Integer.parseInt(edt_mph.getText().toString()),distanceSeekMin+progress));
	    	}
		}
		
	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar)
	    {		
	    }
	    
	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar)
	    {		  	
	    }	
	};
	   
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These keys match onRestoreInstanceState and the preference keys in onPause and onResume.
		outState.putString("edt_distance", edt_distance.getText().toString());
		outState.putString("edt_mph", edt_mph.getText().toString());
		outState.putString("edt_mlbmph", edt_mlbmph.getText().toString());
		outState.putString("stopwatch_mph", stopwatch_mph.getText().toString());
		outState.putString("mphsecs", mphsecs.getText().toString());
		Log.v("PitchCalculator", "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Each text is set before its bar because the progress is parsed from that text;
		// setProgress then triggers the listener.
		edt_distance.setText(savedInstanceState.getString("edt_distance"));
		distanceSeek.setProgress(Integer.parseInt(edt_distance.getText().toString())-distanceSeekMin);
		edt_mlbmph.setText(savedInstanceState.getString("edt_mlbmph"));
		mlbSeek.setProgress(Integer.parseInt(edt_mlbmph.getText().toString())-mlbSeekMin);
		edt_mph.setText(savedInstanceState.getString("edt_mph"));
		mphSeek.setProgress(Integer.parseInt(edt_mph.getText().toString()) - mphSeekMin);
		stopwatch_mph.setText(savedInstanceState.getString("stopwatch_mph"));
		mphsecs.setText(savedInstanceState.getString("mphsecs"));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Persists the same values as the bundle; commit writes synchronously before the activity
		// leaves the foreground.
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor mEditor = prefs.edit();
		mEditor.putString("edt_distance", edt_distance.getText().toString());
		mEditor.putString("edt_mph", edt_mph.getText().toString());
		mEditor.putString("edt_mlbmph", edt_mlbmph.getText().toString());
		mEditor.putString("stopwatch_mph", stopwatch_mph.getText().toString());
		mEditor.putString("mphsecs", mphsecs.getText().toString());

		// Commit the edits!
		mEditor.commit();
		Log.v("PitchCalculator", "onPause");
	}
	   
	@Override
	protected void onResume()
	{
		super.onResume();
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		// Defaults match onCreate's starting values: distance 57, both speeds 40. Distance is
		// restored before machine speed, so the mph listener, firing last, pairs the new speed
		// with the new distance.
		edt_distance.setText(prefs.getString("edt_distance","57"));
		distanceSeek.setProgress(Integer.parseInt(edt_distance.getText().toString())-distanceSeekMin);
		edt_mlbmph.setText(prefs.getString("edt_mlbmph","40"));
		mlbSeek.setProgress(Integer.parseInt(edt_mlbmph.getText().toString())-mlbSeekMin);
		edt_mph.setText(prefs.getString("edt_mph","40"));
		mphSeek.setProgress(Integer.parseInt(edt_mph.getText().toString())-mphSeekMin);
		stopwatch_mph.setText(prefs.getString("stopwatch_mph","0 MPH"));
		mphsecs.setText(prefs.getString("mphsecs","0 sec"));
		Log.v("PitchCalculator", "onResume");
	}
}
