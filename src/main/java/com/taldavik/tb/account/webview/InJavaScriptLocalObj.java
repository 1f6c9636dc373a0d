package com.taldavik.tb.account.webview;

import android.os.Handler;

import com.taldavik.tb.helpers.AppUtils;

public class InJavaScriptLocalObj {
	String url;
	String html;
	final QueuedWebView webView;
	Handler handler = new LocalObjHandler(this);

	InJavaScriptLocalObj(QueuedWebView ww) {
		webView = ww;
	}

	public void showSource(String html, String url) {
		AppUtils.logNoOp("src.txt", url, html);
		this.html = html;
		this.url = url;
		handler.sendEmptyMessage(1);
	}
}
