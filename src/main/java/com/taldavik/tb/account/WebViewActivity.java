package com.taldavik.tb.account;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

/**
 * The in-app browser: opens the current account's village page on its server. It shares the
 * process's cookies with the agent's WebView, so the logged-in session is used.
 */
public class WebViewActivity extends Activity {
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountInfo accountInfo = TravianInfo.getCurrentAccountInfo();
		if (accountInfo == null) {
			finish();
			return;
		}
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view rather than in another browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(accountInfo.account.getServerUrl() + "/dorf1.php");
	}

	@Override
	protected void onDestroy() {
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}
}
