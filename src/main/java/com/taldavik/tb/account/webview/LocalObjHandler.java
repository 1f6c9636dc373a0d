package com.taldavik.tb.account.webview;

import android.os.Handler;
import android.os.Message;

class LocalObjHandler extends Handler {
	final InJavaScriptLocalObj owner;

	LocalObjHandler(InJavaScriptLocalObj jl) {
		owner = jl;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.webView.handleDocumentComplete(owner.url, owner.html);
		super.handleMessage(msg);
	}
}
