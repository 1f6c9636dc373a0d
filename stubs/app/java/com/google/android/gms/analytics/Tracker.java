// Stand-in for the Google Play services analytics library, which is not served here: it sends
// nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
