// Stand-in for the ad service's banner view, not the ad library itself: a flat banner-sized
// placeholder that fetches nothing. Only the members that the activities call are here.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	/**
	 * The ad unit id is ignored here, whereas the ad library's view uses it to fetch ads; the grey
	 * background only marks the banner's place.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setMinimumWidth(adSize.getWidth());
		setMinimumHeight(adSize.getHeight());
		setBackgroundColor(Color.LTGRAY);
	}

	// No network here: the placeholder stays as it is.
	public void loadAd(AdRequest request) {
	}

	// Nothing is loading here, so there is nothing to stop or free.
	public void destroy() {
	}
}
