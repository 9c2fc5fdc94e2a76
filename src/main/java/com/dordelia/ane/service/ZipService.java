/*
 * Unpacks a zip archive, whose path and version arrive as intent extras, into the activity's files
 * directory on a background HandlerThread created in onCreate. onStartCommand posts a task that
 * calls zip(), then records the version through Func.recordVersion and reports the outcome as a
 * ZIP_PACKAGE status event. The zipURL and version fields are written by each posted task and read
 * by zip(), so they depend on tasks running one after another on that single thread. The archive
 * file is deleted only when the entry loop ends without an exception.
 */
package com.dordelia.ane.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.dordelia.ane.DordeLiaEvents;
import com.dordelia.ane.DordeLiaExtension;
import com.tallavex.ane.tool.Func;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipService extends Service {
	private String zipURL;
	private String version = null;
	/**
	 * Bound to the looper of the thread started in onCreate; onDestroy quits that looper.
	 */
	private Handler handler;

	
	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("ZipService");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null means the service can only be started, never bound.
		return null;

	}
	
	   @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {

	        if(intent != null){
	           Bundle bundle = intent.getExtras();
	 
	            if(bundle != null){
	            	// Extraction runs on the service's own thread, one package at a time, so that the
	            	// main thread stays free.
	            	handler.post(new Runnable() {
	            		public void run() {
			                version = bundle.getString("version");
			                zipURL = bundle.getString("zipURL");

			                Log.e("SDK", "ZipService--------onStartCommand:"+version);

			                // The version is recorded and event "1" sent only when zip() extracted the whole
			                // archive; otherwise event "0" is sent.
			                if (!zip()) {
			                	DordeLiaExtension.context.dispatchStatusEventAsync(DordeLiaEvents.ZIP_PACKAGE, "0");
			                	return;
			                }
	                
			                // For "stage.3" the parts are ["stage","3"], giving
			                // "VERSION-stage3.txt"; for "1.2.0" the first part is "1", so
			                // "VERSION.txt" is used.
			                String[] versionParts = version.split("\\.");
			                if(versionParts[0].equals("stage")){
			                	Func.recordVersion(DordeLiaExtension.context, version, "VERSION-stage"+versionParts[1]+".txt");
			                }else{
			                	Func.recordVersion(DordeLiaExtension.context, version, "VERSION.txt");
			                }
	               
	           
			                DordeLiaExtension.context.dispatchStatusEventAsync(DordeLiaEvents.ZIP_PACKAGE, "1");
	            		}
	            	});
	            }
	        }
			
	 
	        // This returns the default start mode right away, before the posted extraction has
	        // run.
	        return super.onStartCommand(intent, flags, startId);
	    }
	
	private boolean zip() {
		try {
           
		
			ZipFile zipFile = new ZipFile(this.zipURL);
			//获取zip文件
		

			Enumeration<? extends ZipEntry> enu = zipFile.entries();
			//遍历所有zip文件
			while (enu.hasMoreElements()) {

				ZipEntry zipElement = enu.nextElement();
				// Entry names may contain subdirectories, which become subpaths of the files
				// directory.
				String zipFileName = DordeLiaExtension.context.getActivity()
						.getFilesDir()
						+ File.separator
						+ zipElement.getName();

				File tempFile = new File(zipFileName);
				try {
					Log.e("SDK","ZipPackage--"+zipElement.getName() );
					// Skip entries whose path would resolve outside the files directory
					String baseDir = DordeLiaExtension.context.getActivity()
							.getFilesDir().getCanonicalPath() + File.separator;
					// An entry named "../x" resolves to the parent of the files directory, fails
					// this prefix check and is skipped without counting as a failure.
					if (!tempFile.getCanonicalPath().startsWith(baseDir)) {
						continue;
					}
					// A directory entry (its name ends with "/") is created; a file already at that
					// path is deleted first so mkdirs can create it.
					if (zipElement.isDirectory()) {
						if(tempFile.exists()){
							tempFile.delete();
						}
                         tempFile.mkdirs();
					} else {
						byte[] bufs = new byte[2048];
						try (BufferedInputStream bi = new BufferedInputStream(
								zipFile.getInputStream(zipElement));
								FileOutputStream fos = new FileOutputStream(
										tempFile.getAbsolutePath());
								BufferedOutputStream bos = new BufferedOutputStream(
										fos)) {
							int leng;

							// Only the leng bytes actually read are written, and the loop ends
							// when read returns -1 at the end of the entry.
							while ((leng = bi.read(bufs, 0, bufs.length)) != -1) {
								bos.write(bufs, 0, leng);

							}
							bos.flush();
						}

					}

				} catch (Exception e) {
					// A failed entry aborts extraction; the archive is kept
					zipFile.close();
					return false;
				}

			}
			// The archive is closed before it is deleted from zipURL.
			zipFile.close();
			File removeFile =new File(this.zipURL);
			if(removeFile.exists()){
				removeFile.delete();
			}
			return true;
		} catch (Exception e) {
			// This also catches a failure to open the archive itself, such as a missing file, so
			// the caller sends event "0".
			return false;
		}

	}


	@Override
	public void onDestroy() {
		// Quitting the looper drops any extraction tasks still queued.
		handler.getLooper().quit();

		this.stopSelf();
		super.onDestroy();
	}
}
