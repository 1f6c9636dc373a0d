/*
 * Downloads the notice with a GET request on a background thread and parses the body as JSON into
 * a DeclareInfo on the activity. It then posts code 1 to the activity's uiHandler, which decides
 * on the UI thread whether to show it. Network and parse failures are only printed, so no message
 * is sent and the notice is skipped.
 */
package com.taldavik.tb.activity;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldavik.tb.helpers.AppUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DeclareFetchThread extends Thread {
	final AccountManagerActivity activity;

	DeclareFetchThread(AccountManagerActivity accountManagerActivity) {
		super();
		activity = accountManagerActivity;
	}

	public void run() {
		try {
			// The "notice_url" setting points the notice elsewhere, e.g. at a test server.
			String address = PreferenceManager.getDefaultSharedPreferences(activity).getString("notice_url", "http://notice.example/declare.php");
			HttpURLConnection connection = (HttpURLConnection) (new URL(address)).openConnection();
			connection.setRequestMethod("GET");
			// The 5000 ms read timeout limits each wait for incoming data, not the whole download.
			connection.setReadTimeout(5000);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream inputstream = connection.getInputStream()) {
				BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
				byte buffer[] = new byte[10240];
				int count;
				// The notice is parsed once, after its last chunk has been read.
				while (-1 != (count = bufferedinputstream.read(buffer)))
					body.write(buffer, 0, count);
			} finally {
				// Runs even when reading throws, after try-with-resources has closed the stream.
				connection.disconnect();
			}
			// An empty body leaves declareInfo untouched and sends nothing.
			if (body.size() > 0) {
				Gson gson = AppUtils.createGson();
				// Assigned before the message is sent, so the handler sees the new value. The
				// bytes are decoded with the platform default charset.
				activity.declareInfo = gson.fromJson(body.toString(), DeclareInfo.class);
				activity.uiHandler.sendEmptyMessage(1);
			}
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		} catch (JsonSyntaxException jsonexception) {
			jsonexception.printStackTrace();
		}
		super.run();
	}
}
