/*
 * Shows a dialog for entering an integer pitch distance within an inclusive range, with a window
 * title, a Cancel button and four preset buttons. OK parses the typed text; an in-range value goes
 * to the listener set with setDialogResult and the dialog closes, while an out-of-range value
 * marks the range text red and bold. Cancel closes the dialog without notifying the listener. Each
 * preset button sends a fixed string and closes the dialog without the range check, so its value
 * reaches the listener even when it falls outside min and max. The layout must supply every view
 * id that the constructor looks up.
 */
package com.eltavia.BaseballPitchingToolbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class DialogEntryPitchDistance extends Dialog implements android.view.View.OnClickListener {


	  public DialogEntryPitchDistance(Context context, int id_layout, String title, String current_num, int min_num, int max_num) {
	    super(context);
	    // set layout
	    setContentView(id_layout);
	    // Unlike DialogEntry, this dialog keeps the standard title bar and puts the title there.
	    setTitle(title);
	    
	    // edit text pitch distance
	    etName = (EditText) findViewById(R.id.editText1);
	    etName.setText(current_num);
	    
	    // info text
	    text = (TextView) findViewById(R.id.textView1);
	    // For example, bounds of 40 and 70 show "40 and 70".
	    text.setText(Integer.toString(min_num) + " and " + Integer.toString(max_num));
	    min = min_num;
	    max = max_num;
	    
	    // Ok Button
	    Btn_Ok = (Button) findViewById(R.id.dlg_pitch_distance_ok);
	    Btn_Ok.setOnClickListener(this);
	    
	    // Cancel Button
	    Btn_Cancel = (Button) findViewById(R.id.dlg_pitch_distance_cancel);
	    Btn_Cancel.setOnClickListener(this);
	    
	    // Division Buttons
	    Btn_Baseball = (Button) findViewById(R.id.dlg_pitch_distance_baseball);
	    Btn_Baseball.setOnClickListener(this);
	    Btn_LittleLeague = (Button) findViewById(R.id.dlg_pitch_distance_little_league);
	    Btn_LittleLeague.setOnClickListener(this);
	    Btn_PonyLeague = (Button) findViewById(R.id.dlg_pitch_distance_pony_league);
	    Btn_PonyLeague.setOnClickListener(this);
	    Btn_Softball = (Button) findViewById(R.id.dlg_pitch_distance_softball);
	    Btn_Softball.setOnClickListener(this);
	  }

	  // Controls Dialog onCreate event
	  @Override
	  public void onCreate(Bundle savedInstanceState) {}
	  
	  // Click event
	  public void onClick(View v) {
		  if (v == Btn_Ok) {
			  boolean inRange;
			  try {
				  // Empty or non-numeric input throws NumberFormatException and is treated as out
				  // of range.
				  int mynum = Integer.parseInt(etName.getText().toString());
				  inRange = mynum >= min && mynum <= max;
			  } catch (NumberFormatException e) {
				  inRange = false;
			  }
			  // only update if in range
			  if(inRange) {
				  // The typed text is passed on as entered; the parsed value is used only for the
				  // range check.
				  if(mDialogResult != null) {mDialogResult.finish(String.valueOf(etName.getText()));}
				  this.dismiss(); 
			  }
			  else
			  {
				  text.setTextColor(Color.RED);
				  text.setTypeface(null, Typeface.BOLD);
			  }
		  }
		  // Cancel
		  if (v == Btn_Cancel) { this.dismiss(); };
		  // Baseball
		  if (v == Btn_Baseball) { if(mDialogResult != null) {mDialogResult.finish("60");}
		  this.dismiss(); };
		  // LittleLeague
		  if (v == Btn_LittleLeague) { if(mDialogResult != null) {mDialogResult.finish("46");}
		  this.dismiss(); };
		  // PonyLeague
		  if (v == Btn_PonyLeague) { if(mDialogResult != null) {mDialogResult.finish("54");}
		  this.dismiss(); };
		  // Softball
		  if (v == Btn_Softball) { if(mDialogResult != null) {mDialogResult.finish("43");}
		  this.dismiss(); };
	  };
	  
	  // Result method for listener to implement
	  public interface OnMyDialogResult {  void finish(String result); }

	  public void setDialogResult(OnMyDialogResult dialogResult){ mDialogResult = dialogResult;}

	  // Variables
	  public TextView text;
	  public EditText etName;
	  public int max;
	  public int min;
	  OnMyDialogResult mDialogResult;
	  
	  // Buttons
	  private Button Btn_Ok;
	  private Button Btn_Cancel;
	  private Button Btn_Baseball;
	  private Button Btn_LittleLeague;
	  private Button Btn_PonyLeague;
	  private Button Btn_Softball;
	  
	}
