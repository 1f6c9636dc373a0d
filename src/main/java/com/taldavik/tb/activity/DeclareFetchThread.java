package com.taldavik.tb.activity;

import com.google.gson.Gson;
import com.taldavik.tb.helpers.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DeclareFetchThread extends Thread {
	final AccountManagerActivity activity;

	DeclareFetchThread(AccountManagerActivity paccountManagerActivity) {
		super();
		activity = paccountManagerActivity;
	}

	public void run() {
		try {
			HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL("http://notice.example/declare.php")).openConnection();
			httpurlconnection.setRequestMethod("GET");
			httpurlconnection.setReadTimeout(5000);
			InputStream inputstream = httpurlconnection.getInputStream();
			BufferedInputStream bufferedinputstream = new BufferedInputStream(inputstream);
			byte abyte0[] = new byte[10240];
			int i;
			while (-1 != (i = bufferedinputstream.read(abyte0))) {
				// 只解码本次读到的字节
				String s = new String(abyte0, 0, i);
				Gson gson = AppUtils.createGson();
				activity.accountPopup = gson.fromJson(s, DeclareInfo.class);
				activity.uiHandler.sendEmptyMessage(1);
			}
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		super.run();
	}
}
