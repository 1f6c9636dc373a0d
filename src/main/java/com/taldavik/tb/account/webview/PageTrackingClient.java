/*
 * Tracks page loads for the queued web view. onPageStarted marks the view working and clears
 * loaded. The first onPageFinished after that injects a script that passes the page HTML and URL
 * back through the local_obj bridge. On a dorf1.php page it also saves the cookie to the account
 * manager. loadPage sets loaded back to true after each request.
 */
package com.taldavik.tb.account.webview;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldavik.tb.account.AccountManager;
import com.taldavik.tb.helpers.AppUtils;

public class PageTrackingClient extends WebViewClient {
	boolean overridden = false;
	boolean loaded = true;

	@Override
	public void onPageFinished(WebView view, String url) {
		AppUtils.logMessage(null, "WebView--onPageFinished " + url);
		if (loaded) {
			// no page start since the last finish, nothing to report
			loaded = true;
			return;
		}
		loaded = true;
		((QueuedWebView) view)
				.loadPage("javascript:window.local_obj.showSource('<head>'+"
						+ " document.getElementsByTagName('html')[0].innerHTML+'</head>','"
						+ url + "');");
		overridden = false;
		if (url.endsWith("dorf1.php")) {
			AccountManager.getInstance().cookie = CookieManager.getInstance().getCookie(url);
			CookieSyncManager.getInstance().sync();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		((QueuedWebView) view).setWorking(true);
		loaded = false;
		AppUtils.logMessage(null, "WebView--onPageStarted " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppUtils.logMessage(null, "WebView--shouldOverrideUrlLoading " + url);
		overridden = true;
		// Returning false lets the view follow the link itself; the flag only records that
		// navigation passed through here.
		return false;
	}
}
