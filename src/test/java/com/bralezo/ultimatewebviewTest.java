package com.bralezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ultimatewebviewTest {
	ultimatewebview uwv;
	WebView web;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(testmodule.class).setup();
		uwv = testmodule.uwv;
		web = uwv._getwebview().getObject();
		uwv._setwebviewclient();
		uwv._setwebchromeclient();
	}

	static List<Object> last(String name) {
		for (int i = testmodule.events.size() - 1; i >= 0; i--)
			if (testmodule.events.get(i).get(0).equals(name))
				return testmodule.events.get(i);
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runtimeJoinsModuleSettingsAndClient() throws Exception {
		uwv._getsettings()._settextzoom(150);
		assertEquals(150, web.getSettings().getTextZoom());
		assertEquals(150, uwv._getsettings()._gettextzoom());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/");
		assertEquals("https://example.com/", last("PageFinished").get(1));
		assertEquals("https://example.com/", uwv._lastfinishedurl);
	}
}
