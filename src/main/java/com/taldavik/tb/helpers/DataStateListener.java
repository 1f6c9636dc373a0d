/*
 * Phone-state callback that keeps NetworkStateMonitor's mobileDataConnected flag current and then
 * asks it to log any change in overall connectivity.
 */
package com.taldavik.tb.helpers;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

class DataStateListener extends PhoneStateListener {
	final NetworkStateMonitor outer;

	DataStateListener(NetworkStateMonitor outer) {

		this.outer = outer;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		// The old connectivity is saved before the flag changes so onConnectionChanged can tell
		// whether it flipped; states other than connected and disconnected leave the flag as it
		// was.
		this.outer.wasConnected = this.outer.isConnected();
		switch (state) {
		case TelephonyManager.DATA_CONNECTED:
			this.outer.mobileDataConnected = true;
			break;
		case TelephonyManager.DATA_DISCONNECTED:
			this.outer.mobileDataConnected = false;
			break;
		}
		this.outer.onConnectionChanged();
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
	}
}
