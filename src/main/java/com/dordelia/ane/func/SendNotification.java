/*
 * Handles notification requests from AIR: args[0] picks the action, "startAlarm" or
 * "clearNotification", and args[1] carries its data. Each call first registers a fresh
 * LocalNotification receiver under its action string, then schedules alarms or clears
 * notifications. A SEND_NOTIFICATION event reports "1" on success, or "0" when parsing or
 * scheduling throws.
 */
package com.dordelia.ane.func;

import android.content.IntentFilter;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dordelia.ane.LocalNotification;
import com.dordelia.ane.DordeLiaEvents;
import com.dordelia.ane.DordeLiaExtension;
import com.tallavex.ane.tool.Func;

public class SendNotification implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DordeLiaExtension.context = context;
		Log.e("SDK", "SendNotification--------call");
		FREObject result = null;
		try {
			String type = args[0].getAsString();
			String message = args[1].getAsString();
			// A new receiver is registered on every call, whatever the type; it is handed on so that
			// DordeLiaExtension.dispose unregisters it.
			DordeLiaExtension.receiver = new LocalNotification();
			context.getActivity().registerReceiver(DordeLiaExtension.receiver, new IntentFilter("com.dordelia.ane.LocalNotification"));
			// Message fields split on '|': arr[2] lists times in seconds and arr[3] a second value
			// in seconds, both scaled by 1000. The id is arr[4] with the index appended as text,
			// so "a|b|60,120|3600|5|true" schedules ids 50 and 51 at 60000 and 120000 ms.
			if (type.equals("startAlarm")) {
				String[] arr = Func.explode("\\|", message);
				String[] times = Func.explode(",", arr[2]);
				for (int i = 0; i < times.length; i++) {
					String time = times[i];
					// Empty entries, such as one left by a trailing comma, are skipped, but the
					// index still advances, so later ids keep their position.
					if(!time.equals(""))
					   LocalNotification.startAlarm(arr[0], arr[1],Long.valueOf(time) * 1000L, Long.valueOf(arr[3]) * 1000L, Integer.valueOf(arr[4] + i), Boolean.valueOf(arr[5]));
				}
			}else if(type.equals("clearNotification")){
				LocalNotification.clearNotification(DordeLiaExtension.context.getActivity().getBaseContext());
			}
		} catch (Exception e) {
			context.dispatchStatusEventAsync(DordeLiaEvents.SEND_NOTIFICATION, "0");
			return result;
		}
		context.dispatchStatusEventAsync(DordeLiaEvents.SEND_NOTIFICATION, "1");
		return result;
	}

}
