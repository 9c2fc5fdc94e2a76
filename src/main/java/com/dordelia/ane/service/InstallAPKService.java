/*
 * Reads a version and a file path from the start intent's extras, logs the version, and hands the
 * file to the system installer as an ACTION_VIEW activity with the package-archive MIME type.
 */
package com.dordelia.ane.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class InstallAPKService extends Service {
	private String url;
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
				this.url = bundle.getString("url");

				Log.e("SDK", "InstallAPKService--------onStartCommand:"+this.version);

				// 交给系统安装器
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(this.url)), "application/vnd.android.package-archive");
				// A service has no task of its own, so Android requires this flag to start an
				// activity from it.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
