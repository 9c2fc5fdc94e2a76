/*
 * Answers one AIR query picked by the key string in args[0], testing it against the key constants
 * in turn. The answer comes from an app path, a version file, a Build field, or a helper that
 * reads the display, telephony, connectivity, /proc/meminfo or external storage. Keys
 * have_resource_in_file and stage_version also read args[1]. A GET_DATA event then reports "1" or
 * "0"; an unmatched key returns null but still reports "1". The helpers reach the activity through
 * the static DordeLiaExtension.context, which call sets first.
 */
package com.dordelia.ane.func;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.DordeLiaEvents;
import com.dordelia.ane.DordeLiaExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class GetData implements FREFunction {

	/**
	 * Key strings that call matches with equals, so the caller must pass them with exactly this
	 * spelling and case.
	 */
	public static String CACHE_PATH = "cache_path";
	public static String FILE_PATH = "file_path";
	public static String HAVE_RESOURCE_IN_FILE = "have_resource_in_file";
	public static String CLIENT_VERSION = "client_version";
	public static String DEVICE_ID = "device_id";
	public static String SYSTEM_SOFTWARE = "system_software";
	public static String SYSTEM_HARDWARE = "system_hardware";
	public static String TELECOMOPER = "telecomOper";
	public static String NETWORK = "network";
	public static String SCREENWIDTH = "screenWidth";
	public static String SCREENHIGHT = "screenHight";
	public static String MEMORY = "memory";
	public static String AVAIL_MEMORY = "avail_memory";
	public static String IP = "ip";
	public static String STAGE_VERSION = "stage_version";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Set before any branch runs because the private helpers read the activity from this
		// static, not from the parameter.
		DordeLiaExtension.context = context;
		FREObject result = null;
		try {
			String type = args[0].getAsString();
			Log.e("SDK", "GetData--------call:" + type);
			// cache_path:缓存路径 file_path:文件路径 client_version:客户端版本
			// device_id:设备id system_software:系统软件版本 system_hardware:系统硬件版本
			if (type.equals(CACHE_PATH)) {
				result = FREObject.newObject(DordeLiaExtension.cache_url);
			} else if (type.equals(HAVE_RESOURCE_IN_FILE)) {
				String fileURL = args[1].getAsString();
				// args[1] is a path relative to the files directory; for example "res/a.swf" is
				// checked under filesDir/res/a.swf.
				File file = new File(context.getActivity().getFilesDir()+ File.separator + fileURL);
				result = FREObject.newObject(file.exists());
				Log.e("SDK", "HAVE_RESOURCE_IN_FILE------" + fileURL + ":"+ file.exists());
			} else if (type.equals(FILE_PATH)) {
				// The trailing separator lets the AIR side append a file name directly.
				result = FREObject.newObject(context.getActivity().getFilesDir()+ File.separator);
			} else if (type.equals(CLIENT_VERSION)) {
				// Only the first line is returned, null for an empty file; a missing file throws
				// and the event reports "0".
				File file = new File(context.getActivity().getFilesDir()+ File.separator + "VERSION.txt");
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String version = reader.readLine();
				reader.close();
				result = FREObject.newObject(version);
			} else if (type.equals(DEVICE_ID)) {
				TelephonyManager tm = (TelephonyManager) context
						.getActivity().getSystemService(
								Context.TELEPHONY_SERVICE);
				result = FREObject.newObject(tm.getDeviceId());
			} else if (type.equals(SYSTEM_SOFTWARE)) {
				result = FREObject.newObject(Build.VERSION.RELEASE);
			} else if (type.equals(SYSTEM_HARDWARE)) {
				result = FREObject.newObject(Build.MODEL);
			} else if (type.equals(TELECOMOPER)) {
				result = FREObject.newObject(getTelecomOper());
			} else if (type.equals(NETWORK)) {
				result = FREObject.newObject(getNetWorkType());
			} else if (type.equals(SCREENWIDTH)) {
				result = FREObject.newObject(getScreenWidth());
			} else if (type.equals(SCREENHIGHT)) {
				result = FREObject.newObject(getScreenHeight());
			} else if (type.equals(MEMORY)) {
				result = FREObject.newObject(getMemory());
			} else if (type.equals(AVAIL_MEMORY)) {
				result = FREObject.newObject(getSDAvailableSize());
			} else if (type.equals(STAGE_VERSION)) {
				String stageId = args[1].getAsString();
				String version = "";
				// For example stageId "3" reads VERSION-stage3.txt; a missing file yields ""
				// rather than an error.
				File file = new File(context.getActivity().getFilesDir()+ File.separator + "VERSION-stage"+ stageId + ".txt");
				if(file.exists()){
					BufferedReader reader = new BufferedReader(new FileReader(file));
					version = reader.readLine();
					reader.close();
				}
				result = FREObject.newObject(version);
			}
		} catch (Exception e) {
			// Returns whatever result held when the exception was thrown, null if it came before
			// the branch assigned it.
			context.dispatchStatusEventAsync(DordeLiaEvents.GET_DATA, "0");
			return result;
		}

		// Event "1" when the query did not throw, "0" when it did.
		context.dispatchStatusEventAsync(DordeLiaEvents.GET_DATA, "1");
		return result;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		DordeLiaExtension.context.getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		DordeLiaExtension.context.getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	// 获取可运运营商
	private String getTelecomOper() {
		final String CHINA_MOBILE = "中国移动";
		final String CHINA_UNICOM = "中国联通";
		final String CHINA_TELECOM = "中国电信";
		String ProvidersName = null;
		TelephonyManager telephonyManager = (TelephonyManager) DordeLiaExtension.context
				.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Matches fixed subscriber-ID prefixes; two prefixes give the first name, and an ID
		// matching none leaves the result null.
		String IMSI = telephonyManager.getSubscriberId();
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			// 中国移动
			ProvidersName = CHINA_MOBILE;
		else if (IMSI.startsWith("46001"))
			// 中国联通
			ProvidersName = CHINA_UNICOM;
		else if (IMSI.startsWith("46003"))
			// 中国电信
			ProvidersName = CHINA_TELECOM;
		return ProvidersName;
	}

	/**
	 * Returns total RAM in kB parsed from the first line of /proc/meminfo, which the kernel writes
	 * as the MemTotal line.
	 */
	public int getMemory() {
		String path = "/proc/meminfo";
		String firstLine = null;
		int totalRam = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line = br.readLine();
			if (line != null) {
				firstLine = line;
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For "MemTotal:  2048000 kB" the text between ':' and the first 'k' (the one in "kB",
		// since "MemTotal" has none) trims to "2048000".
		int beginIndex = firstLine.indexOf(':');
		int endIndex = firstLine.indexOf('k');
		totalRam = Integer.parseInt(firstLine.substring(beginIndex + 1,
				endIndex).trim());

		return totalRam;
	}

	/**
	 * Free bytes on external storage as block size times available blocks, e.g. 4096 × 1000 =
	 * 4096000; both factors are long, so the product is not limited to int range.
	 */
	private long getSDAvailableSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}

	/**
	 * Returns "WIFI", "3g" or "2g" for mobile without a default proxy host, "wap" for mobile with
	 * one, and "unknow" otherwise. That covers no active network, a disconnected one, and any
	 * connected type other than WIFI or MOBILE, which keeps the initial value.
	 */
	private String getNetWorkType() {
		ConnectivityManager manager = (ConnectivityManager) DordeLiaExtension.context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		String mNetWorkType = "unknow";
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = "WIFI";
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();
				if(TextUtils.isEmpty(proxyHost))
				{
					if(isFastMobileNetwork(DordeLiaExtension.context.getActivity()))
					{
						mNetWorkType = "3g";
					}else
					{
						mNetWorkType = "2g";
					}
				}
				else
				{
				   mNetWorkType = "wap";
				}
			}			
		} else {
			mNetWorkType = "unknow";
		}
		return mNetWorkType;
	}
	
	/**
	 * Treats the listed EVDO, HSPA-family and UMTS radio types as fast and 1xRTT, CDMA, EDGE and
	 * GPRS as slow; any type not listed, LTE among them, returns false through the default case.
	 */
	private boolean isFastMobileNetwork(Context context) {
		boolean isFastNetWork = false;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			isFastNetWork = false; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			isFastNetWork = false; // ~ 14-64 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			isFastNetWork = false; // ~ 50-100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			isFastNetWork = true; // ~ 400-1000 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			isFastNetWork = true; // ~ 600-1400 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			isFastNetWork = false; // ~ 100 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			isFastNetWork = true; // ~ 2-14 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			isFastNetWork = true; // ~ 700-1700 kbps
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			isFastNetWork = true; // ~ 1-23 Mbps
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			isFastNetWork = true; // ~ 400-7000 kbps
			break;
		default:
			return false;
		}
		return isFastNetWork;
	}

}
