// Stand-in for the Google Play services analytics library, which is not served here: it hands out
// trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** configRes names the tracker's settings file; the stand-in has nothing to configure. */
	public Tracker newTracker(int configRes) {
		return new Tracker();
	}
}
