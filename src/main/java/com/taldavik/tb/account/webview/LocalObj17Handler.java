package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.os.Message;

class LocalObj17Handler extends Handler {
	final InJavaScriptLocalObj17 owner;

	LocalObj17Handler(InJavaScriptLocalObj17 jl) {
		owner = jl;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.webView.handleDocumentComplete(owner.url, owner.html);
		super.handleMessage(msg);
	}
}
