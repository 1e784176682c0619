/*
 * Shows a small dialog for entering an integer within an inclusive range, taking the layout,
 * title, starting text and bounds in its constructor. The layout must contain views with the ids
 * editText1, DialogInfoHeader, textView1 and OkButton. On OK the typed text is parsed and checked
 * against min and max. A valid entry is sent to the listener registered with setDialogResult and
 * the dialog closes; an invalid one turns the range text red and bold and leaves the dialog open.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogEntry extends Dialog implements android.view.View.OnClickListener {

	  public DialogEntry(Context context, int id_layout, String title, String current_num, int min_num, int max_num) {
	    super(context);
	    // set layout
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(id_layout);
	    
	    // edit text
	    etName = (EditText) findViewById(R.id.editText1);
	    etName.setText(current_num);
	    
	    // header text
	    header = (TextView) findViewById(R.id.DialogInfoHeader);
	    header.setText(title);
	    
	    // info text
	    text = (TextView) findViewById(R.id.textView1);
	    // With min_num 1 and max_num 99 this shows "1 and 99".
	    text.setText(Integer.toString(min_num) + " and " + Integer.toString(max_num));
	    min = min_num;
	    max = max_num;
	    
	    // Button1
	    okButton = (Button) findViewById(R.id.OkButton);
	    okButton.setOnClickListener(this);
	  }

	  // Controls Dialog onCreate event
	  @Override
	  public void onCreate(Bundle savedInstanceState) {}
	  
	  // Click event
	  public void onClick(View v) {
		  if (v == okButton) {
			  boolean inRange;
			  try {
				  // An empty or non-numeric entry, or one outside int's range, throws
				  // NumberFormatException and is treated as out of range.
				  int mynum = Integer.parseInt(etName.getText().toString());
				  // Both bounds are inclusive: with a range of 1 to 99, 99 is accepted and 100 is
				  // rejected.
				  inRange = mynum >= min && mynum <= max;
			  } catch (NumberFormatException e) {
				  inRange = false;
			  }
			  // only update if in range
			  if(inRange) {
				  // The listener gets the raw text rather than the parsed number, so "007" arrives
				  // as "007".
				  if(mDialogResult != null) {mDialogResult.finish(String.valueOf(etName.getText()));}
				  this.dismiss(); 
			  }
			  else
			  {
				  // The dialog stays open, so the user can correct the entry.
				  text.setTextColor(Color.RED);
				  text.setTypeface(null, Typeface.BOLD);
			  }
		  }
	  };
	  
	  // Result method for listener to implement
	  public interface OnMyDialogResult {  void finish(String result); }

	  public void setDialogResult(OnMyDialogResult dialogResult){ mDialogResult = dialogResult;}

	  // Variables
	  public TextView header;
	  public TextView text;
	  public EditText etName;
	  public int min;
	  public int max;
	  
	  Button okButton;
	  OnMyDialogResult mDialogResult;
	  
	}
