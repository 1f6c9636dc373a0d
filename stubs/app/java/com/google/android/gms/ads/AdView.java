// Stand-in for the Google Play services ads library, which is not served here: it loads and sends
// nothing, and shows a plain grey banner-sized placeholder where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFCCCCCC);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(height, heightSpec));
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
