package air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The example program: it does the Adobe AIR runtime's part for both extensions, under Robolectric
 * with the project's manifest. Files named on the command line are first copied into the cache
 * folder, where the game's download would leave them. Each line of standard input is one call,
 * KEY&lt;TAB&gt;arg&lt;TAB&gt;arg...; the line ALARMS lets time pass so that each scheduled alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	public static void main(String[] args) {
		// The sandbox has its own class loader, so the arguments travel as a system property.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("airhost.files", String.join(File.pathSeparator, args));
		Result result = JUnitCore.runClasses(AirHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final List<FREContext> contexts = new ArrayList<FREContext>();

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// Android grants a target 22 app's permissions at install.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Activity activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// The device is on Wi-Fi; Robolectric's own network has no type name, which a device always gives.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

		for (String name : System.getProperty("airhost.files", "").split(File.pathSeparator)) {
			if (!name.isEmpty()) {
				File cache = new File(com.dordelia.ane.DordeLiaExtension.cache_url);
				cache.mkdirs();
				Files.copy(new File(name).toPath(), new File(cache, new File(name).getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}

		FREExtension[] extensions = { new com.dordelia.ane.DordeLiaExtension(), new com.tallavex.ane.DordeLiaExtension() };
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		Map<String, FREContext> owners = new HashMap<String, FREContext>();
		for (FREExtension extension : extensions) {
			extension.initialize();
			FREContext context = extension.createContext("");
			context.setActivity(activity);
			contexts.add(context);
			for (Map.Entry<String, FREFunction> entry : context.getFunctions().entrySet()) {
				functions.put(entry.getKey(), entry.getValue());
				owners.put(entry.getKey(), context);
			}
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.split("\t", -1);
			if (line.trim().isEmpty()) {
				continue;
			} else if (parts[0].equals("ALARMS")) {
				fireAlarms(app);
			} else if (!functions.containsKey(parts[0])) {
				System.out.println("no function " + parts[0]);
			} else {
				FREObject[] args = new FREObject[parts.length - 1];
				for (int i = 1; i < parts.length; i++) {
					args[i - 1] = FREObject.newObject(parts[i]);
				}
				System.out.println("return " + functions.get(parts[0]).call(owners.get(parts[0]), args));
				printEvents();
				runServices(shadowOf(app));
			}
		}

		for (int i = 0; i < extensions.length; i++) {
			contexts.get(i).dispose();
			extensions[i].dispose();
		}
	}

	private void printEvents() {
		for (FREContext context : contexts) {
			for (String[] event : context.getStatusEvents()) {
				System.out.println("event " + event[0] + " " + event[1]);
			}
			context.getStatusEvents().clear();
		}
	}

	/** Android's part: the services that a call started run to the end, and the activities started are shown. */
	private void runServices(ShadowApplication app) throws Exception {
		for (Intent intent; (intent = app.getNextStartedService()) != null;) {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
			// The game waits for the work that a service hands to its own thread.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) {
					shadowOf(looper).idle();
				}
			}
			printEvents();
		}
		for (Intent intent; (intent = app.getNextStartedActivity()) != null;) {
			System.out.println("activity " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
		}
	}

	/** Time passes: each scheduled alarm fires, and the notifications posted are shown. */
	private void fireAlarms(Application app) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : manager.getActiveNotifications()) {
			System.out.println("notification " + posted.getId() + " " + posted.getNotification().extras.getString(Notification.EXTRA_TITLE)
					+ " " + posted.getNotification().extras.getString(Notification.EXTRA_TEXT));
		}
	}
}
