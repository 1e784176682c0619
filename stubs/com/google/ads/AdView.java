// Stand-in for the ad SDK's AdView: an ad service is not rebuilt here. It is a plain View that a
// layout can hold; it shows no ad, so it measures to zero height (width as given) and leaves the
// screen to the app's own views. loadAd and destroy load and release nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest request) {}

	public void destroy() {}
}
