/*
 * Runs a background service that owns one hidden web view for the account manager. onCreate sets
 * up the shared AccountManager, creates the view and hands it over. onStartCommand then records
 * the account id and queues URLs on that view. onDestroy tears the view down and wipes its cache
 * files, database and cookies.
 */
package com.taldavik.tb.account;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.webkit.CookieManager;

import com.taldavik.tb.account.webview.ServiceWebView;
import com.taldavik.tb.helpers.AppUtils;

import java.io.File;

public class AccountService extends Service {
	private ServiceWebView webView = null;
	private AccountManager accountManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		accountManager = AccountManager.getInstance();
		AccountManager.init(this);
		webView = new ServiceWebView(this);
		// Loads an empty document so the view starts on a blank page before any queued URL
		// arrives.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		accountManager.webView = webView;
		webView.layout(0, 0, 100, 100);
		AppUtils.logMessage(null, "service onCreate " + this.toString());
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				webView.clearCache(true);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		// Passing the current time as the cutoff deletes every cache file last modified before
		// this call.
		deleteExpiredFiles(getCacheDir(), System.currentTimeMillis());
		deleteDatabase("webview.db");
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			CookieManager.getInstance().removeAllCookie();
		} else
			deleteDatabase("webviewCache.db");
		AppUtils.logMessage(null, "service onDestroy " + this.toString());
		super.onDestroy();
	}

	/**
	 * Walks the tree depth first, so a child directory is emptied before its own delete is tried.
	 * Any exception ends the walk of that directory, and the count so far is returned.
	 */
	private int deleteExpiredFiles(File directory, long expires) {
		int deletedFiles = 0;
		if (directory != null && directory.isDirectory()) {
			try {
				for (File child : directory.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += deleteExpiredFiles(child, expires);
					}

					if (child.lastModified() < expires) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}

		return deletedFiles;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppUtils.logMessage(null, "service onStartCommand " + this.toString());
		// A null intent carries no command, so only the default result is returned.
		if (intent == null) {
			AppUtils.logMessage(null, "service onStartCommand: no command");
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent.hasExtra("id")) {
			accountManager.accountId = intent.getIntExtra("id", -1);
			AppUtils.logMessage(null,
					"service onStartCommand: accountId = "
							+ accountManager.accountId);
		}
		if (intent.hasExtra("LoadUrl")) {
			String loadUrl = intent.getStringExtra("LoadUrl");
			AppUtils.logMessage(null, "service onStartCommand: loadUrl = "
					+ loadUrl);
			webView.loadUrl(loadUrl);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
