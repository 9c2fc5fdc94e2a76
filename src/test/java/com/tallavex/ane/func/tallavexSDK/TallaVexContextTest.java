/*
 * Robolectric tests of the second extension's context. Each test builds the extension, a context
 * and an AppEntry activity, calls an SDK function by key, and checks the one status event it
 * sends, whose level is a JSON object with a code field. Unparseable JSON arguments must send no
 * event. It also checks how SDKPay maps pay result codes, the decimal truncation of string2Float,
 * and what the manifest meta-data readers answer when a key or the context is absent.
 */
package com.tallavex.ane.func.tallavexSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPPayResult;
import com.tallavex.ane.DordeLiaContext;
import com.tallavex.ane.DordeLiaExtension;
import com.tallavex.ane.SDKData;
import com.tallavex.ane.tool.Func;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TallaVexContextTest {

	private DordeLiaExtension extension;
	private FREContext context;
	private Activity activity;

	@Before
	public void setUp() {
		extension = new DordeLiaExtension();
		extension.initialize();
		context = extension.createContext("");
		activity = Robolectric.buildActivity(AppEntry.class).setup().get();
		context.setActivity(activity);
	}

	private FREObject call(String key, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		// As the host does, a null return becomes the call's result, so assertNull checks it
		// directly.
		return context.getFunctions().get(key).call(context, objects);
	}

	/** The level of the one event that the call sent, which must carry the code. */
	private JSONObject onlyEvent(String code) throws Exception {
		List<String[]> events = context.getStatusEvents();
		// Fails unless exactly one event was sent and its code matches; the list is cleared
		// afterwards so a later call in the same test is checked the same way.
		assertEquals(1, events.size());
		assertEquals(code, events.get(0)[0]);
		JSONObject level = new JSONObject(events.get(0)[1]);
		events.clear();
		return level;
	}

	@Test
	public void extensionRegistersTheFunctionsAndDisposes() {
		assertTrue(context instanceof DordeLiaContext);
		// The key set must match exactly, so a function added or removed fails this test.
		assertEquals(new HashSet<String>(Arrays.asList("SDK_Init", "SDK_Login", "SDK_Pay", "SDK_ExtraData", "SDK_Exit", "LIFE_CYCLE")),
				context.getFunctions().keySet());
		extension.dispose();
	}

	@Test
	public void sdkInitSendsTheChannelOnSuccess() throws Exception {
		// The channelid from the JSON argument comes back in the success event, and init leaves
		// the manifest meta-data values in SDKData.
		assertNull(call(DordeLiaContext.SDK_Init, "{\"channelid\":\"c7\"}"));
		JSONObject level = onlyEvent("SDK_Init");
		assertEquals("1", level.getString("code"));
		assertEquals("c7", level.getString("channelid"));
		assertEquals("your-app-id", SDKData.APP_ID);
		assertEquals("your-app-key", SDKData.APP_KEY);

		call(DordeLiaContext.SDK_Init, "not json");
		assertTrue(context.getStatusEvents().isEmpty());
	}

	@Test
	public void sdkLoginSendsTheOpenIdAndSessionKey() throws Exception {
		// The event carries the API's login uin as openid, its token as sessionkey and an empty
		// openUserName.
		assertNull(call(DordeLiaContext.SDK_Login));
		JSONObject level = onlyEvent("SDK_Login");
		assertEquals("1", level.getString("code"));
		assertNotNull(GPApiFactory.getGPApi().getLoginUin());
		assertEquals(GPApiFactory.getGPApi().getLoginUin(), level.getString("openid"));
		assertEquals("", level.getString("openUserName"));
		assertEquals(GPApiFactory.getGPApi().getLoginToken(), level.getString("sessionkey"));
	}

	@Test
	public void sdkPaySendsTheResult() throws Exception {
		assertNull(call(DordeLiaContext.SDK_Pay, "{\"productName\":\"gems\",\"productInfo\":\"100 gems\",\"price\":\"6.499\","
				+ "\"fpid\":\"p1\",\"cporderid\":\"o1\",\"extra\":\"\"}"));
		// A valid order still ends with code 0 here, the code that SDKPay sends for any result
		// other than 0 or 7.
		assertEquals("0", onlyEvent("SDK_Pay").getString("code"));

		call(DordeLiaContext.SDK_Pay, "not json");
		assertTrue(context.getStatusEvents().isEmpty());
	}

	@Test
	public void sdkExtraDataReturnsNull() {
		assertNull(call(DordeLiaContext.SDK_ExtraData, "{}"));
		assertTrue(context.getStatusEvents().isEmpty());
	}

	@Test
	public void sdkExitSendsCodeZeroWhenConfirmed() throws Exception {
		assertNull(call(DordeLiaContext.SDK_Exit));
		assertEquals("0", onlyEvent("SDK_Exit").getString("code"));
	}

	@Test
	public void lifeCycleLogsAndAnswers() throws Exception {
		// The event code is "LifeCycle", not the key, and the log under tag SDK ends with the
		// state passed; with no state the code is "-1".
		assertNull(call(DordeLiaContext.LIFE_CYCLE, "onPause"));
		assertEquals("1", onlyEvent("LifeCycle").getString("code"));
		assertTrue(ShadowLog.getLogsForTag("SDK").get(0).msg.endsWith("onPause"));

		call(DordeLiaContext.LIFE_CYCLE);
		assertEquals("-1", onlyEvent("LifeCycle").getString("code"));
	}

	@Test
	public void string2FloatTruncates() {
		// Digits past the second decimal are cut, not rounded, and toward zero: 6.499 gives 6.49,
		// -1.999 gives -1.99.
		assertEquals(6.49f, Func.string2Float("6.499", 2), 0f);
		assertEquals(3.14f, Func.string2Float("3.14159", 2), 0f);
		assertEquals(-1.99f, Func.string2Float("-1.999", 2), 0f);
		assertEquals(5f, Func.string2Float("5", 2), 0f);
	}

	@Test
	public void onlyCodesZeroAndSevenArePaid() throws Exception {
		// showPayResult sends through the extension's static context, so it is pointed at this
		// test's context first.
		DordeLiaExtension.context = context;
		for (int code : new int[] { -2, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 1000, 42 }) {
			GPPayResult result = new GPPayResult();
			result.mErrCode = code;
			new SDKPay().showPayResult(result);
			// Only result codes 0 and 7 report "1"; every other code, including 1000 and 42,
			// reports "0".
			assertEquals(String.valueOf(code), code == 0 || code == 7 ? "1" : "0", onlyEvent("SDK_Pay").getString("code"));
		}
	}

	@Test
	public void metaDataReadersGiveNullForWhatIsMissing() {
		assertEquals("your-app-id", Func.getStringFromApplicationMetaData(activity, "APP_ID"));
		// A key that is absent or a null context gives null from the string and object readers,
		// and 0 from the int reader.
		assertNull(Func.getStringFromApplicationMetaData(activity, "NO_SUCH_KEY"));
		assertNull(Func.getStringFromApplicationMetaData(null, "APP_ID"));
		assertNull(Func.getObjectFromApplicationMetaData(activity, "NO_SUCH_KEY"));
		assertNull(Func.getObjectFromApplicationMetaData(null, "APP_ID"));
		assertEquals(0, Func.getIntFromApplicationMetaData(activity, "NO_SUCH_KEY"));
	}
}
