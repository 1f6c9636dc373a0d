/*
 * Tracks whether the device is online through Wi-Fi or mobile data. The constructor reads the
 * current Wi-Fi and data state, then registers DataStateListener with the TelephonyManager and
 * WifiStateReceiver for Wi-Fi broadcasts. Both copy isConnected into wasConnected, update the
 * package-private flags and call onConnectionChanged, which writes a log entry to every account
 * only when overall connectivity flipped. stop removes both registrations.
 */
package com.taldavik.tb.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.TravianInfo;

public class NetworkStateMonitor {
	/**
	 * Connectivity as it was before the latest event, written by the listener and receiver just
	 * before they change a flag.
	 */
	protected boolean wasConnected;
	Context context = null;
	boolean wifiEnabled = false;
	boolean wifiConnected = false;
	boolean mobileDataConnected = false;

	private PhoneStateListener phoneListener = new DataStateListener(this);
	BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	public NetworkStateMonitor(Context appContext) {

		this.context = appContext;

		WifiManager wifiMgr = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		// Enabling, disabling and unknown states leave both Wi-Fi flags at their false defaults.
		switch (wifiMgr.getWifiState()) {
		case WifiManager.WIFI_STATE_ENABLED:
			wifiEnabled = true;
			// An IP address of 0 is taken to mean Wi-Fi is on but not connected to a network.
			if (wifiMgr.getConnectionInfo().getIpAddress() == 0)
				wifiConnected = false;
			else
				wifiConnected = true;

			break;
		case WifiManager.WIFI_STATE_DISABLED:
			wifiEnabled = false;
			wifiConnected = false;
			break;
		}
		TelephonyManager phone = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mobileDataConnected = phone.getDataState() == TelephonyManager.DATA_CONNECTED;

		// Register TelephonyManager to monitor mobile data connection state
		// changes
		phone.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE
				| PhoneStateListener.LISTEN_CALL_STATE
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
				| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// Register broadcast receiver to monitor Wifi state changes
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		this.context.registerReceiver(this.wifiReceiver, filter);
	}

	final void onConnectionChanged() {
		// Nothing is logged when an event leaves overall connectivity unchanged, e.g. Wi-Fi
		// dropping while mobile data stays up.
		if (this.wasConnected == this.isConnected())
			return;
		for (Account account : TravianInfo.getInstance().allAccount.accounts) {
			if (!isConnected()) {
				// strings[9] is logged on going offline and strings[10] on coming back online.
				account.accountInfo.addLog(account.accountInfo.getStringCache().strings[9]);
			} else {
				account.accountInfo.addLog(account.accountInfo.getStringCache().strings[10]);
			}
		}

	}

	public void stop() {
		// Undoes both registrations made by the constructor, so no further events reach this
		// monitor.
		this.context.unregisterReceiver(this.wifiReceiver);
		((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	public boolean isConnected() {
		// Mobile data alone counts as online; Wi-Fi counts only when it is both enabled and
		// connected.
		return (mobileDataConnected || (wifiEnabled && wifiConnected));
	}

	public boolean isWifiConnected() {
		return wifiEnabled && wifiConnected;
	}
}
