package com.dordelia.ane.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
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

	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;

	}
	
	   @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {

	        // A sticky restart can deliver a null intent, so intent and extras are checked.
	        if(intent != null){
	           Bundle bundle = intent.getExtras();
	 
	            if(bundle != null){
	                this.version = bundle.getString("version");
	                this.zipURL = bundle.getString("zipURL");

	                Log.e("SDK", "ZipService--------onStartCommand:"+this.version);

	                // zip() returns nothing, so the version is recorded and event "1" sent
	                // whatever the extraction outcome.
	                zip();
	                
	                // A version such as "stage.3" selects "VERSION-stage3.txt"; any other first
	                // part writes "VERSION.txt".
	                String[] videoIfoStrings = this.version.split("\\.");
	                if(videoIfoStrings[0].equals("stage")){
	                	Func.recordVersion(DordeLiaExtension.context, this.version, "VERSION-stage"+videoIfoStrings[1]+".txt");
	                }else{
	                	Func.recordVersion(DordeLiaExtension.context, this.version, "VERSION.txt");
	                }
	               
	           
	                DordeLiaExtension.context.dispatchStatusEventAsync(DordeLiaEvents.ZIP_PACKAGE, "1");
	           
	            }
	        }
			
	 
	        return super.onStartCommand(intent, flags, startId);
	    }
	
	private void zip() {
		try {
           
		
			ZipFile zipFile = new ZipFile(this.zipURL);
			//获取zip文件
		

			Enumeration enu = zipFile.entries();
			//遍历所有zip文件
			while (enu.hasMoreElements()) {

				ZipEntry zipElement = (ZipEntry) enu.nextElement();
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
					// The base path ends with a separator so that a sibling folder such as
					// "filesX" fails the prefix test; names like "../x" resolve outside and are
					// skipped.
					if (!tempFile.getCanonicalPath().startsWith(baseDir)) {
						continue;
					}
					// An entry name with no dot anywhere is treated as a directory; a file already
					// at that path is deleted first so mkdirs can create it.
					if (zipElement.getName().lastIndexOf(".")== -1 ) {
						if(tempFile.exists()){
							tempFile.delete();
						}
                         tempFile.mkdirs();
					} else {
						byte[] bufs = new byte[2048];
						BufferedInputStream bi = new BufferedInputStream(
								zipFile.getInputStream(zipElement));
						FileOutputStream fos = new FileOutputStream(
								tempFile.getAbsolutePath());
						BufferedOutputStream bos = new BufferedOutputStream(
								fos);
						int leng;

						while ((leng = bi.read(bufs, 0, bufs.length)) != -1) {
							bos.write(bufs, 0, leng);

						}
						bos.flush();
						bos.close();
						fos.close();
						bi.close();

					}

				} catch (Exception e) {
					// A failed entry aborts extraction; the archive is kept
					return;
				}

			}
			// Reached only when no entry threw; the archive is then deleted.
			zipFile.close();
			File removeFile =new File(this.zipURL);
			if(removeFile.exists()){
				removeFile.delete();
			}
		
		} catch (Exception e) {

		}

	}


	@Override
	public void onDestroy() {

		this.stopSelf();
		super.onDestroy();
	}
}
