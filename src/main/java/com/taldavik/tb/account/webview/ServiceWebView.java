/*
 * Sends each finished page from the hidden web view to a separate service. A page passes when its
 * URL equals the last loaded one, or when that load was an action= URL, a script ending in this
 * URL, or a script other than the bridge call. The page is then gzip-compressed, tagged with the
 * account id and a checksum, and sent as a service intent.
 */
package com.taldavik.tb.account.webview;

import android.content.Context;
import android.content.Intent;

import com.taldavik.tb.account.AccountManager;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.wxlib.GzipUtils;

import java.io.IOException;
import java.util.zip.CRC32;

public class ServiceWebView extends QueuedWebView {
	Context context = null;

	public ServiceWebView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	void onDocumentLoaded(String url, String html) {
		// forward the page only when it belongs to the url currently being loaded
		if ((currentUrl != null && url.equals(currentUrl))
				|| currentUrl.contains("action=")
				|| (currentUrl.contains("javascript:") && currentUrl
						.endsWith(url + "');"))
				|| (currentUrl.contains("javascript:") && !currentUrl
						.startsWith("javascript:window.local_obj"))) {
			AccountManager accountManager = AccountManager.getInstance();
			Intent intent = new Intent();
			intent.setClassName("com.taldavik.tb", "com.taldavik.tb.TravianService");
			intent.putExtra("url", url);
			try {
				String htmlString = GzipUtils.compress(html);
				intent.putExtra("html", htmlString);
				intent.putExtra("id", accountManager.accountId);
				CRC32 crc = new CRC32();
				// The CRC32 covers the compressed string's bytes in the platform default charset,
				// so a receiver must hash the same string the same way.
				crc.update(htmlString.getBytes());
				intent.putExtra("crc", crc.getValue());
				context.startService(intent);
			} catch (IOException e) {
				AppUtils.logException(e);
			}
		} else
			AppUtils.logMessage(null, "abnormal url");
		AppUtils.logMessage(null, "OnDocumentComplete " + "url:" + url
				+ " loadingUrl:" + currentUrl);
	}
}
