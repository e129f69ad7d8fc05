/*
 * Runs the library inside a real testmodule activity under Robolectric and checks each feature at
 * both ends: what reaches the WebView and its shadow, and what the module's subs record. setUp
 * swaps the WebView's provider and the shadow's factory provider for recording proxies. Calls with
 * no shadow accessor can then be read back with engineCall, and their answers forced through
 * engineAnswers. Module events are read with last(), and tests steer the module through
 * testmodule.answers and refused. Work the library posts to the paused main looper runs only when
 * a test calls idle.
 */
package com.bralezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import org.robolectric.shadows.ShadowActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewFactoryProvider;
import android.webkit.WebViewProvider;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ultimatewebviewTest {
	ultimatewebview uwv;
	WebView web;
	// The web engine behind the WebView: each call it gets, and the answers it gives
	final List<List<Object>> engine = new ArrayList<>();
	/**
	 * Maps a method name to a fixed return value; a name listed here never reaches the real
	 * provider. Example: canGoBackOrForward mapped to true answers true whatever the history
	 * holds.
	 */
	final HashMap<String, Object> engineAnswers = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		// setup runs onCreate, so testmodule.uwv exists inside its 300 by 400 panel before the
		// swaps below.
		Robolectric.buildActivity(testmodule.class).setup();
		uwv = testmodule.uwv;
		web = uwv._getwebview().getObject();
		// Replaces the WebView's private provider with a recording proxy that still forwards to
		// the old provider, so the tests see every call that reaches the engine.
		ReflectionHelpers.setField(web, "mProvider", record(WebViewProvider.class, ReflectionHelpers.getField(web, "mProvider")));
		// Called only for its effect: it makes sure webViewFactoryProvider is set before the next
		// line reads and wraps it.
		ReflectionHelpers.callStaticMethod(ShadowWebView.class, "getFactory");
		ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider",
				record(WebViewFactoryProvider.class, ReflectionHelpers.getStaticField(ShadowWebView.class, "webViewFactoryProvider")));
		// testmodule sets no clients, so each test starts with both set here, after the proxies
		// are in place.
		uwv._setwebviewclient();
		uwv._setwebchromeclient();
	}

	/**
	 * Returns a proxy for one interface that logs each call as its name followed by its arguments,
	 * then answers it. onMeasure also sets the measured size from the specs, setFrame goes to
	 * View's own implementation, a name in engineAnswers returns that value, and any other call
	 * goes to inner. Non-null android.webkit interface results are wrapped too, so calls on them
	 * are logged as well.
	 */
	Object record(Class<?> type, Object inner) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			// Null args for a no-argument method become an empty list, which is copied to an
			// ArrayList so the name can be put in front.
			List<Object> call = new ArrayList<>(a == null ? List.of() : Arrays.asList(a));
			call.add(0, m.getName());
			engine.add(call);
			// The engine sizes the view as it is measured and laid out
			if (m.getName().equals("onMeasure"))
				web.new PrivateAccess().setMeasuredDimension(View.MeasureSpec.getSize((int) a[0]), View.MeasureSpec.getSize((int) a[1]));
			// setFrame must reach View so that layout gives the WebView real bounds; the size and
			// screenshot tests read them.
			if (m.getName().equals("setFrame"))
				return web.new PrivateAccess().super_setFrame((int) a[0], (int) a[1], (int) a[2], (int) a[3]);
			// Checked after the two layout hooks, so those two can't be overridden here.
			if (engineAnswers.containsKey(m.getName()))
				return engineAnswers.get(m.getName());
			Object r = m.invoke(inner, a);
			// Results that are not interfaces, such as abstract classes and plain values, pass
			// back unwrapped, and calls on them go unlogged.
			return r != null && m.getReturnType().isInterface() && m.getReturnType().getName().startsWith("android.webkit.") ? record(m.getReturnType(), r) : r;
		});
	}

	/**
	 * Searches newest first, so it returns the latest call of that name; with none, it fails and
	 * prints the whole log. The return after fail only satisfies Java's definite-return rule.
	 */
	List<Object> engineCall(String name) {
		for (int i = engine.size() - 1; i >= 0; i--)
			if (engine.get(i).get(0).equals(name))
				return engine.get(i);
		fail("the engine got no " + name + engine);
		return null;
	}

	/**
	 * Same newest-first search over the module's events, but it returns null instead of failing,
	 * so a test can check that an event never came.
	 */
	static List<Object> last(String name) {
		for (int i = testmodule.events.size() - 1; i >= 0; i--)
			if (testmodule.events.get(i).get(0).equals(name))
				return testmodule.events.get(i);
		return null;
	}

	/**
	 * Runs tasks due within ms on the paused main looper; the library's posted work, such as a
	 * JavaScript result or a resize check, happens only here.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A setting written through the library must show in WebSettings, and a client event must
	 * reach the module's sub; text zoom 150 reads back as 150.
	 */
	@Test
	public void runtimeJoinsModuleSettingsAndClient() throws Exception {
		uwv._getsettings()._settextzoom(150);
		assertEquals(150, web.getSettings().getTextZoom());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/");
		assertEquals("https://example.com/", last("PageFinished").get(1));
	}

	/**
	 * The library puts the WebView in a base panel of its own, and the size it reports follows
	 * that panel only once a timer has run.
	 */
	@Test
	public void viewSitsInBasePanelAndResizeTimerFollowsIt() throws Exception {
		View base = (View) uwv._getview().getObject();
		assertSame(base, web.getParent());
		assertSame(testmodule.root.getObject(), uwv._getparent());
		assertEquals(300, uwv._getwidth());
		uwv._getview().SetLayout(0, 0, 260, 180);
		uwv._getview();
		// Still 300: neither SetLayout nor reading the view again updates the size by itself.
		assertEquals(300, uwv._getwidth());
		idle(25);
		// After the looper runs the timer, the size matches the panel's 260 by 180.
		assertEquals(260, uwv._getwidth());
		assertEquals(180, uwv._getheight());
		uwv._setleft(5);
		uwv._settop(6);
		uwv._setwidth(120);
		uwv._setheight(80);
		assertEquals(5, uwv._getleft());
		assertEquals(6, uwv._gettop());
		// Width and height are checked on the WebView's layout params, while left and top come
		// back through the library's getters.
		assertEquals(120, web.getLayoutParams().width);
		assertEquals(80, web.getLayoutParams().height);
		uwv._settag("tag");
		uwv._settext("label");
		uwv._setpadding(new int[] { 1, 2, 3, 4 });
		uwv._setcolor(0xff112233);
		uwv._setbackgroundcolor(0xff445566);
		assertEquals("tag", uwv._gettag());
		assertEquals("label", uwv._gettext());
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, uwv._getpadding());
		// setcolor paints the base panel and setbackgroundcolor the WebView itself, so the two
		// colors land on different views.
		assertEquals(0xff112233, ((ColorDrawable) base.getBackground()).getColor());
		assertEquals(0xff445566, shadowOf(web).getBackgroundColor());
		View other = new View(web.getContext());
		testmodule.root.AddView(other, 0, 0, 10, 10);
		// With another view added after it, bringtofront moves the base panel to index 1, and
		// sendtoback moves it back to index 0.
		uwv._bringtofront();
		assertSame(base, testmodule.root.getObject().getChildAt(1));
		uwv._sendtoback();
		assertSame(base, testmodule.root.getObject().getChildAt(0));
		uwv._invalidate();
		// removeview detaches the panel and the WebView from their parents and destroys the
		// WebView.
		uwv._removeview();
		assertNull(base.getParent());
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	/**
	 * Enabled and visible go to both the base panel and the WebView; visible false gives GONE, not
	 * INVISIBLE.
	 */
	@Test
	public void enabledAndVisibleChangeBothViews() throws Exception {
		View base = (View) uwv._getview().getObject();
		uwv._setenabled(false);
		uwv._setvisible(false);
		assertFalse(base.isEnabled() || web.isEnabled() || uwv._getenabled());
		assertEquals(View.GONE, base.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertFalse(uwv._getvisible());
		uwv._setenabled(true);
		uwv._setvisible(true);
		assertTrue(base.isEnabled() && web.isEnabled());
		assertTrue(base.getVisibility() == View.VISIBLE && web.getVisibility() == View.VISIBLE);
	}

	/**
	 * After setwebview the library works on the new wrapper: it takes the panel's width of 300,
	 * and the user agent and the URL land on it.
	 */
	@Test
	public void setWebViewRebindsTheLibrary() throws Exception {
		WebViewWrapper other = new WebViewWrapper();
		other.Initialize(testmodule.processBA, "Other");
		uwv._setwebview(other);
		assertEquals(300, other.getWidth());
		uwv._getsettings()._setuseragentstring("agent");
		uwv._loadurl("https://other.example/");
		assertEquals("agent", other.getObject().getSettings().getUserAgentString());
		assertEquals("https://other.example/", shadowOf(other.getObject()).getLastLoadedUrl());
	}

	/**
	 * _designercreateview moves the WebView into the designer's base panel and reads
	 * enableSlowWholeDocumentDraw from the property map. Once the looper runs, the engine gets
	 * that call only when the flag is true.
	 */
	@Test
	public void designerMovesWebViewAndAfterLoadLayoutHonoursSlowDraw() throws Exception {
		PanelWrapper base = new PanelWrapper();
		base.Initialize(testmodule.processBA, "Base");
		testmodule.root.AddView(base.getObject(), 0, 0, 250, 150);
		LabelWrapper lbl = new LabelWrapper();
		lbl.Initialize(testmodule.processBA, "");
		HashMap<Object, Object> props = new HashMap<>();
		// The Map wraps this same HashMap, so changing props later changes what the second call
		// reads.
		props.put("enableSlowWholeDocumentDraw", false);
		Map map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), props);
		uwv._designercreateview(base, lbl, map);
		assertSame(base.getObject(), web.getParent());
		assertEquals(250, uwv._getwidth());
		idle(0);
		// noneMatch over the whole log shows the call never came, not only that it was not the
		// last.
		assertTrue(engine.stream().noneMatch(c -> c.get(0).equals("enableSlowWholeDocumentDraw")));
		props.put("enableSlowWholeDocumentDraw", true);
		uwv._designercreateview(base, lbl, map);
		idle(0);
		engineCall("enableSlowWholeDocumentDraw");
	}

	/**
	 * Every load kind must reach the WebView with its arguments, and asset files load differently
	 * by SDK level.
	 */
	@Test
	public void loadsUrlsDataAndFiles() throws Exception {
		uwv._loadurl("https://a.example/");
		assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
		HashMap<Object, Object> headers = new HashMap<>();
		headers.put("X-One", "1");
		headers.put("X-Two", "2");
		uwv._loadurl2("https://b.example/", (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), headers));
		assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());
		// Headers passed as a B4A Map must arrive as the same key-value pairs.
		assertEquals(headers, shadowOf(web).getLastAdditionalHttpHeaders());
		uwv._loaddata("<p>x</p>", "text/html", "UTF-8");
		assertEquals("<p>x</p>", shadowOf(web).getLastLoadData().data);
		uwv._loaddatawithbaseurl("https://base/", "<p>y</p>", "text/html", "UTF-8", "https://history/");
		assertEquals("https://base/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("https://history/", shadowOf(web).getLastLoadDataWithBaseURL().historyUrl);
		uwv._posturl("https://post/", new byte[] { 1, 2 });
		// The bytes are read from the logged engine call: index 0 is the name, 1 the URL, 2 the
		// data.
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) engineCall("postUrl").get(2));
		uwv._reload();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		uwv._stoploading();
		engineCall("stopLoading");

		uwv._loadfilefromdirassets("index.html");
		// On this SDK the asset is copied into the provider's shared folder and loaded from there
		// as a file URL, so the copy must hold the asset's text.
		File copy = new File(uwv._provider._sharedfolder, "index.html");
		assertTrue(new String(Files.readAllBytes(copy.toPath())).contains("Hello from the app's assets"));
		assertEquals(copy.toURI().toURL().toString(), shadowOf(web).getLastLoadedUrl());
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
		uwv._loadfilefromdirassets("index.html");
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		File internal = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
		// Internal files load as a file URL from the app's files directory; the test never creates
		// page.html, so the load does not depend on the file existing.
		uwv._loadfilefromdirinternal("page.html");
		assertEquals(internal.toURI().toURL().toString(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void historyNavigatesTheWebView() throws Exception {
		// Two pushed entries leave the second one as current, so back is possible and forward is
		// not.
		shadowOf(web).pushEntryToHistory("https://one/");
		shadowOf(web).pushEntryToHistory("https://two/");
		WebBackForwardList list = (WebBackForwardList) uwv._getcopybackforwardlist()._backforwardlist.getObject();
		// The library's list must match a fresh copy from the WebView in size and current entry.
		assertEquals(web.copyBackForwardList().getSize(), list.getSize());
		assertEquals("https://two/", list.getCurrentItem().getUrl());
		assertTrue(uwv._cangoback());
		assertFalse(uwv._cangoforward());
		uwv._goback();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(uwv._cangoforward());
		uwv._goforward();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// Forced through engineAnswers, so this checks only that the library returns the engine's
		// answer and passes the step -1 on.
		engineAnswers.put("canGoBackOrForward", true);
		assertTrue(uwv._cangobackorforward(-1));
		assertEquals(-1, engineCall("canGoBackOrForward").get(1));
		uwv._gobackorforward(-1);
		uwv._clearhistory();
		assertTrue(shadowOf(web).wasClearHistoryCalled());
	}

	@Test
	public void pageInfoReadsTheWebView() throws Exception {
		uwv._loadurl("https://info/");
		assertEquals(web.getUrl(), uwv._geturl());
		assertEquals(web.getOriginalUrl(), uwv._getoriginalurl());
		assertEquals(web.getTitle(), uwv._gettitle());
		// Forced through engineAnswers, so each getter must hand back the engine's value as is;
		// the policy URL arrives in the wrapper's _uri field.
		engineAnswers.put("getProgress", 75);
		engineAnswers.put("getContentHeight", 1200);
		engineAnswers.put("isPrivateBrowsingEnabled", true);
		engineAnswers.put("onCheckIsTextEditor", true);
		engineAnswers.put("getSafeBrowsingPrivacyPolicyUrl", Uri.parse("https://policy/"));
		assertEquals(75, uwv._getprogress());
		assertEquals(1200, uwv._getcontentheight());
		assertTrue(uwv._getisprivatebrowsingenabled());
		assertTrue(uwv._getoncheckistexteditor());
		assertEquals(Uri.parse("https://policy/"), uwv._getsafebrowsingprivacypolicyurl()._uri);
		assertEquals(web.getAccessibilityClassName().toString(), uwv._getaccessibilityclassname());
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The favicon comes back as the same Bitmap inside a wrapper.
		shadowOf(web).setFavicon(icon);
		assertSame(icon, uwv._getfavicon().getObject());
	}

	/**
	 * Calls the shadow keeps no record of are checked in the engine log with their arguments;
	 * overscroll mode and scrollbar style are View properties and are read back from the WebView.
	 */
	@Test
	public void scrollZoomFindAndStateReachTheWebView() throws Exception {
		uwv._pageup(true);
		uwv._pagedown(false);
		uwv._flingscroll(3, 4);
		uwv._computescroll();
		uwv._zoomby(1.5f);
		uwv._zoomin();
		uwv._zoomout();
		uwv._invokezoompicker();
		uwv._setinitialscale(50);
		uwv._findallasync("needle");
		uwv._findnext(true);
		uwv._clearmatches();
		uwv._clearsslpreferences();
		uwv._savewebarchive("/tmp/archive.mht");
		uwv._setnetworkavailable(false);
		uwv._pausetimers();
		uwv._resumetimers();
		uwv._setrendererprioritypolicy(WebView.RENDERER_PRIORITY_BOUND, true);
		uwv._enableslowwholedocumentdraw();
		// engineCall returns the newest call of each name, which here is the only one made.
		assertEquals(List.of("pageUp", true), engineCall("pageUp"));
		assertEquals(List.of("pageDown", false), engineCall("pageDown"));
		assertEquals(List.of("flingScroll", 3, 4), engineCall("flingScroll"));
		assertEquals(List.of("zoomBy", 1.5f), engineCall("zoomBy"));
		assertEquals(List.of("setInitialScale", 50), engineCall("setInitialScale"));
		uwv._setoverscrollmode(View.OVER_SCROLL_NEVER);
		uwv._setscrollbarstyle(View.SCROLLBARS_OUTSIDE_INSET);
		assertEquals(View.OVER_SCROLL_NEVER, web.getOverScrollMode());
		assertEquals(View.SCROLLBARS_OUTSIDE_INSET, web.getScrollBarStyle());
		assertEquals(List.of("findAllAsync", "needle"), engineCall("findAllAsync"));
		assertEquals(List.of("findNext", true), engineCall("findNext"));
		assertEquals(List.of("saveWebArchive", "/tmp/archive.mht"), engineCall("saveWebArchive"));
		assertEquals(List.of("setNetworkAvailable", false), engineCall("setNetworkAvailable"));
		assertEquals(List.of("setRendererPriorityPolicy", WebView.RENDERER_PRIORITY_BOUND, true), engineCall("setRendererPriorityPolicy"));
		// These take no arguments, so only their arrival is checked; engineCall fails on the first
		// one missing.
		for (String call : new String[] { "computeScroll", "zoomIn", "zoomOut", "invokeZoomPicker", "clearMatches", "clearSslPreferences",
				"pauseTimers", "resumeTimers", "enableSlowWholeDocumentDraw" })
			engineCall(call);

		uwv._clearcache(true);
		// clearCache(true) must also clear disk files.
		assertTrue(shadowOf(web).wasClearCacheCalled() && shadowOf(web).didClearCacheIncludeDiskFiles());
		uwv._clearformdata();
		assertTrue(shadowOf(web).wasClearFormDataCalled());
		uwv._pause();
		uwv._resume();
		assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
		uwv._setdatadirectorysuffix("suffix");
		// The data directory suffix is a process-wide static, read back from WebViewFactory by
		// reflection.
		assertEquals("suffix", ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
	}

	@Test
	public void javaScriptReachesTheWebViewAndItsResultTheModule() throws Exception {
		uwv._executejavascript("document.title");
		assertEquals("document.title", shadowOf(web).getLastEvaluatedJavascript());
		uwv._executejavascript2("1 + 1");
		assertEquals("1 + 1", shadowOf(web).getLastEvaluatedJavascript());
		// Calling the evaluate callback by hand raises nothing at once: the library posts the
		// result, so the event shows only after idle.
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
		assertNull(last("ExecuteJavaScriptResult"));
		idle(0);
		assertEquals("2", last("ExecuteJavaScriptResult").get(1));
		Object bridge = new Object();
		uwv._addjavascriptinterface(bridge, "bridge");
		// The same object is registered under its name, and after removal the name maps to
		// nothing.
		assertSame(bridge, shadowOf(web).getJavascriptInterface("bridge"));
		uwv._removejavascriptinterface("bridge");
		assertNull(shadowOf(web).getJavascriptInterface("bridge"));
	}

	@Test
	public void screenshotsToBitmapAndToFileInEachFormat() throws Exception {
		// requestLayout plus 100 ms of idle lets layout give the WebView its 300 by 400 size
		// before the capture.
		web.requestLayout();
		idle(100);
		Bitmap bmp = uwv._capturescreenshottobitmap().getObject();
		assertEquals(300, bmp.getWidth());
		assertEquals(400, bmp.getHeight());
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// Robolectric's encoder (ImageIO) has no WebP writer and writes WEBP as PNG; other formats fall back to JPEG
		String[][] formats = { { "JPG", "FFD8" }, { "png", "8950" }, { "webp", "8950" }, { "gif", "FFD8" } };
		for (String[] f : formats) {
			// Each format is written as shot.<ext> in the files directory at quality 80, and the
			// call must report success.
			assertTrue(uwv._capturescreenshottoimagefile(dir.toString(), "shot." + f[0], f[0], 80));
			byte[] data = Files.readAllBytes(new File(dir, "shot." + f[0]).toPath());
			// f[1] is the expected first two bytes as hex; the format name is the assertion
			// message, so a failure says which format broke.
			assertEquals(f[0], f[1], String.format("%02X%02X", data[0], data[1]));
		}
	}

	@Test
	public void settingsSetAndReadWebSettingsForEachType() throws Exception {
		ultimatewebviewsettings settings = uwv._getsettings();
		WebSettings ws = web.getSettings();
		settings._setjavascriptenabled(true);
		settings._setsupportzoom(false);
		// 5,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so the round trip shows the
		// size travels as a long and is not cut to int.
		settings._setappcachemaxsize(5_000_000_000L);
		settings._setdefaulttextencodingname("ISO-8859-1");
		settings._setcachemode(WebSettings.LOAD_NO_CACHE);
		assertTrue(ws.getJavaScriptEnabled() && settings._getjavascriptenabled());
		assertFalse(ws.supportZoom() || settings._getsupportzoom());
		// WebSettings has no getter for this size, so it is read from Robolectric's settings
		// class.
		assertEquals(5_000_000_000L, ((RoboWebSettings) ws).getAppCacheMaxSize());
		assertEquals("ISO-8859-1", settings._getdefaulttextencodingname());
		assertEquals(WebSettings.LOAD_NO_CACHE, ws.getCacheMode());
		// The other way round: values set on WebSettings directly must show through the library's
		// getters, so those getters read the live settings.
		ws.setMinimumFontSize(12);
		ws.setSupportMultipleWindows(true);
		assertEquals(12, settings._getminimumfontsize());
		assertTrue(settings._getsupportmultiplewindows());
		// A settings object set through setsettings is returned as the same object.
		ultimatewebviewsettings other = new ultimatewebviewsettings();
		other._initialize(testmodule.processBA, uwv);
		uwv._setsettings(other);
		assertSame(other, uwv._getsettings());
	}

	/**
	 * Each library constant must equal the platform value it names, so B4A code can pass it
	 * straight to platform calls.
	 */
	@Test
	public void constantsAreThePlatformValues() throws Exception {
		ultimatewebviewconstants c = uwv._getconstants();
		assertEquals(View.OVER_SCROLL_NEVER, c._over_scroll_never);
		assertEquals(View.SCROLLBARS_OUTSIDE_INSET, c._scrollbars_outside_inset);
		assertEquals(WebView.RENDERER_PRIORITY_IMPORTANT, c._renderer_priority_important);
		assertEquals(WebSettings.LOAD_CACHE_ONLY, c._cachemode_load_cache_only);
		assertEquals(WebSettings.MENU_ITEM_SHARE, c._menu_item_share);
		assertEquals(WebSettings.MENU_ITEM_WEB_SEARCH, c._menu_item_web_search);
		assertEquals(WebSettings.FORCE_DARK_ON, c._force_dark_on);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, c._mixed_content_never_allow);
	}

	@Test
	public void mimeTypesAnswerAsThePlatform() throws Exception {
		ultimatemimetypemap m = uwv._getmimetypemap();
		MimeTypeMap p = MimeTypeMap.getSingleton();
		for (String s : new String[] { "png", "pdf", "nosuch" }) {
			// Where the platform gives null, the library gives the text null, hence String.valueOf
			// on the expected side; nosuch and no/such cover the not-found case.
			assertEquals(String.valueOf(p.getMimeTypeFromExtension(s)), m._mimetypefromextension(s));
			assertEquals(p.hasExtension(s), m._hasextension(s));
		}
		for (String s : new String[] { "image/jpeg", "text/html", "no/such" }) {
			assertEquals(String.valueOf(p.getExtensionFromMimeType(s)), m._extensionfrommimetype(s));
			assertEquals(p.hasMimeType(s), m._hasmimetype(s));
		}
		// Query and fragment are dropped before the extension is taken: doc.pdf?a=1#b gives pdf.
		assertEquals("pdf", m._fileextensionfromurl("https://x/doc.pdf?a=1#b"));
	}

	@Test
	public void urlHelpersAnswerAsThePlatform() throws Exception {
		ultimateurlutil u = uwv._geturlutil();
		assertEquals(URLUtil.guessUrl("example.com"), u._guessurl("example.com"));
		assertEquals(URLUtil.guessFileName("https://x/f.pdf", "attachment; filename=\"r.pdf\"", "application/pdf"),
				u._guessfilename("https://x/f.pdf", "attachment; filename=\"r.pdf\"", "application/pdf"));
		// Every helper must agree with URLUtil on every URL here; the URL is the assertion
		// message, so a failure names it.
		for (String url : new String[] { "about:blank", "file:///android_asset/a", "content://c/1", "data:,x", "file:///sdcard/a",
				"https://x/", "http://x/", "javascript:void(0)" }) {
			assertEquals(url, URLUtil.isAboutUrl(url), u._isabouturl(url));
			assertEquals(url, URLUtil.isAssetUrl(url), u._isasseturl(url));
			assertEquals(url, URLUtil.isContentUrl(url), u._iscontenturl(url));
			assertEquals(url, URLUtil.isDataUrl(url), u._isdataurl(url));
			assertEquals(url, URLUtil.isFileUrl(url), u._isfileurl(url));
			assertEquals(url, URLUtil.isHttpsUrl(url), u._ishttpsurl(url));
			assertEquals(url, URLUtil.isHttpUrl(url), u._ishttpurl(url));
			assertEquals(url, URLUtil.isJavaScriptUrl(url), u._isjavascripturl(url));
			assertEquals(url, URLUtil.isNetworkUrl(url), u._isnetworkurl(url));
			assertEquals(url, URLUtil.isValidUrl(url), u._isvalidurl(url));
		}
		// The query is URL-encoded before it replaces the placeholder: a b becomes a+b.
		assertEquals("https://s/?q=a+b", u._composesearchurl("a b", "https://s/?q=%s", "%s"));
		assertEquals("https://x/p", u._stripanchor("https://x/p#top"));
		// %20 decodes to a space and %2F to a slash.
		assertEquals("a b/c", new String(u._decode("a%20b%2Fc".getBytes())));
		// A malformed escape such as %zz must throw rather than pass through.
		try {
			u._decode("bad%zz".getBytes());
			fail();
		} catch (Exception expected) {
		}
	}

	/**
	 * The library's cookie manager holds the platform singleton and this test's WebView; one set
	 * through setcookiemanager comes back as the same object.
	 */
	@Test
	public void cookieManagerIsBoundToTheView() throws Exception {
		ultimatecookiemanager cm = uwv._getcookiemanager();
		assertTrue(cm.IsInitialized());
		assertSame(CookieManager.getInstance(), cm._cookiemanager.getObject());
		assertSame(web, cm._webviewmain.getObject());
		ultimatecookiemanager other = new ultimatecookiemanager();
		other._initialize(testmodule.processBA, uwv);
		uwv._setcookiemanager(other);
		assertSame(other, uwv._getcookiemanager());
	}
	/**
	 * A main-frame GET with a gesture and no headers; only the URL differs between uses.
	 */
	static WebResourceRequest req(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
		};
	}

	/**
	 * Each client callback must reach its sub with the values it got, some of them wrapped in the
	 * library's types.
	 */
	@Test
	public void pageEventsReachTheModuleWithTheirValues() throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		client.onPageStarted(web, "https://s/", icon);
		// The favicon arrives in a BitmapWrapper around the same Bitmap, while a null favicon
		// arrives as null.
		assertSame(icon, ((CanvasWrapper.BitmapWrapper) last("PageStarted").get(2)).getObject());
		client.onPageStarted(web, "https://s2/", null);
		assertEquals(Arrays.asList("PageStarted", "https://s2/", null), last("PageStarted"));
		// The library also keeps the last started and finished URLs in fields.
		assertEquals("https://s2/", uwv._laststartedurl);
		client.onPageFinished(web, "https://f/");
		assertEquals("https://f/", uwv._lastfinishedurl);
		client.onLoadResource(web, "https://r/img.png");
		client.onPageCommitVisible(web, "https://c/");
		client.doUpdateVisitedHistory(web, "https://h/", true);
		client.onScaleChanged(web, 1f, 2f);
		assertEquals("https://r/img.png", last("LoadResource").get(1));
		assertEquals("https://c/", last("PageCommitVisible").get(1));
		assertEquals(Arrays.asList("UpdateVisitedHistory", "https://h/", true), last("UpdateVisitedHistory"));
		assertEquals(Arrays.asList("ScaleChanged", 1f, 2f), last("ScaleChanged"));
		WebResourceError error = new WebResourceError() {
			public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
			public CharSequence getDescription() { return "no host"; }
		};
		client.onReceivedError(web, req("https://e/"), error);
		// The request's URL reads back through its wrapper, and the error wrapper holds the very
		// object passed to the client.
		assertEquals("https://e/", ((webresourcerequest) last("ReceivedError").get(1))._getgeturl());
		assertSame(error, ((webresourceerror) last("ReceivedError").get(2))._error.getObject());
		WebResourceResponse notFound = new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null);
		client.onReceivedHttpError(web, req("https://404/"), notFound);
		assertSame(notFound, ((webresourceresponse) last("ReceivedHttpError").get(2))._toobject());
		HttpAuthHandler handler = new HttpAuthHandler();
		client.onReceivedHttpAuthRequest(web, handler, "host", "realm");
		assertSame(handler, ((httpauthhandler) last("ReceivedHttpAuthRequest").get(1))._handler.getObject());
		ultimatewebview._httpauthrequestproperties auth = (ultimatewebview._httpauthrequestproperties) last("ReceivedHttpAuthRequest").get(2);
		// Host and realm reach the sub in one properties value.
		assertEquals("host/realm", auth.Host + "/" + auth.Realm);
		client.onReceivedLoginRequest(web, "realm", null, "args");
		ultimatewebview._loginrequestproperties login = (ultimatewebview._loginrequestproperties) last("ReceivedLoginRequest").get(1);
		// A null account becomes empty text, so the joined string has nothing between the two
		// bars: realm||args.
		assertEquals("realm||args", login.Realm + "|" + login.Account + "|" + login.Args);
		// The client answers true, telling the platform the app dealt with the lost renderer, and
		// the sub gets didCrash and the exit priority.
		assertTrue(client.onRenderProcessGone(web, new RenderProcessGoneDetail() {
			public boolean didCrash() { return true; }
			public int rendererPriorityAtExit() { return WebView.RENDERER_PRIORITY_BOUND; }
		}));
		assertEquals(Arrays.asList("RenderProcessGone", true, WebView.RENDERER_PRIORITY_BOUND), last("RenderProcessGone"));
	}

	@Test
	public void safeBrowsingHitNamesEachThreat() throws Exception {
		// names[i] is the name expected for codes[i]; the last pair checks that an unknown code,
		// 99, keeps its number but gets no name.
		String[] names = { "SAFE_BROWSING_THREAT_UNKNOWN", "SAFE_BROWSING_THREAT_MALWARE", "SAFE_BROWSING_THREAT_PHISHING",
				"SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE", "SAFE_BROWSING_THREAT_BILLING", "" };
		int[] codes = { WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN, WebViewClient.SAFE_BROWSING_THREAT_MALWARE, WebViewClient.SAFE_BROWSING_THREAT_PHISHING,
				WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE, WebViewClient.SAFE_BROWSING_THREAT_BILLING, 99 };
		for (int i = 0; i < codes.length; i++) {
			// A fresh callback each round lets assertSame show that the event carries this round's
			// callback.
			SafeBrowsingResponse callback = new SafeBrowsingResponse() {
				public void showInterstitial(boolean allowReporting) {}
				public void proceed(boolean report) {}
				public void backToSafety(boolean report) {}
			};
			shadowOf(web).getWebViewClient().onSafeBrowsingHit(web, req("https://bad/"), codes[i], callback);
			safebrowsingresponse hit = (safebrowsingresponse) last("SafeBrowsingHit").get(2);
			assertEquals(codes[i], hit._threattype);
			assertEquals(names[i], hit._threattypestring);
			assertSame(callback, hit._response.getObject());
		}
	}

	@Test
	public void shouldInterceptRequestHandsTheModulesResponseBack() throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// With no answer set, the sub returns null and so does the client, which leaves the
		// WebView to load the request itself.
		assertNull(client.shouldInterceptRequest(web, req("https://i/")));
		assertEquals("https://i/", ((webresourcerequest) last("ShouldInterceptRequest").get(1))._getgeturl());
		WebResourceResponse page = new WebResourceResponse("text/plain", "UTF-8", null);
		// The answer is built with _initialize, then _create3; the client unwraps it and returns
		// the very WebResourceResponse inside.
		webresourceresponse answer = new webresourceresponse();
		answer._initialize(testmodule.processBA);
		answer._create3(page);
		testmodule.answers.put("ShouldInterceptRequest", answer);
		assertSame(page, client.shouldInterceptRequest(web, req("https://i/")));
	}

	@Test
	public void missingSubsAreSkippedWithTheDefaultAnswer() throws Exception {
		// Removing these names from the sub map leaves the library no sub to call for them.
		for (String sub : new String[] { "_uwv_pagefinished", "_uwv_jsalert", "_uwv_shouldinterceptrequest", "_uwv_overrideurl", "_uwv_consolemessage",
				"_uwv_createchildwindow", "_uwv_filechooserinitialized", "_uwv_permissionrequest" })
			testmodule.processBA.htSubs.remove(sub);
		// Set only to show that it goes unused once the sub is gone.
		testmodule.answers.put("ShouldInterceptRequest", new webresourceresponse());
		WebViewClient client = shadowOf(web).getWebViewClient();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Even with no sub, the finished URL is still kept.
		client.onPageFinished(web, "https://f/");
		assertEquals("https://f/", uwv._lastfinishedurl);
		assertNull(client.shouldInterceptRequest(web, req("https://i/")));
		// Each callback falls back to its not-handled answer, false or null, so the platform does
		// its default work.
		assertFalse(client.shouldOverrideUrlLoading(web, req("https://o/")));
		assertFalse(chrome.onJsAlert(web, "https://a/", "m", new JsResult(null)));
		assertFalse(chrome.onConsoleMessage(new ConsoleMessage("m", "s", 1, ConsoleMessage.MessageLevel.LOG)));
		assertFalse(chrome.onCreateWindow(web, false, true, null));
		assertFalse(chrome.onShowFileChooser(web, v -> {}, null));
		List<String> answer = new ArrayList<>();
		chrome.onPermissionRequest(pageRequest(new String[] { PermissionRequest.RESOURCE_AUDIO_CAPTURE }, answer));
		// With no permission sub, the page request is denied rather than left waiting.
		assertEquals(List.of("deny"), answer);
		// Nothing was recorded: no call above reached any sub.
		assertTrue(testmodule.events.isEmpty());
	}

	@Test
	public void overrideUrlLetsTheModuleDecide() throws Exception {
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The sub's answer comes back as is: true stops the WebView loading the URL, and false
		// lets it load.
		testmodule.answers.put("OverrideUrl", true);
		assertTrue(client.shouldOverrideUrlLoading(web, req("https://o/")));
		testmodule.answers.put("OverrideUrl", false);
		assertFalse(client.shouldOverrideUrlLoading(web, req("http://o2/")));
		// The URL is kept in _lastoverridenurl even when the module lets it load.
		assertEquals("http://o2/", uwv._lastoverridenurl);
		assertEquals("http://o2/", ((webresourcerequest) last("OverrideUrl").get(1))._getgeturl());

		// A scheme no app handles is blocked without raising OverrideUrlWithExternalAppIntent.
		assertTrue(client.shouldOverrideUrlLoading(web, req("nosuchscheme:x")));
		assertNull(last("OverrideUrlWithExternalAppIntent"));
		ComponentName mail = new ComponentName("com.mail", "com.mail.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("mailto");
		// Registers an activity for VIEW of mailto with the DEFAULT and BROWSABLE categories, so
		// mailto links now resolve to an app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
		testmodule.answers.put("OverrideUrlWithExternalAppIntent", true);
		// For a scheme an app handles, the external-app sub decides, and its answer comes back
		// unchanged.
		assertTrue(client.shouldOverrideUrlLoading(web, req("mailto:a@b.c")));
		testmodule.answers.put("OverrideUrlWithExternalAppIntent", false);
		assertFalse(client.shouldOverrideUrlLoading(web, req("mailto:a@b.c")));
		Intent external = ((IntentWrapper) last("OverrideUrlWithExternalAppIntent").get(2)).getObject();
		assertEquals(Uri.parse("mailto:a@b.c"), external.getData());
		// The intent given to the sub carries the URL as data and the BROWSABLE category.
		assertTrue(external.hasCategory(Intent.CATEGORY_BROWSABLE));
		client.shouldOverrideUrlLoading(web, req("intent:x@y.z#Intent;scheme=mailto;action=android.intent.action.VIEW;SEL;component=com.mail/com.mail.Compose;end"));
		external = ((IntentWrapper) last("OverrideUrlWithExternalAppIntent").get(2)).getObject();
		assertEquals(Uri.parse("mailto:x@y.z") + " null", external.getData() + " " + external.getSelector());
	}

	@Test
	public void pageDialogsAndChromeEventsHandTheModulesAnswerBack() throws Exception {
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		JsResult result = new JsResult(null);
		testmodule.answers.put("JsAlert", true);
		assertTrue(chrome.onJsAlert(web, "https://a/", "alert!", result));
		ultimatewebview._jsproperties props = (ultimatewebview._jsproperties) last("JsAlert").get(1);
		// URL and message reach the sub in a _jsproperties value, and the JsResult arrives inside
		// a jsresult wrapper.
		assertEquals("https://a/|alert!", props.Url + "|" + props.Message);
		assertSame(result, ((jsresult) last("JsAlert").get(2))._jsresult.getObject());
		testmodule.answers.put("JsConfirm", true);
		assertTrue(chrome.onJsConfirm(web, null, null, result));
		props = (ultimatewebview._jsproperties) last("JsConfirm").get(1);
		// Null URL and message become empty text, so the joined string is just the bar.
		assertEquals("|", props.Url + "|" + props.Message);
		// With no answer set for JsBeforeUnload, the client returns false, leaving the dialog to
		// the WebView.
		assertFalse(chrome.onJsBeforeUnload(web, "https://u/", "leave?", result));
		assertEquals("leave?", ((ultimatewebview._jsproperties) last("JsBeforeUnload").get(1)).Message);
		chrome.onProgressChanged(web, 42);
		chrome.onReceivedTitle(web, "Title");
		chrome.onReceivedIcon(web, null);
		assertEquals(42, last("PageLoadingProgressChanged").get(1));
		assertEquals("Title", last("ReceivedTitle").get(1));
		// A null icon reaches the sub as null, and a real one as a BitmapWrapper around it.
		assertNull(last("ReceivedIcon").get(1));
		Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		chrome.onReceivedIcon(web, icon);
		assertSame(icon, ((CanvasWrapper.BitmapWrapper) last("ReceivedIcon").get(1)).getObject());
		ConsoleMessage message = new ConsoleMessage("hello", "https://c/", 7, ConsoleMessage.MessageLevel.WARNING);
		testmodule.answers.put("ConsoleMessage", true);
		assertTrue(chrome.onConsoleMessage(message));
		// The console message wrapper holds the very ConsoleMessage passed in.
		assertSame(message, ((consolemessage) last("ConsoleMessage").get(1))._consolemessage.getObject());
	}

	@Test
	public void childWindowCoversTheParentUntilGoBackCloses() throws Exception {
		// The Message carries a WebViewTransport, as the platform's would; the library must put
		// the child's WebView into it.
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, web.new WebViewTransport());
		// true tells the platform a window was made; the module's sub supplied the child.
		assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, msg));
		assertEquals(Arrays.asList("CreateChildWindow", false, true), last("CreateChildWindow"));
		ultimatewebview child = (ultimatewebview) uwv._childwebviews.Get(0);
		WebView childWeb = child._getwebview().getObject();
		assertSame(childWeb, ((WebView.WebViewTransport) msg.obj).getWebView());
		View base = (View) uwv._getview().getObject();
		View childBase = (View) child._getview().getObject();
		// The child's base panel sits in the parent's base, sized like it and added after the
		// WebView at index 1, so it is drawn on top.
		assertSame(base, childBase.getParent());
		assertEquals(uwv._getview().getWidth(), child._getview().getWidth());
		assertEquals(uwv._getview().getHeight(), child._getwebview().getHeight());
		assertSame(childBase, ((ViewGroup) base).getChildAt(1));
		// cangoback is true while a child is open, though the parent has no history.
		assertTrue(uwv._cangoback());
		shadowOf(childWeb).pushEntryToHistory("https://c1/");
		shadowOf(childWeb).pushEntryToHistory("https://c2/");
		// While the child can go back, goback steps the child back and leaves it open.
		uwv._goback();
		assertEquals(1, shadowOf(childWeb).getGoBackInvocations());
		assertSame(base, childBase.getParent());
		// At the child's first page, goback closes it: the panel leaves the parent, the list
		// empties, cangoback turns false, and the parent's own goBack is never called.
		uwv._goback();
		assertNull(childBase.getParent());
		assertEquals(0, uwv._childwebviews.getSize());
		assertFalse(uwv._cangoback());
		assertEquals(0, shadowOf(web).getGoBackInvocations());
	}

	/**
	 * A page permission request whose grant and deny add to answer, so a test sees which one the
	 * library chose.
	 */
	PermissionRequest pageRequest(String[] resources, List<String> answer) {
		return new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse("https://page/"); }
			public String[] getResources() { return resources; }
			public void grant(String[] granted) { answer.add("grant " + Arrays.toString(granted)); }
			public void deny() { answer.add("deny"); }
		};
	}

	/**
	 * The Android permissions the module was asked about, in order.
	 */
	static List<Object> asked() {
		List<Object> asked = new ArrayList<>();
		for (List<Object> e : testmodule.events)
			if (e.get(0).equals("PermissionRequest"))
				asked.add(e.get(1));
		return asked;
	}

	@Test
	public void permissionRequestsAreGrantedOnlyWhenTheModuleGrantsEach() throws Exception {
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		String[] media = { PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE };
		List<String> answer = new ArrayList<>();
		chrome.onPermissionRequest(pageRequest(media, answer));
		// Video and audio capture ask for CAMERA, then RECORD_AUDIO and MODIFY_AUDIO_SETTINGS;
		// with all granted, the page gets exactly the resources it asked for.
		assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS), asked());
		assertEquals(List.of("grant " + Arrays.toString(media)), answer);

		testmodule.events.clear();
		testmodule.refused.add(Manifest.permission.RECORD_AUDIO);
		chrome.onPermissionRequest(pageRequest(media, answer));
		// A refused RECORD_AUDIO ends the questions there, so MODIFY_AUDIO_SETTINGS is never asked
		// and the whole request is denied; answer.get(1) is this second reply.
		assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked());
		assertEquals("deny", answer.get(1));

		testmodule.refused.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		List<String> geo = new ArrayList<>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> geo.add(origin + " " + allow);
		// Location asks for fine, then coarse. The first prompt, with coarse refused, gives false.
		// Events are cleared before the second prompt, which grants, so asked() shows only its
		// questions.
		chrome.onGeolocationPermissionsShowPrompt("https://map/", callback);
		testmodule.refused.clear();
		testmodule.events.clear();
		chrome.onGeolocationPermissionsShowPrompt("https://map/", callback);
		assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked());
		assertEquals(List.of("https://map/ false", "https://map/ true"), geo);

		// Permissions the app holds still wait for the module's answer
		testmodule.events.clear();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		// With CAMERA and FINE_LOCATION refused, the video request is denied, and the location
		// prompt stops at its first question, so coarse is not asked.
		testmodule.refused.addAll(List.of(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION));
		chrome.onPermissionRequest(pageRequest(new String[] { PermissionRequest.RESOURCE_VIDEO_CAPTURE }, answer));
		chrome.onGeolocationPermissionsShowPrompt("https://map/", callback);
		assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION), asked());
		assertEquals("deny", answer.get(2));
		assertEquals("https://map/ false", geo.get(2));
	}

	/**
	 * Runs one page upload: it opens the chooser through the chrome client, takes the activity the
	 * library started for a result, and feeds it resultCode and data. Returns the Uri[] the page's
	 * callback got. With no activity started it returns at once, for example with null after a
	 * refused permission.
	 */
	Uri[] upload(String[] acceptTypes, int mode, boolean capture, int resultCode, Intent data) throws Exception {
		// A holder array, since the lambda below may only capture effectively final locals.
		Uri[][] received = { { Uri.EMPTY } };
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			public int getMode() { return mode; }
			public String[] getAcceptTypes() { return acceptTypes; }
			public boolean isCaptureEnabled() { return capture; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			// Only the first accept type is used in the intent.
			public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(acceptTypes[0]); }
		};
		if (capture)
			testmodule.answers.put("Capture", true);
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> received[0] = v, params));
		Activity activity = (Activity) testmodule.processBA.context;
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null)
			return received[0];
		lastChooser = started.intent;
		// Creates the temporary image in the shared folder before the result comes back, as a
		// camera app would write it.
		if (capture)
			new File(uwv._provider._sharedfolder, "Capture_tempimage.jpg").createNewFile();
		// The result goes through testmodule.onActivityResult into processBA and on to the
		// library's waiting chooser.
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		return received[0];
	}

	Intent lastChooser;

	@Test
	public void fileUploadHandsTheChosenFilesToThePage() throws Exception {
		Uri one = Uri.parse("content://files/1"), two = Uri.parse("content://files/2");
		// One pick in mode 0 gives one URI, asks only for READ_EXTERNAL_STORAGE, and starts a
		// GET_CONTENT intent.
		assertArrayEquals(new Uri[] { one }, upload(new String[] { "image/*" }, 0, false, Activity.RESULT_OK, new Intent().setData(one)));
		assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), asked());
		assertEquals(Intent.ACTION_GET_CONTENT, lastChooser.getAction());
		Intent many = new Intent();
		many.setClipData(new ClipData("files", new String[] { "*/*" }, new ClipData.Item(one)));
		many.getClipData().addItem(new ClipData.Item(two));
		// Mode 1 sets EXTRA_ALLOW_MULTIPLE and returns each ClipData item in order.
		assertArrayEquals(new Uri[] { one, two }, upload(new String[] { "*/*" }, 1, false, Activity.RESULT_OK, many));
		assertTrue(lastChooser.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		// A cancelled chooser gives the page null.
		assertNull(upload(new String[] { "image/*" }, 0, false, Activity.RESULT_CANCELED, null));
		assertArrayEquals(new Uri[] { two }, upload(new String[] { "*/*" }, 2, false, Activity.RESULT_OK, new Intent().setData(two)));
		testmodule.refused.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		// A refused storage permission gives null without starting any chooser.
		assertNull(upload(new String[] { "image/*" }, 0, false, Activity.RESULT_OK, new Intent().setData(one)));
		testmodule.refused.clear();

		testmodule.events.clear();
		// With capture, CAMERA is asked after storage, and the chooser offers a camera intent
		// first. The page gets that intent's output URI, Capture_tempimage.jpg in the shared
		// folder, even though data is null.
		Uri[] captured = upload(new String[] { "image/*" }, 0, true, Activity.RESULT_OK, null);
		assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), asked());
		assertEquals(Intent.ACTION_CHOOSER, lastChooser.getAction());
		Intent camera = (Intent) lastChooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertArrayEquals(new Object[] { camera.getParcelableExtra("output") }, captured);
		assertEquals(Uri.fromFile(new File(uwv._provider._sharedfolder, "Capture_tempimage.jpg")), captured[0]);

		testmodule.answers.remove("Capture");
		// Unlike a page permission request, an upload goes ahead when the module has no permission
		// sub.
		testmodule.processBA.htSubs.remove("_uwv_permissionrequest");
		assertArrayEquals(new Uri[] { one }, upload(new String[] { "image/*" }, 0, false, Activity.RESULT_OK, new Intent().setData(one)));
	}

	@Test
	public void downloadsAreEnqueuedAndReportedWithTheSameProperties() throws Exception {
		// setUp does not set the download listener, so it is set here first.
		uwv._setdownloadlistener();
		shadowOf(web).getDownloadListener().onDownloadStart("https://d/files/report.pdf", "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 1234);
		// Download events are posted, so they show only after the looper runs.
		idle(0);
		ultimatewebview._downloadproperties initialized = (ultimatewebview._downloadproperties) last("FileDownloadInitialized").get(1);
		// The name comes from Content-Disposition, the extension keeps its dot, and the length is
		// passed on: report.pdf|.pdf|application/pdf|1234.
		assertEquals("report.pdf|.pdf|application/pdf|1234", initialized.FileName + "|" + initialized.FileExtension + "|" + initialized.MimeType + "|" + initialized.ContentLength);
		ultimatewebview._downloadproperties started = (ultimatewebview._downloadproperties) last("FileDownloadStarted").get(1);
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// The DownloadID of the started event finds the queued request, which must carry the URL,
		// the file name as title, and the module's description.
		DownloadManager.Request request = shadowOf(dm).getRequest(started.DownloadID);
		assertEquals(Uri.parse("https://d/files/report.pdf"), shadowOf(request).getUri());
		assertEquals("report.pdf", shadowOf(request).getTitle().toString());
		assertEquals("Downloading", shadowOf(request).getDescription().toString());
		assertEquals(initialized.Url + initialized.UserAgent + initialized.FileName, started.Url + started.UserAgent + started.FileName);

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A completion for another ID, 999, is ignored.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L));
		idle(0);
		assertNull(last("FileDownloadCompleted"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, started.DownloadID));
		idle(0);
		// For this ID with a successful status, the completed event gets true and properties equal
		// to the started ones.
		assertEquals(Arrays.asList("FileDownloadCompleted", true, started), last("FileDownloadCompleted"));

		shadowOf(web).getDownloadListener().onDownloadStart("https://d/archive?id=7", "agent", "", "application/zip", 10);
		idle(0);
		ultimatewebview._downloadproperties broken = (ultimatewebview._downloadproperties) last("FileDownloadStarted").get(1);
		// With an empty Content-Disposition and no extension in the URL, the name is built from
		// the last path segment and the zip MIME type: archive.zip.
		assertEquals("archive.zip", broken.FileName);
		shadowOf(shadowOf(dm).getRequest(broken.DownloadID)).setStatus(DownloadManager.STATUS_FAILED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, broken.DownloadID));
		idle(0);
		// A failed status gives the completed event false.
		assertEquals(Arrays.asList("FileDownloadCompleted", false, broken), last("FileDownloadCompleted"));
	}
}
