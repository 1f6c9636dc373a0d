package com.taldavik.tb.account.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoggingChromeClient extends WebChromeClient {
	final QueuedWebView webView;

	LoggingChromeClient(QueuedWebView w) {
		webView = w;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		String message = cm.message();
		int line = cm.lineNumber();
		String sourceId = cm.sourceId();
		Log.i("[WebView]", String.format("[%s] sourceID: %s lineNumber: %d message: %s", cm.message(), sourceId, line,
				message));
		webView.setWorking(false);
		return super.onConsoleMessage(cm);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
	}
}
