/*
 * Moves pages posted by the older JavaScript bridge onto the thread that built it, then hands URL
 * and HTML to handleDocumentComplete.
 */
package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.os.Message;

class LocalObjHandler extends Handler {
	final InJavaScriptLocalObj owner;

	LocalObjHandler(InJavaScriptLocalObj owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String[] page = (String[]) msg.obj;
		owner.webView.handleDocumentComplete(page[0], page[1]);
		super.handleMessage(msg);
	}
}
