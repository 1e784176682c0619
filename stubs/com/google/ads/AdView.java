// Stand-in for the ad SDK's AdView: an ad service is not rebuilt here. It is a plain View that a
// layout can hold; loadAd and destroy load and release nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {}

	public void destroy() {}
}
