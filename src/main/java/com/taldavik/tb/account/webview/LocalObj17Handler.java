/*
 * Moves each page posted by the newer JavaScript bridge onto the thread that built it, then passes
 * URL and HTML to handleDocumentComplete.
 */
package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.os.Message;

class LocalObj17Handler extends Handler {
	final InJavaScriptLocalObj17 owner;

	LocalObj17Handler(InJavaScriptLocalObj17 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String[] page = (String[]) msg.obj;
		owner.webView.handleDocumentComplete(page[0], page[1]);
		super.handleMessage(msg);
	}
}
