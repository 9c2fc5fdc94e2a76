/*
 * Robolectric tests of the first extension's context. Each test builds the extension, one context
 * and an AppEntry activity, calls the registered functions by key with string arguments, and
 * checks the return value, the newest status event and the effects on files, services, alarms,
 * notifications and logs. Started services are built by hand from the intent the call queued.
 * Their non-main loopers are paused and then idled, so a test decides when queued work runs.
 * Static state on the extension and LocalNotification is reset after each test so one run does not
 * leak into the next.
 */
package com.dordelia.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dordelia.ane.service.InstallAPKService;
import com.dordelia.ane.service.ZipService;
import com.tallavex.ane.tool.Func;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DordeLiaContextTest {

	private DordeLiaExtension extension;
	private FREContext context;
	private Activity activity;
	private File files;

	@Before
	public void setUp() {
		extension = new DordeLiaExtension();
		extension.initialize();
		context = extension.createContext("");
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		// The activity must be set before any call, because the functions reach files, system
		// services and the application through the context.
		context.setActivity(activity);
		files = activity.getFilesDir();
		// Tests write archives and files into the cache folder, so it has to exist first.
		new File(DordeLiaExtension.cache_url).mkdirs();
	}

	@After
	public void tearDown() {
		// This list is static and clearNotification is expected to empty it; clearing it here
		// keeps one test's entries out of the next.
		LocalNotification.listNums.clear();
		// The receiver is a static that a notification call registers; dispose runs only when it
		// is set, so it stays registered in no later test.
		if (DordeLiaExtension.receiver != null) {
			extension.dispose();
		}
	}

	/**
	 * Wraps each string as an FREObject and invokes the function under that key with this context,
	 * as the host does; a key with no function fails with a NullPointerException from the map
	 * lookup.
	 */
	private FREObject call(String key, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(key).call(context, objects);
	}

	private String getData(String... args) {
		// String.valueOf turns a null return into the text "null", which the unknown-query check
		// compares against.
		return String.valueOf(call(DordeLiaContext.GET_DATA, args));
	}

	private String lastEvent() {
		// Gives the newest event as "code level"; with no events yet, index -1 throws.
		List<String[]> events = context.getStatusEvents();
		String[] event = events.get(events.size() - 1);
		return event[0] + " " + event[1];
	}

	private void write(File file, String text) throws Exception {
		// Parent folders are created so nested names such as swf/main.swf can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void getDataPaths() throws Exception {
		String path = getData("cache_path");
		assertTrue(path, path.endsWith("/flowers/"));
		assertEquals(DordeLiaExtension.cache_url, path);
		// file_path ends with a separator, so a resource name is joined straight onto it.
		assertEquals(files + File.separator, getData("file_path"));
		write(new File(files, "swf/main.swf"), "swf");
		assertEquals("true", getData("have_resource_in_file", "swf/main.swf"));
		assertEquals("false", getData("have_resource_in_file", "swf/none.swf"));
	}

	@Test
	public void getDataVersions() throws Exception {
		// Only the first line is returned: "1.0.2\nnext" gives "1.0.2".
		write(new File(files, "VERSION.txt"), "1.0.2\nnext");
		assertEquals("1.0.2", getData("client_version"));
		write(new File(files, "VERSION-stage3.txt"), "stage.3");
		assertEquals("stage.3", getData("stage_version", "3"));
		// A stage with no VERSION-stage file answers the empty string, not null.
		assertEquals("", getData("stage_version", "4"));
	}

	@Test
	public void getDataDeviceAndSizes() throws Exception {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", getData("device_id"));
		assertEquals(Build.VERSION.RELEASE, getData("system_software"));
		assertEquals(Build.MODEL, getData("system_hardware"));
		// 320 and 470 are the width and height that Robolectric's default display gives.
		assertEquals("320", getData("screenWidth"));
		assertEquals("470", getData("screenHight"));
		// The answer must equal the digits of the host's first /proc/meminfo line, so the test
		// reads that line too; for example "MemTotal: 16318412 kB" gives "16318412".
		String memTotal = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0).replaceAll("[^0-9]", "");
		assertEquals(memTotal, getData("memory"));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1000);
		// registerStats takes 2000 blocks, 1500 free and 1000 available; the expected text is
		// block size times the available 1000, as a double, so a 4096 block size gives
		// "4096000.0".
		assertEquals(String.valueOf(ShadowStatFs.BLOCK_SIZE * 1000.0), getData("avail_memory"));
		// Events are cleared so that lastEvent sees only the event of the unknown query, which
		// returns null yet reports code 1.
		context.getStatusEvents().clear();
		assertEquals("null", getData("no_such_query"));
		assertEquals("GetData 1", lastEvent());
	}

	private void network(String typeName, int networkType) {
		NetworkInfo info = null;
		// A null typeName leaves no active network. Otherwise the info is always TYPE_MOBILE, and
		// only mTypeName, set by reflection, differs; since "WIFI" is still answered, the
		// extension goes by this name.
		if (typeName != null) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
					NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(networkType);
	}

	@Test
	public void getDataTelecomOperAndNetwork() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator follows the first five digits of the subscriber ID: 46000 and 46002 give
		// the same name, 46001 and 46003 each give another.
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("中国移动", getData("telecomOper"));
		shadowOf(tm).setSubscriberId("460021234567890");
		assertEquals("中国移动", getData("telecomOper"));
		shadowOf(tm).setSubscriberId("460011234567890");
		assertEquals("中国联通", getData("telecomOper"));
		shadowOf(tm).setSubscriberId("460031234567890");
		assertEquals("中国电信", getData("telecomOper"));

		network("WIFI", TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals("WIFI", getData("network"));
		// On a mobile network the telephony type picks the class: HSDPA answers "3g" and EDGE
		// answers "2g".
		network("MOBILE", TelephonyManager.NETWORK_TYPE_HSDPA);
		assertEquals("3g", getData("network"));
		network("MOBILE", TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2g", getData("network"));
		// With this proxy host set, the mobile network above answers "wap"; the finally clears it
		// so that later checks and tests see no proxy.
		System.setProperty("http.proxyHost", "10.0.0.172");
		try {
			assertEquals("wap", getData("network"));
		} finally {
			System.clearProperty("http.proxyHost");
		}
		network(null, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals("unknow", getData("network"));
	}

	@Test
	public void gameStartKeepsTheNewerVersionAndEmptiesTheCache() throws Exception {
		// VERSION.txt holds 1.2.0 while the game passes 1.1.9, so both the returned array and the
		// event carry the newer 1.2.0; the same call empties the cache folder.
		write(new File(files, "VERSION.txt"), "1.2.0");
		write(new File(DordeLiaExtension.cache_url, "old.zip"), "zip");
		assertEquals("[1.2.0]", call(DordeLiaContext.GAME_START, "1.1.9").toString());
		assertEquals("GameStart version=1.2.0", lastEvent());
		assertFalse(new File(DordeLiaExtension.cache_url, "old.zip").exists());
		// When the passed version is the newer one, 1.3.0, it is returned instead.
		assertEquals("[1.3.0]", call(DordeLiaContext.GAME_START, "1.3.0").toString());
	}

	private void zip(String name, String... entries) throws Exception {
		// Entries ending in "/" are folders with no data; every other entry holds its own name as
		// text, so reading a file back shows which entry it came from.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(DordeLiaExtension.cache_url, name)));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
			if (!entry.endsWith("/")) {
				out.write(entry.getBytes(StandardCharsets.UTF_8));
			}
			out.closeEntry();
		}
		out.close();
	}

	/** Starts the service that the last call asked for; the work it hands to its own thread waits. */
	private void startService(Class<? extends android.app.Service> service) {
		// Takes the oldest service intent the calls queued and checks that it names the expected
		// class.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		ServiceController<? extends android.app.Service> controller = Robolectric.buildService(service, intent).create();
		// Pausing comes after create and before startCommand, so the loopers made while creating
		// are caught and the work the command posts to them waits; the main looper is left
		// running.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				ShadowLooper.pauseLooper(looper);
			}
		}
		controller.startCommand(0, 1);
	}

	private void runServiceThreads() {
		// Runs everything queued on each non-main looper, then unpauses it so later posts run at
		// once.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				shadowOf(looper).idle();
				ShadowLooper.unPauseLooper(looper);
			}
		}
	}

	private void runStartedService(Class<? extends android.app.Service> service) {
		startService(service);
		runServiceThreads();
	}

	@Test
	public void zipPackageExtractsIntoFilesAndRecordsTheVersion() throws Exception {
		// The archive mixes folders, nested files, a top-level file and one entry whose path
		// climbs out with "../"; that entry must not be written beside the files folder.
		zip("pkg.zip", "swf/", "swf/main.swf", "../outside.txt", "v1.2/", "v1.2/a.swf", "LICENSE");
		// ZipPackage returns null at once; the extraction is done by ZipService, started from the
		// intent the call queued.
		assertNull(call(DordeLiaContext.ZIP_PACKAGE, "pkg.zip", "1.0.2"));
		runStartedService(ZipService.class);
		assertEquals("swf/main.swf", read(new File(files, "swf/main.swf")));
		assertEquals("v1.2/a.swf", read(new File(files, "v1.2/a.swf")));
		assertEquals("LICENSE", read(new File(files, "LICENSE")));
		assertFalse(new File(files.getParentFile(), "outside.txt").exists());
		// The archive is deleted once it has been extracted.
		assertFalse(new File(DordeLiaExtension.cache_url, "pkg.zip").exists());
		assertEquals("1.0.2", read(new File(files, "VERSION.txt")));
		assertEquals("ZipPackage 1", lastEvent());

		zip("stage.zip", "stage3/", "stage3/map.xml");
		// A stage version such as "stage.3" is recorded in its own VERSION-stage3.txt and leaves
		// VERSION.txt at 1.0.2.
		call(DordeLiaContext.ZIP_PACKAGE, "stage.zip", "stage.3");
		startService(ZipService.class);
		// The main thread is back before the service's own thread has extracted anything.
		assertFalse(new File(files, "stage3/map.xml").exists());
		runServiceThreads();
		assertTrue(new File(files, "stage3/map.xml").exists());
		assertEquals("stage.3", read(new File(files, "VERSION-stage3.txt")));
		assertEquals("1.0.2", read(new File(files, "VERSION.txt")));

		// An archive that is not there reports code 0 and leaves the recorded version untouched.
		call(DordeLiaContext.ZIP_PACKAGE, "missing.zip", "2.0.0");
		runStartedService(ZipService.class);
		assertEquals("ZipPackage 0", lastEvent());
		assertEquals("1.0.2", read(new File(files, "VERSION.txt")));
	}

	@Test
	public void installApkHandsTheApkToTheInstaller() {
		// The name is relative to the cache folder; the event comes from the call itself, before
		// the service has run.
		call(DordeLiaContext.INSTALLAPK, "game.apk", "2");
		assertEquals("InstallAPK 1", lastEvent());
		runStartedService(InstallAPKService.class);
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer gets the cache folder joined with the name, as a file URI.
		assertEquals(new File(DordeLiaExtension.cache_url + "game.apk").getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startAlarmSetsOneAlarmPerTime() {
		// Fields are split on "|"; the third holds delays in seconds. Each nonempty delay gets an
		// alarm whose request code is the id 7 times 10 plus its position, so "60,,120" gives 70
		// and 72, and the 3600 s interval becomes 3600000 ms.
		call(DordeLiaContext.NOTICATION, "startAlarm", "Gems|Ready|60,,120|3600|7|true");
		assertEquals("SendNotification 1", lastEvent());
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(2, scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			int id = shadowOf(alarm.operation).getRequestCode();
			assertTrue(String.valueOf(id), id == 70 || id == 72);
			assertEquals(3600 * 1000L, alarm.getIntervalMs());
			// The expected trigger is the delay in ms plus one day: 60 gives 60000 + 86400000.
			assertEquals((id == 70 ? 60 : 120) * 1000L + 24 * 60 * 60 * 1000L, alarm.getTriggerAtMs());
		}
		// Id 7 with delay 60 again gives request code 70, so the new pending intent replaces that
		// alarm and the count stays 2.
		call(DordeLiaContext.NOTICATION, "startAlarm", "Gems|Again|60|0|7|false");
		assertEquals(2, alarms().getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmPostsTheNotificationThatOpensTheGame() throws Exception {
		call(DordeLiaContext.NOTICATION, "startAlarm", "Gems|Your gems are ready|60|0|5|false");
		// Sending the alarm's PendingIntent delivers the broadcast; idling the main looper lets
		// the receiver run and post notification 50, that is id 5 and position 0.
		alarms().getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(50);
		assertEquals("Gems", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your gems are ready", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(activity.getApplicationInfo().icon, notification.icon);
		assertTrue(activity.getApplicationInfo().icon != 0);
		// Tapping the notification must open the game's AppEntry activity.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppEntry.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void clearNotificationCancelsNotificationsAndAlarms() {
		call(DordeLiaContext.NOTICATION, "startAlarm", "Gems|Ready|60,120|0|7|false");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted by hand under id 70 checks that clearNotification cancels
		// notifications as well as alarms.
		nm.notify(70, new Notification());
		call(DordeLiaContext.NOTICATION, "clearNotification", "");
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(0, shadowOf(nm).size());
		assertTrue(LocalNotification.listNums.isEmpty());
	}

	@Test
	public void slogLogsAtErrorLevel() {
		// Slog returns null and writes the message under the given tag at error level.
		assertNull(call(DordeLiaContext.SLOG, "GAME", "hello"));
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("GAME").get(0);
		assertEquals(Log.ERROR, item.type);
		assertEquals("hello", item.msg);
	}

	@Test
	public void disposeUnregistersTheReceiverAndClearsTheContext() {
		// This call registers the receiver kept in the static field, which dispose must unregister
		// and clear.
		call(DordeLiaContext.NOTICATION, "clearNotification", "");
		BroadcastReceiver receiver = DordeLiaExtension.receiver;
		assertNotNull(receiver);
		extension.dispose();
		assertNull(DordeLiaExtension.receiver);
		assertNull(DordeLiaExtension.context);
		for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			assertNotSame(receiver, wrapper.broadcastReceiver);
		}
	}

	@Test
	public void recordVersionKeepsTheNewer() throws Exception {
		File version = new File(files, "VERSION.txt");
		// Parts are compared as numbers: 1.2.10 beats 1.2.9, which a text comparison would put
		// last; an equal version leaves the file as it is.
		Func.recordVersion(context, "1.2.10", "VERSION.txt");
		assertEquals("1.2.10", read(version));
		Func.recordVersion(context, "1.2.9", "VERSION.txt");
		assertEquals("1.2.10", read(version));
		Func.recordVersion(context, "1.3.0", "VERSION.txt");
		assertEquals("1.3.0", read(version));
		Func.recordVersion(context, "1.3.0", "VERSION.txt");
		assertEquals("1.3.0", read(version));
	}

	@Test
	public void callsWithAMissingArgumentStillAnswer() {
		// With fewer arguments than a function reads, the calls below still return or report a
		// failure code instead of throwing.
		assertNull(call(DordeLiaContext.GET_DATA, "have_resource_in_file"));
		assertEquals("GetData 0", lastEvent());
		call(DordeLiaContext.GAME_START);
		assertEquals("GameStart version=null", lastEvent());
		// Without a version, ZipPackage starts no service.
		assertNull(call(DordeLiaContext.ZIP_PACKAGE, "pkg.zip"));
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		call(DordeLiaContext.NOTICATION, "startAlarm");
		assertEquals("SendNotification 0", lastEvent());
		assertNull(call(DordeLiaContext.SLOG, "GAME"));
	}
}
