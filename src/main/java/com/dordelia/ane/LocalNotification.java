/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires. startAlarm
 * builds a broadcast aimed back at this receiver that carries a title, a label and an id, and
 * stores its PendingIntent in the static listNums map under that id. onReceive turns that
 * broadcast into a notification posted under the same id. clearNotification cancels all of the
 * app's notifications and every alarm recorded in listNums, then empties the map.
 */
package com.dordelia.ane;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalNotification extends BroadcastReceiver {
	//消息列表
	static public Map<Integer,PendingIntent> listNums = new HashMap<Integer,PendingIntent>();
	
	/**
	 * 启动定时任务
	 * @param title
	 * @param label
	 * @param time
	 * @param interval
	 * @param listNum
	 * @param repeat
	 */
	public static void startAlarm(String title,String label,long time,long interval,int listNum,boolean repeat){
		// Needs DordeLiaExtension.context to be set first, or this throws.
		final Activity act = DordeLiaExtension.context.getActivity();
		AlarmManager am = (AlarmManager) act.getSystemService(Activity.ALARM_SERVICE); 
		
		//安卓应用启动后，再次点击启动图标时，不会清除消息列表数据。这里加个判断是否已经发送了同一个消息号
		if(listNums.containsKey(listNum)){
			// Cancels any alarm already stored under this id before scheduling again, so a reused
			// id leaves only the new alarm.
			PendingIntent pitemp = listNums.get(listNum);
			
			if(pitemp!=null){
				am.cancel(pitemp);
			}
		}
		
		//创建一个Intent数据
		Intent toReceiver = new Intent(act,LocalNotification.class);  
		
		//放置该Notification的内容
		toReceiver.putExtra("title", title);
		toReceiver.putExtra("label", label);
		// listNum is both the request code of the broadcast below and, in onReceive, the
		// notification id.
		toReceiver.putExtra("listNum", listNum);
		
		
		
		//PendingIntent.FLAG_UPDATE_CURRENT：同一消息号已存在时更新其数据
		PendingIntent pi = PendingIntent.getBroadcast(act,listNum, toReceiver, PendingIntent.FLAG_UPDATE_CURRENT); 
		
		long systemTime = System.currentTimeMillis();
		Log.e("SDK", "startAlarm--------call:" + time+"="+systemTime);
		
		// time is an absolute wall-clock time in milliseconds, compared against the current system
		// time.
		long startTime = 0;
		
		//如果当前时间已经超过了要执行的时间，那么就加24小时
		if(systemTime < time)
		{
			startTime = time;
		}
		else
		{
			// A time equal to now also lands here and moves a full day ahead, e.g. now - 1000
			// becomes now + 86399000.
			startTime = time+AlarmManager.INTERVAL_DAY;
		}
		
		
		//单次
		if(repeat == false){
			am.set(AlarmManager.RTC_WAKEUP, startTime, pi); 			
		}else{
			// interval is the gap in milliseconds between repeats after startTime, and it is read
			// only on this branch.
			am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pi);
		}
		
		//添加消息
		listNums.put(listNum, pi);

	}
	
	/**
	 * 清除所有的安卓通知
	 */
	public static void clearNotification(Context context){
		// cancelAll removes every notification this app has posted, not only the ones tied to ids
		// in listNums.
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		//取消Notification
		mNM.cancelAll();
		
		//清除定时器
		AlarmManager am = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
		// Only alarms whose PendingIntent is recorded in listNums can be cancelled here.
		Iterator<Map.Entry<Integer,PendingIntent>> iter = listNums.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry<Integer,PendingIntent> entry = iter.next(); 
			PendingIntent pitemp = entry.getValue(); 
			
			if(pitemp!=null){
				am.cancel(pitemp);
			}
		}
		
		//清楚内存
		listNums.clear();
	}
	
	
	//推送广播回调
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		
		int appIconResId = 0;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		// If the package info can't be read, the broadcast ends without showing anything.
		try {
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return;			
		} 
		appIconResId = applicationInfo.icon;
		
		// Tapping the notification opens the app's launch activity. NEW_TASK is needed because the
		// activity starts from a receiver context, and SINGLE_TOP reuses the activity already on
		// top.
		Intent gameIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName());
		gameIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		gameIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		
		
		
		// The cast relies on the listNum extra that startAlarm always puts into the intent.
		int id = (Integer)bundle.get("listNum");
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, gameIntent, 0); 
		Log.e("SDK", "startAlarm----onReceive----call:" + id+ "&title=" + bundle.get("title") + "&label=" + bundle.get("label"));
		
		Notification notification = new Notification(appIconResId,(String)bundle.get("title"),System.currentTimeMillis());
		notification.setLatestEventInfo(context, (String)bundle.get("title"), (String)bundle.get("label"), contentIntent);
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;	
		
		//启动这个Notification
		mNM.notify(id, notification);
		
		
		
	}
}
