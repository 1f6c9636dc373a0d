package com.taldavik.tb.account;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.taldavik.tb.account.webview.ServiceWebView;

/**
 * The agent service's state, one per process: its web view, the account it works for and the
 * cookie of the last dorf1 page.
 */
public class AccountManager {
	private static AccountManager instance = null;

	public ServiceWebView webView = null;
	/** -1 until a start intent names an account. */
	public int accountId = -1;
	public String cookie = null;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * Keeps the existing instance and readies the cookie sync that PageTrackingClient uses.
	 */
	public static void init(Context context) {
		getInstance();
		CookieSyncManager.createInstance(context);
	}
}
