// Stand-in for the AdMob SDK's banner view (an ad service, not rebuilt here): no network, no ads;
// a requested ad shows as a plain placeholder strip.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	/**
	 * Size and unit id are ignored here; the SDK's view uses them for its requests.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.DKGRAY);
		addView(placeholder);
	}

	public void destroy() {
	}
}
