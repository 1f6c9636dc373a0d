package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.taldavik.tb.helpers.AppUtils;

public class InJavaScriptLocalObj17 {
	final QueuedWebView webView;
	Handler handler = new LocalObj17Handler(this);

	InJavaScriptLocalObj17(QueuedWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void showSource(String html, String url) {
		AppUtils.logNoOp("src.txt", url, html);
		// Each page goes in its own message, so a second page can't overwrite one still waiting.
		handler.obtainMessage(1, new String[] { url, html }).sendToTarget();
	}
}
