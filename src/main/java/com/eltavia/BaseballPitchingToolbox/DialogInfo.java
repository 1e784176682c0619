package com.eltavia.BaseballPitchingToolbox;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Information dialog that shows the given layout.
 */
public class DialogInfo extends Dialog {

	  public DialogInfo(Context context, int id_layout) {
	    super(context);
	    // set layout
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Must come after requestWindowFeature, since Android throws if a window feature is
	    // requested once content is set.
	    setContentView(id_layout);
	  }
	}
