package com.dordelia.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DordeLiaContextTest {

	private DordeLiaExtension extension;
	private FREContext context;

	@Before
	public void setUp() {
		extension = new DordeLiaExtension();
		extension.initialize();
		context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(AppEntry.class).setup().get());
	}

	private FREObject call(String key, String... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(key).call(context, objects);
	}

	@Test
	public void getDataCachePath() {
		String path = call(DordeLiaContext.GET_DATA, "cache_path").toString();
		assertTrue(path, path.endsWith("/flowers/"));
		assertEquals(DordeLiaExtension.cache_url, path);
	}
}
