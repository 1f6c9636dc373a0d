/*
 * Logs each console message from page scripts and treats it as the end of the view's current work,
 * clearing the working flag. After that, a later loadUrl call starts the head of the queue at
 * once. The dialog, unload, prompt and progress hooks only defer to the default WebChromeClient
 * behaviour.
 */
package com.taldavik.tb.account.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoggingChromeClient extends WebChromeClient {
	final QueuedWebView webView;

	LoggingChromeClient(QueuedWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		String message = consoleMessage.message();
		int line = consoleMessage.lineNumber();
		String sourceId = consoleMessage.sourceId();
		Log.i("[WebView]", String.format("[%s] sourceID: %s lineNumber: %d message: %s", consoleMessage.message(), sourceId, line,
				message));
		// Any console output, even a warning, marks the view idle, so the next loadUrl loads the
		// queue head straight away instead of only queuing.
		webView.setWorking(false);
		return super.onConsoleMessage(consoleMessage);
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
