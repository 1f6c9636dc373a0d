/*
 * Background thread that downloads a server's map.sql into a local file, imports it with XWorldDao
 * and then stamps the update record's date. The file name is built the same way in downloadMap and
 * run, so both must change together.
 */
package com.taldavik.tb.dao;

import android.content.Context;

import com.taldavik.tb.datahandler.AccountMgr;
import com.taldavik.wxlib.FileStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

public class MapDownloadThread extends Thread {
	
	private Context context;
	private AccountMgr.MapUpdateInfo update = null;
	private FileStorage store;
	
	public MapDownloadThread(Context context, AccountMgr.MapUpdateInfo update){
		this.context = context;
		this.update = update;
		store = new FileStorage(context);
	}
	
	private void downloadMap(String serverName){
		// For example, server "a.b.c" gives "a_b_c.dat".
		String fileName = serverName.replace('.', '_') + ".dat";
		// Removing the old file first means a failed download cannot leave a stale dump behind.
		this.store.deleteFile(fileName);
		try {
			File file = this.store.getOrCreateFile(fileName);
			URL url = new URL("http://" + serverName + "/map.sql");
			// The reader decodes across reads, so a character split between two reads stays whole.
			try (FileWriter writer = new FileWriter(file);
					InputStreamReader reader = new InputStreamReader(new BufferedInputStream(url.openConnection().getInputStream()))) {
				char[] data = new char[10240];
				while (true) {
					int len = reader.read(data);
					if (len == -1)
						break;
					writer.write(data, 0, len);
				}
				writer.flush();
			}
		} catch (Exception e) {
			// Failures are only printed, and run still goes on to the import step.
			e.printStackTrace();
		}
	}
	
	@Override
	public void run(){
		this.downloadMap(this.update.srv);
		XWorldDao dao = new XWorldDao(this.update.srv);
		// importWorldFile returns early on a missing file or one under 1000 bytes.
		dao.importWorldFile(this.store.getBaseDir() + "//" + this.update.srv.replace('.', '_') + ".dat");
		// The date is set even when the download or import did nothing.
		this.update.date = new Date();
	}

}
