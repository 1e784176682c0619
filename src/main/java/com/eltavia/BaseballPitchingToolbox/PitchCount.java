/*
 * Measures a throw's speed with a press-and-hold stopwatch and keeps a running list of results,
 * newest first. The distance is read once from the "pitch_distance" preference when the activity
 * is created, defaulting to 60. The touch handler times from press to release and converts
 * distance over time into a speed with Constants.sph and Constants.fpm. It then prepends a line to
 * SpeedView.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class PitchCount extends Activity
{
	/**
	 * Held as text and parsed on every release; it is not refreshed if the preference changes
	 * while this activity lives.
	 */
	private String edt_distance;
    private TextView mphsecs;
    private Button StopWatchButton;
    private TextView stopwatch_mph;
    private TextView SpeedView;

    private long startTime;
    private long elapsedTime;
    
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set to Portrait View
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.speed_estimator);

        // Get handles to elements
        StopWatchButton = (Button) findViewById(R.id.button3);
        stopwatch_mph = (TextView) findViewById(R.id.stopwatchmph);
        mphsecs = (TextView) findViewById(R.id.mphsecs);
        SpeedView = (TextView) findViewById(R.id.SpeedView);
        // Cleared at creation, so the list only covers results from this activity instance.
        SpeedView.setText("");
        edt_distance = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE).getString("pitch_distance", "60");

        StopWatchButton.setOnTouchListener(new OnTouchListener()
        {
        	SimpleDateFormat dateFormat = new SimpleDateFormat("ss.SSS");
        	
            @Override
	        public boolean onTouch(View v, MotionEvent event)
	        {
            	switch (event.getAction())
            	{
            		case MotionEvent.ACTION_DOWN:
            			startTime = System.currentTimeMillis();
            			break;

            		case MotionEvent.ACTION_UP:
            			elapsedTime = System.currentTimeMillis() - startTime;
	                	// Seconds formatting in GMT, e.g. 850 ms -> "00.850" -> 0.85 seconds.
	                	dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	                	DecimalFormat df = new DecimalFormat("###");

	                	// Convert elapsed time to seconds 
	                    String time = dateFormat.format(elapsedTime);
	                    double seconds = Double.valueOf(time.trim()).doubleValue();

	                    // Compute speed in MPH based on elapsed time (in seconds) and distance (in feet)
	                    double fps = Integer.parseInt(edt_distance.toString())/seconds;
	                    // With the default 60 and 0.85 s the rate is about 70.59 per second before
	                    // the Constants.sph / Constants.fpm scaling. The ### pattern then rounds
	                    // the speed to a whole number.
	                    double mph = Constants.sph*fps/Constants.fpm;
	                    stopwatch_mph.setText(df.format(mph) + " MPH");

	                    DecimalFormat threeDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
	                    mphsecs.setText(Double.toString(Double.valueOf(threeDForm.format(seconds)))+ " sec.");

	                    // Each result becomes a tab-indented line of speed and seconds placed
	                    // above the earlier results.
	                    String strSpeedText = SpeedView.getText().toString();
	                    strSpeedText = "\t" +stopwatch_mph.getText().toString() + "\t\t" + 
	                    		mphsecs.getText().toString() + "\n" + strSpeedText;
	                    SpeedView.setText(strSpeedText);
	                    break;
            	}
	            // Returning false leaves the touch for the button's default handling.
	            return false;
	        }
        });

        adView = (AdView)findViewById(R.id.ad_speed);
        adView.loadAd(new AdRequest());
    }

    @Override
    public void onDestroy() {
      // Releases the ad view before the activity is torn down.
      adView.destroy();
      super.onDestroy();
    }
}
