/*
 * A set of static helpers with no shared state: a version file that only moves forward, recursive
 * file deletion, a check for a running service, string join and split, number parsing and
 * truncation, and reads of application meta-data. The meta-data getters go through
 * getApplicationInfo and return null or 0 when anything fails, so a caller can't tell a missing
 * key from a failure.
 */
package com.tallavex.ane.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Func {

	
	/**
	 * 记录版本号
	 * @param context
	 * @param version
	 */
	public static void recordVersion(FREContext context, String version, String txt)
	{
		// Versions are compared as dotted numbers, on the first three parts only. With 1.2.9
		// stored, a new 1.3.0 breaks out at the second part and is written, while 1.2.8 returns
		// without writing. Equal versions fall through and are rewritten.
		try
		{
		Log.e("SDK", "recordVersion - version:"+version);
		
		// The file sits in the app's private files directory, under the name given by txt.
		File file = new File(context.getActivity().getFilesDir()+File.separator+txt);
		if(file.exists()){
	    	BufferedReader reader = new BufferedReader( new FileReader(file));
	        String now_version = reader.readLine();
	   	 	reader.close();
	   	 	Log.e("SDK", "recordVersion - now_version:"+now_version);
	   	 	
	   	 	String[] now_version_split = now_version.split("\\.");
	   	 	String[] new_version_split = version.split("\\.");
	   	 	
	   	 	// Each side needs at least three numeric parts. A parse error, an index error or an
	   	 	// empty file is caught below, and nothing is written.
	   	 	for (int iLoop = 0; iLoop < 3; ++iLoop)
	   	 	{
	   	 		if(Integer.parseInt(new_version_split[iLoop]) > Integer.parseInt(now_version_split[iLoop]))
	   	 		{
	   	 			break;
	   	 		}
	   	 		else if(Integer.parseInt(new_version_split[iLoop]) < Integer.parseInt(now_version_split[iLoop]))
	   	 		{
	   	 			return;
	   	 		}
	   	 	}
		}
		
		// Opening the stream replaces any earlier content. The file ends up holding only the UTF-8
		// bytes of the version with no newline, which readLine reads back whole.
		ByteBuffer sendBuffer = ByteBuffer.wrap(version.getBytes("UTF-8"));
		FileOutputStream out = new FileOutputStream(file);
		out.write(sendBuffer.array());
		out.close();
		}
		catch(Exception e)
		{
        	e.printStackTrace();
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static void delete(File file) {
		 
   	 // Deletes depth first, removing children before their directory, because File.delete does not
   	 // remove a non-empty directory. Failed deletes are not reported.
   	 if (file.exists()) {

            if (file.isFile()) {

               file.delete();

            } else if (file.isDirectory()) {

               File files[] = file.listFiles();

               // listFiles returns null when a directory can't be listed, and the directory delete
               // is still tried in that case.
               if(files==null || files.length == 0){
                  file.delete();
                  return ;
               }

               for (int i = 0; i < files.length; i++) {

                   delete(files[i]);

               }

               file.delete();

            }

    } 
 }
	 
	/**
	 * 检测服务是否启动
	 */
	public static boolean isServiceRunning(Context ctx, String classname) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches the exact fully qualified class name, and the first match ends the loop.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		
		boolean isRun = false;
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); ++i) {
				if (serviceList.get(i).service.getClassName().equals(classname)) {
					isRun = true;
					break;
				}
			}
		} else {
			isRun = false;
		}
		
		return isRun;
	}
	
	
	   
	  /**implode(数组转字符串)
	   * @param separator 分割符
	   * @param arr 需要转换的数组
	   * @return 转换后的字符串
	   */
	  public static String implode(String separator,String[] arr){
	      StringBuffer str = new StringBuffer();
	      boolean joined = false;
	      for (int i = 0; i < arr.length; i++)
	      {
	    	  // Null entries are skipped, and the separator goes only between the entries joined.
	    	  if(arr[i] != null)
	    	  {
				   if(joined){
					   str.append(separator);
				   }
				  str.append(arr[i].toString());
				  joined = true;
	    	  }
			   
	      }
	      return str.toString();
	  }

	  /**explode(字符串转数组)
	   * @param separator 分割符(正则)
	   * @param str 需要转换的字符串
	   * @return 转换后的数组，空项保留
	   */
	  public static String[] explode(String separator,String str){
	      // A limit of -1 keeps trailing empty strings, e.g. explode(",", "a,,b,") gives a, empty,
	      // b, empty. The separator is a regex, so a literal dot must be passed as "\\.".
	      return str.split(separator, -1);
	  }
	 
	
	
	  /**验证小数
	  * @param str
	  * @return
	  */
	 public static boolean isDecimal(String str){
	  if (str == null || "".equals(str))
	   return false;
	  // Accepts digits with at most one dot anywhere in them, so "12." and ".5" both match, while
	  // signs and exponents do not.
	  Pattern pattern = Pattern.compile("[0-9]*(\\.?)[0-9]*");
	  return pattern.matcher(str).matches();
	 }
  
	 public static Object getObjectFromApplicationMetaData(Activity act, String infoName)
		{
			Object obj = null;
			
			try
			{
				ApplicationInfo infos = getApplicationInfo(act);
				// metaData is null when the app declares none. The resulting exception is
				// swallowed and null is returned.
				obj = infos.metaData.get(infoName);
			} catch (Exception e)
			{
				
			}
			
			return obj;
		}
	 
	public static int getIntFromApplicationMetaData(Activity act, String infoName)
	{
		int value = 0;
		
		try
		{
			ApplicationInfo infos = getApplicationInfo(act);
			// Bundle.getInt gives 0 for a missing key or a value that isn't an int, and any
			// failure also leaves 0.
			value = infos.metaData.getInt(infoName);
		} catch (Exception e)
		{
			
		}
		
		return value;
		
		
	}
	
	public static String getStringFromApplicationMetaData(Activity act, String infoName)
	{
		String value = null;
		
		try
		{
			ApplicationInfo infos = getApplicationInfo(act);
			// getString gives null for a missing key or a value that isn't a string, e.g. a number
			// typed into the manifest.
			value = infos.metaData.getString(infoName);
		} catch (Exception e)
		{
			
		}
		
		return value;
		
		
	}
	
	 /**
     * 根据当前Activity获取其ActivityInfo
     * 
     * @param activity
     * @return
     */
    public static ActivityInfo getActivityInfo(Activity activity) {
        ActivityInfo actInfo = null;
        try {
        	PackageManager packageManager = activity.getPackageManager();
        	ComponentName cn = activity.getComponentName();
            // Reads this activity's own manifest entry together with its meta-data, and returns
            // null if the lookup fails.
            actInfo = packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return actInfo;
    }
    
    /**
     * 获取游戏ApplicationInfo
     * 
     * @param activity
     */
    public static ApplicationInfo getApplicationInfo(Activity activity) {
        ApplicationInfo appInfo = null;
        try {
        	PackageManager packageManager = activity.getPackageManager();
        	String packageName = activity.getPackageName();
            // GET_META_DATA is required, because without it the metaData bundle used by the
            // getters above would not be filled in.
            appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }

	 
	 /**String转Int
	  * @param s
	  * @return
	  */
	 public static int string2Int(String s){
	   // Throws NumberFormatException on null, on a sign-free string that isn't a number, or on a
	   // value out of int range, and applies no default.
	   return Integer.parseInt(s);	 
	 }
	 
	 /**Int转String
	  * @param i
	  * @return
	  */
	 public static String int2String(int i){
	   return String.valueOf(i);
	 }

	 /**是否是整型
	  * @param input
	  * @return
	  */
	 public static boolean isInteger(String input){
	    
	     if(null == input){
	    	 return false;
	     }
	     // Only runs of unsigned digits match, so "-5" and "" return false, and a long digit run
	     // can still overflow string2Int.
	     Matcher mer = Pattern.compile("[0-9]+").matcher(input);
	     return mer.matches();
	 }
	 
	 /**String转float
	  * @param s
	  * @return
	  */
	 public static float string2Float(String s){
	     return Float.parseFloat(s);
	 }
	 
	 
	 /**String转float,保留某位
	  * @param s
	  * @return
	  */
	 public static float string2Float(String s,int position){
	     // Truncates toward zero rather than rounding: "3.14159" with position 2 scales to about
	     // 314.159, is cast to 314, then divided back to 3.14.
	     float base=(float) Math.pow(10,position);
	     float res=string2Float(s)*base;
	     return (int)res/base;
	 }
	 
	 /**Double转float
	  * @param n
	  * @return
	  */
	 public static float double2float(Double n){
	     return n.floatValue();
	 }
	 
	/**Double转float,保留某位
	 * @param n
	 * @return
	 */
	public static float double2float(Double n,int position){
	 float res=double2float(n);
	 // Truncates through int in the same way: 2.718 with position 1 becomes 27 and then 2.7.
	 // Scaled values beyond the int range are clamped by the cast.
	 int  base=(int)(res*Math.pow(10,position));
	 return (float) (base/Math.pow(10,position));
	}
}
