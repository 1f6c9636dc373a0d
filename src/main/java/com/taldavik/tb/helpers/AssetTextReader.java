/*
 * Reads the asset t01.dat through the app's AssetManager and returns it as text after a per-byte
 * transform; an IO failure on open or read yields the string "Error".
 */
package com.taldavik.tb.helpers;

import android.content.Context;
import android.content.res.AssetManager;

import com.taldavik.tb.datahandler.TravianInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTextReader {
	private String readAsset(Context context, String filePath) {
		AssetManager assets = context.getAssets();

		String assetContent = "Error";
		try {
			InputStream is = assets.open(filePath);
			assetContent = readStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return assetContent;
	}

	private String readStream(InputStream is) {
		String assetContent = "Error";
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int ch;
			// Bytes are copied one at a time into memory so the transform can run over the whole
			// buffer.
			while ((ch = is.read()) != -1) {
				os.write(ch);
			}
			byte[] assetBuffer = os.toByteArray();
			// Each stored byte is kept as 222 minus its value
			for (int i = 0; i < assetBuffer.length; i++) {
				// Only the low eight bits survive the byte cast, so the result is (222 - b) mod
				// 256 even for negative bytes.
				assetBuffer[i] = (byte) (222 - (char) assetBuffer[i]);
			}
			// The String is built with the platform default charset.
			assetContent = new String(assetBuffer);
		} catch (IOException e) {
		}
		return assetContent;
	}

	public String readDataFile() {
		return readAsset(TravianInfo.getContext(), "t01.dat");
	}
}
