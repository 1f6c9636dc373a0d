package com.taldavik.tb.account.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;

public abstract class QueuedWebView extends WebView {
	protected String currentUrl = null;
	private PageTrackingClient client = null;
	private boolean working = false;
	private ArrayList<String> pendingUrls = new ArrayList<String>();

	public QueuedWebView(Context context) {
		super(context);

		client = new PageTrackingClient();
		// setting client to monitor loaded events
		setWebViewClient(client);
		// setting chrome client for console log
		setWebChromeClient(new LoggingChromeClient(this));

		final WebSettings webSettings = getSettings();
		webSettings.setSaveFormData(false);

		webSettings.setLoadsImagesAutomatically(false);
		webSettings.setBlockNetworkImage(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCachePath("");

		// below settings are applied only up to sdk version 19
		if (android.os.Build.VERSION.SDK_INT <= 19) {
			webSettings.setSavePassword(false);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(new InJavaScriptLocalObj17(this), "local_obj");
		} else {
			addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");
		}
		setInitialScale(100);
	}

	public void handleDocumentComplete(String url, String html) {
		// Walks backwards so removing an entry does not skip the one after it.
		for (int i = pendingUrls.size() - 1; i >= 0; i--) {
			// pendingUrls contains the url requested, but loaded url may be different from requested one:
			// a script or action at the head, which is the one loading, matches any loaded url.
			if (pendingUrls.get(i).equals(url) || (i == 0 && (pendingUrls.get(0).startsWith("javascript:") || pendingUrls.get(0).contains("action=")))) {
				AppUtils.logMessage(null, "handleDocumentComplete onDocumentComplete " + pendingUrls.get(i));
				onDocumentLoaded(url, html);
				pendingUrls.remove(i);
			} else {
				AppUtils.logMessage(null, "Pending url:" + pendingUrls.get(i));
			}
		}
		AppUtils.logMessage(null, "handleDocumentComplete " + url);
		setWorking(false);
		loadPendingUrl();
	}

	abstract void onDocumentLoaded(String url, String html);

	public boolean isWorking() {
		return working;
	}

	@Override
	public void loadUrl(String url) {
		if (url.equals("WebView_Reset")) {
			setWorking(false);
			pendingUrls.clear();
		} else
			pendingUrls.add(url);
		AppUtils.logMessage(null, "CommonWebView loadUrl working? " + isWorking() + " "
				+ url);
		if (!isWorking())
			loadPendingUrl();
	}

	public void loadPendingUrl() {
		if (pendingUrls.size() > 0)
			loadPage(pendingUrls.get(0));
	}

	public void setWorking(boolean working) {
		this.working = working;
	}

	public void loadPage(String url) {
		try {
			super.loadUrl(url);
			currentUrl = url;
			AppUtils.logMessage(null, "loadUrl:" + currentUrl);
			setWorking(true);
			client.loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
			// stuck in a loop if only one url and throw exception continuously.
			loadPendingUrl();
		}
	}
}
