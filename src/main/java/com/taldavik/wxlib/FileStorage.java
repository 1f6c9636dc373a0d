/*
 * Resolves relative file names against one base directory, used by create, append, read and
 * delete. The directory is a TravianBuilder folder on external storage when that is mounted, or
 * the app's private files directory otherwise. Append and read share the static fileLock, so
 * across instances a write and a read never overlap; create and delete take no lock.
 */
package com.taldavik.wxlib;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 文件读取 
 */
public class FileStorage {
	/**
	 * Static, so every instance in the process waits on the same monitor.
	 */
	static Object fileLock = new Object();
	
	private Context context;
	private String baseDir;
	private boolean storageMounted = false;

	public FileStorage(Context context) {
		this.context = context;
		storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (storageMounted) {
			baseDir = Environment.getExternalStorageDirectory().getPath() + "/TravianBuilder";
			File dir = new File(baseDir);
			if(!dir.exists()){
				dir.mkdir();
			}
		} else {
			baseDir = this.context.getFilesDir().getPath();
		}
	}
	
	/**
	 * 返回文件，不存在则创建
	 * @throws IOException 
	 */
	public File getOrCreateFile(String filePath) throws IOException{
		// File collapses the doubled separator; createNewFile does not create missing parent
		// folders.
		File file = new File(baseDir + "//" + filePath);
		if(!file.exists()){
			file.createNewFile();
		}
		return file;
	}

	public String getBaseDir() {
		return baseDir;
	}
	
	/**
     * 增量写入文件
     */
    public void appendText(String filePath, String text) {   
    	synchronized (fileLock) {//File Lock便于多线程处理文件
	        // The true flag opens the file in append mode and creates it if it is absent. Text is
	        // encoded with the platform default charset.
	        try (FileOutputStream os = new FileOutputStream(baseDir + "//" + filePath, true)) {   
	            os.write(text.getBytes());   
	            os.flush();
	        } catch (Exception e) {   
	            e.printStackTrace();   
	        }
    	}
    }

    public boolean deleteFile(String filePath){
		File file = new File(baseDir + "//" + filePath);   
		if(file!= null && file.exists() && !file.isDirectory()){
			return file.delete();
		}
		return false;
	}
    
    public String readText(String filePath){
    	File file = new File(baseDir + "//" + filePath);
    	String res = "";   
        synchronized (fileLock) {//File Lock便于多线程处理文件
	        try (FileInputStream fin = new FileInputStream(file)) {   
	        	// The buffer is sized by available() and filled by one read, then decoded as
	        	// UTF-8. Any failure, such as a missing file, returns the empty string.
	        	int length = fin.available();   
	        	byte [] buffer = new byte[length];   
	        	fin.read(buffer);       
	        	res = EncodingUtils.getString(buffer, "UTF-8");     
	        }catch(Exception e){   
	        	e.printStackTrace();   
	        }   
        }
        return res;   
    }
}
