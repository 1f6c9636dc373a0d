/*
 * Broadcast receiver that refreshes NetworkStateMonitor's Wi-Fi flags from Wi-Fi broadcasts and
 * then asks it to log any change in overall connectivity.
 */
package com.taldavik.tb.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
	final NetworkStateMonitor outer;

	WifiStateReceiver(NetworkStateMonitor outer) {

		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Saved before any flag changes so onConnectionChanged can compare old and new
		// connectivity.
		this.outer.wasConnected = this.outer.isConnected();
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			WifiManager wifiMgr = (WifiManager) outer.context
					.getSystemService(Context.WIFI_SERVICE);
			// The current connection's IP address decides wifiConnected: 0 means not connected.
			if (wifiMgr.getConnectionInfo().getIpAddress() != 0)
				this.outer.wifiConnected = true;
			else
				this.outer.wifiConnected = false;
		}
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// A missing extra reads as 0; only the enabled and disabled states change wifiEnabled.
			switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
			case WifiManager.WIFI_STATE_ENABLED:
				this.outer.wifiEnabled = true;
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				this.outer.wifiEnabled = false;
				break;
			}
		}
		this.outer.onConnectionChanged();
	}
}
