package com.bralezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
	final HashMap<String, Object> engineAnswers = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(testmodule.class).setup();
		uwv = testmodule.uwv;
		web = uwv._getwebview().getObject();
		ReflectionHelpers.setField(web, "mProvider", record(WebViewProvider.class, ReflectionHelpers.getField(web, "mProvider")));
		ReflectionHelpers.callStaticMethod(ShadowWebView.class, "getFactory");
		ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider",
				record(WebViewFactoryProvider.class, ReflectionHelpers.getStaticField(ShadowWebView.class, "webViewFactoryProvider")));
		uwv._setwebviewclient();
		uwv._setwebchromeclient();
	}

	Object record(Class<?> type, Object inner) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			List<Object> call = new ArrayList<>(a == null ? List.of() : Arrays.asList(a));
			call.add(0, m.getName());
			engine.add(call);
			// The engine sizes the view as it is measured and laid out
			if (m.getName().equals("onMeasure"))
				web.new PrivateAccess().setMeasuredDimension(View.MeasureSpec.getSize((int) a[0]), View.MeasureSpec.getSize((int) a[1]));
			if (m.getName().equals("setFrame"))
				return web.new PrivateAccess().super_setFrame((int) a[0], (int) a[1], (int) a[2], (int) a[3]);
			if (engineAnswers.containsKey(m.getName()))
				return engineAnswers.get(m.getName());
			Object r = m.invoke(inner, a);
			return r != null && m.getReturnType().isInterface() && m.getReturnType().getName().startsWith("android.webkit.") ? record(m.getReturnType(), r) : r;
		});
	}

	List<Object> engineCall(String name) {
		for (int i = engine.size() - 1; i >= 0; i--)
			if (engine.get(i).get(0).equals(name))
				return engine.get(i);
		fail("the engine got no " + name + engine);
		return null;
	}

	static List<Object> last(String name) {
		for (int i = testmodule.events.size() - 1; i >= 0; i--)
			if (testmodule.events.get(i).get(0).equals(name))
				return testmodule.events.get(i);
		return null;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void runtimeJoinsModuleSettingsAndClient() throws Exception {
		uwv._getsettings()._settextzoom(150);
		assertEquals(150, web.getSettings().getTextZoom());
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://example.com/");
		assertEquals("https://example.com/", last("PageFinished").get(1));
	}

	@Test
	public void viewSitsInBasePanelAndResizeTimerFollowsIt() throws Exception {
		View base = (View) uwv._getview().getObject();
		assertSame(base, web.getParent());
		assertSame(testmodule.root.getObject(), uwv._getparent());
		assertEquals(300, uwv._getwidth());
		uwv._getview().SetLayout(0, 0, 260, 180);
		uwv._getview();
		assertEquals(300, uwv._getwidth());
		idle(25);
		assertEquals(260, uwv._getwidth());
		assertEquals(180, uwv._getheight());
		uwv._setleft(5);
		uwv._settop(6);
		uwv._setwidth(120);
		uwv._setheight(80);
		assertEquals(5, uwv._getleft());
		assertEquals(6, uwv._gettop());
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
		assertEquals(0xff112233, ((ColorDrawable) base.getBackground()).getColor());
		assertEquals(0xff445566, shadowOf(web).getBackgroundColor());
		View other = new View(web.getContext());
		testmodule.root.AddView(other, 0, 0, 10, 10);
		uwv._bringtofront();
		assertSame(base, testmodule.root.getObject().getChildAt(1));
		uwv._sendtoback();
		assertSame(base, testmodule.root.getObject().getChildAt(0));
		uwv._invalidate();
		uwv._removeview();
		assertNull(base.getParent());
		assertNull(web.getParent());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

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

	@Test
	public void designerMovesWebViewAndAfterLoadLayoutHonoursSlowDraw() throws Exception {
		PanelWrapper base = new PanelWrapper();
		base.Initialize(testmodule.processBA, "Base");
		testmodule.root.AddView(base.getObject(), 0, 0, 250, 150);
		LabelWrapper lbl = new LabelWrapper();
		lbl.Initialize(testmodule.processBA, "");
		HashMap<Object, Object> props = new HashMap<>();
		props.put("enableSlowWholeDocumentDraw", false);
		Map map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), props);
		uwv._designercreateview(base, lbl, map);
		assertSame(base.getObject(), web.getParent());
		assertEquals(250, uwv._getwidth());
		idle(0);
		assertTrue(engine.stream().noneMatch(c -> c.get(0).equals("enableSlowWholeDocumentDraw")));
		props.put("enableSlowWholeDocumentDraw", true);
		uwv._designercreateview(base, lbl, map);
		idle(0);
		engineCall("enableSlowWholeDocumentDraw");
	}

	@Test
	public void loadsUrlsDataAndFiles() throws Exception {
		uwv._loadurl("https://a.example/");
		assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
		HashMap<Object, Object> headers = new HashMap<>();
		headers.put("X-One", "1");
		headers.put("X-Two", "2");
		uwv._loadurl2("https://b.example/", (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), headers));
		assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());
		assertEquals(headers, shadowOf(web).getLastAdditionalHttpHeaders());
		uwv._loaddata("<p>x</p>", "text/html", "UTF-8");
		assertEquals("<p>x</p>", shadowOf(web).getLastLoadData().data);
		uwv._loaddatawithbaseurl("https://base/", "<p>y</p>", "text/html", "UTF-8", "https://history/");
		assertEquals("https://base/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("https://history/", shadowOf(web).getLastLoadDataWithBaseURL().historyUrl);
		uwv._posturl("https://post/", new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) engineCall("postUrl").get(2));
		uwv._reload();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		uwv._stoploading();
		engineCall("stopLoading");

		uwv._loadfilefromdirassets("index.html");
		File copy = new File(uwv._provider._sharedfolder, "index.html");
		assertTrue(new String(Files.readAllBytes(copy.toPath())).contains("Hello from the app's assets"));
		assertEquals(copy.toURI().toURL().toString(), shadowOf(web).getLastLoadedUrl());
		File internal = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
		uwv._loadfilefromdirinternal("page.html");
		assertEquals(internal.toURI().toURL().toString(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void historyNavigatesTheWebView() throws Exception {
		shadowOf(web).pushEntryToHistory("https://one/");
		shadowOf(web).pushEntryToHistory("https://two/");
		WebBackForwardList list = (WebBackForwardList) uwv._getcopybackforwardlist()._backforwardlist.getObject();
		assertEquals(web.copyBackForwardList().getSize(), list.getSize());
		assertEquals("https://two/", list.getCurrentItem().getUrl());
		assertTrue(uwv._cangoback());
		assertFalse(uwv._cangoforward());
		uwv._goback();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(uwv._cangoforward());
		uwv._goforward();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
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
		shadowOf(web).setFavicon(icon);
		assertSame(icon, uwv._getfavicon().getObject());
	}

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
		for (String call : new String[] { "computeScroll", "zoomIn", "zoomOut", "invokeZoomPicker", "clearMatches", "clearSslPreferences",
				"pauseTimers", "resumeTimers", "enableSlowWholeDocumentDraw" })
			engineCall(call);

		uwv._clearcache(true);
		assertTrue(shadowOf(web).wasClearCacheCalled() && shadowOf(web).didClearCacheIncludeDiskFiles());
		uwv._clearformdata();
		assertTrue(shadowOf(web).wasClearFormDataCalled());
		uwv._pause();
		uwv._resume();
		assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
		uwv._setdatadirectorysuffix("suffix");
		assertEquals("suffix", ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
	}

	@Test
	public void javaScriptReachesTheWebViewAndItsResultTheModule() throws Exception {
		uwv._executejavascript("document.title");
		assertEquals("document.title", shadowOf(web).getLastEvaluatedJavascript());
		uwv._executejavascript2("1 + 1");
		assertEquals("1 + 1", shadowOf(web).getLastEvaluatedJavascript());
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
		assertNull(last("ExecuteJavaScriptResult"));
		idle(0);
		assertEquals("2", last("ExecuteJavaScriptResult").get(1));
		Object bridge = new Object();
		uwv._addjavascriptinterface(bridge, "bridge");
		assertSame(bridge, shadowOf(web).getJavascriptInterface("bridge"));
		uwv._removejavascriptinterface("bridge");
		assertNull(shadowOf(web).getJavascriptInterface("bridge"));
	}

	@Test
	public void screenshotsToBitmapAndToFileInEachFormat() throws Exception {
		web.requestLayout();
		idle(100);
		Bitmap bmp = uwv._capturescreenshottobitmap().getObject();
		assertEquals(300, bmp.getWidth());
		assertEquals(400, bmp.getHeight());
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// Robolectric's encoder (ImageIO) has no WebP writer and writes WEBP as PNG; other formats fall back to JPEG
		String[][] formats = { { "JPG", "FFD8" }, { "png", "8950" }, { "webp", "8950" }, { "gif", "FFD8" } };
		for (String[] f : formats) {
			assertTrue(uwv._capturescreenshottoimagefile(dir.toString(), "shot." + f[0], f[0], 80));
			byte[] data = Files.readAllBytes(new File(dir, "shot." + f[0]).toPath());
			assertEquals(f[0], f[1], String.format("%02X%02X", data[0], data[1]));
		}
	}

	@Test
	public void settingsSetAndReadWebSettingsForEachType() throws Exception {
		ultimatewebviewsettings settings = uwv._getsettings();
		WebSettings ws = web.getSettings();
		settings._setjavascriptenabled(true);
		settings._setsupportzoom(false);
		settings._setappcachemaxsize(5_000_000_000L);
		settings._setdefaulttextencodingname("ISO-8859-1");
		settings._setcachemode(WebSettings.LOAD_NO_CACHE);
		assertTrue(ws.getJavaScriptEnabled() && settings._getjavascriptenabled());
		assertFalse(ws.supportZoom() || settings._getsupportzoom());
		assertEquals(5_000_000_000L, ((RoboWebSettings) ws).getAppCacheMaxSize());
		assertEquals("ISO-8859-1", settings._getdefaulttextencodingname());
		assertEquals(WebSettings.LOAD_NO_CACHE, ws.getCacheMode());
		ws.setMinimumFontSize(12);
		ws.setSupportMultipleWindows(true);
		assertEquals(12, settings._getminimumfontsize());
		assertTrue(settings._getsupportmultiplewindows());
		ultimatewebviewsettings other = new ultimatewebviewsettings();
		other._initialize(testmodule.processBA, uwv);
		uwv._setsettings(other);
		assertSame(other, uwv._getsettings());
	}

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
			assertEquals(String.valueOf(p.getMimeTypeFromExtension(s)), m._mimetypefromextension(s));
			assertEquals(p.hasExtension(s), m._hasextension(s));
		}
		for (String s : new String[] { "image/jpeg", "text/html", "no/such" }) {
			assertEquals(String.valueOf(p.getExtensionFromMimeType(s)), m._extensionfrommimetype(s));
			assertEquals(p.hasMimeType(s), m._hasmimetype(s));
		}
		assertEquals("pdf", m._fileextensionfromurl("https://x/doc.pdf?a=1#b"));
	}

	@Test
	public void urlHelpersAnswerAsThePlatform() throws Exception {
		ultimateurlutil u = uwv._geturlutil();
		assertEquals(URLUtil.guessUrl("example.com"), u._guessurl("example.com"));
		assertEquals(URLUtil.guessFileName("https://x/f.pdf", "attachment; filename=\"r.pdf\"", "application/pdf"),
				u._guessfilename("https://x/f.pdf", "attachment; filename=\"r.pdf\"", "application/pdf"));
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
		assertEquals("https://s/?q=a+b", u._composesearchurl("a b", "https://s/?q=%s", "%s"));
		assertEquals("https://x/p", u._stripanchor("https://x/p#top"));
		assertEquals("a b/c", new String(u._decode("a%20b%2Fc".getBytes())));
		try {
			u._decode("bad%zz".getBytes());
			fail();
		} catch (Exception expected) {
		}
	}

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
}
