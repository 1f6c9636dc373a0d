package com.taldavik.tb.account.webview;

import android.os.Handler;

import com.taldavik.tb.helpers.AppUtils;

public class InJavaScriptLocalObj {
	final QueuedWebView webView;
	Handler handler = new LocalObjHandler(this);

	InJavaScriptLocalObj(QueuedWebView webView) {
		this.webView = webView;
	}

	public void showSource(String html, String url) {
		AppUtils.logNoOp("src.txt", url, html);
		// Each page goes in its own message, so a second page can't overwrite one still waiting.
		handler.obtainMessage(1, new String[] { url, html }).sendToTarget();
	}
}
