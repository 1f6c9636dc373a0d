package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.taldavik.tb.helpers.AppUtils;

public class InJavaScriptLocalObj17 {
	String url;
	String html;
	final QueuedWebView webView;
	Handler handler = new LocalObj17Handler(this);

	InJavaScriptLocalObj17(QueuedWebView ww) {
		webView = ww;
	}

	@JavascriptInterface
	public void showSource(String html, String url) {
		AppUtils.logNoOp("src.txt", url, html);
		this.html = html;
		this.url = url;
		handler.sendEmptyMessage(1);
	}
}
