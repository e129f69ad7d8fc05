/*
 * Plays the app module for the library's tests. onCreate clears the shared state, builds a process
 * BA over this class's subs, and puts an ultimatewebview with prefix UWV into a 300 by 400 root
 * panel. Every _uwv_ sub records its name and arguments through event(), and subs that return a
 * value give back what the test put in answers under that name. A few subs also call back into the
 * library: they grant permissions not in refused, start the file chooser, start downloads, or make
 * a child web view.
 */
package com.bralezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

// An app module as B4A hands it to the library: its subs record each event and give the answer set
// for it.
public class testmodule extends Activity {
	public static BA processBA;
	public static PanelWrapper root;
	public static ultimatewebview uwv;
	/**
	 * Each entry is the event name followed by its arguments, in the order the events arrived.
	 */
	public static final ArrayList<java.util.List<Object>> events = new ArrayList<>();
	/**
	 * Maps an event name to its sub's return value; an absent name gives null. The key Capture is
	 * read by the file chooser sub instead, and only its presence counts.
	 */
	public static final HashMap<String, Object> answers = new HashMap<>();
	/**
	 * Android permission names that the permission sub answers with a refusal.
	 */
	public static final HashSet<String> refused = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are static and outlive an activity, so each new activity starts empty instead
		// of seeing the last test's events.
		events.clear();
		answers.clear();
		refused.clear();
		processBA = new BA(null, this, null, "com.bralezo.testmodule");
		processBA.loadHtSubs(testmodule.class);
		root = new PanelWrapper();
		root.Initialize(processBA, "");
		setContentView(root.getObject());
		try {
			uwv = new ultimatewebview();
			uwv._initialize(processBA, testmodule.class, "UWV");
			root.AddView((View) uwv._getview().getObject(), 0, 0, 300, 400);
		} catch (Exception e) {
			// onCreate cannot throw checked exceptions, so a failed _initialize fails the activity
			// setup unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}

	static Object event(String name, Object... args) {
		// Copied because Arrays.asList is fixed-size, and adding at index 0 would throw.
		java.util.List<Object> e = new ArrayList<>(Arrays.asList(args));
		e.add(0, name);
		events.add(e);
		return answers.get(name);
	}

	static boolean answer(String name, Object... args) {
		// Boolean.TRUE.equals turns an unset or non-Boolean answer into false.
		return Boolean.TRUE.equals(event(name, args));
	}

	public static void _uwv_pagestarted(String url, CanvasWrapper.BitmapWrapper favicon) { event("PageStarted", url, favicon); }
	public static void _uwv_pagefinished(String url) { event("PageFinished", url); }
	public static void _uwv_loadresource(String url) { event("LoadResource", url); }
	public static void _uwv_pagecommitvisible(String url) { event("PageCommitVisible", url); }
	public static void _uwv_updatevisitedhistory(String url, boolean reload) { event("UpdateVisitedHistory", url, reload); }
	public static void _uwv_scalechanged(float oldScale, float newScale) { event("ScaleChanged", oldScale, newScale); }
	public static void _uwv_receivederror(webresourcerequest r, webresourceerror e) { event("ReceivedError", r, e); }
	public static void _uwv_receivedhttperror(webresourcerequest r, webresourceresponse e) { event("ReceivedHttpError", r, e); }
	public static void _uwv_receivedhttpauthrequest(httpauthhandler h, ultimatewebview._httpauthrequestproperties p) { event("ReceivedHttpAuthRequest", h, p); }
	public static void _uwv_receivedloginrequest(ultimatewebview._loginrequestproperties p) { event("ReceivedLoginRequest", p); }
	public static void _uwv_renderprocessgone(boolean crashed, int priority) { event("RenderProcessGone", crashed, priority); }
	public static void _uwv_safebrowsinghit(webresourcerequest r, safebrowsingresponse s) { event("SafeBrowsingHit", r, s); }
	/**
	 * Returns null unless a webresourceresponse is set for ShouldInterceptRequest; any other type
	 * throws ClassCastException here.
	 */
	public static webresourceresponse _uwv_shouldinterceptrequest(webresourcerequest r) { return (webresourceresponse) event("ShouldInterceptRequest", r); }
	public static boolean _uwv_overrideurl(webresourcerequest r) { return answer("OverrideUrl", r); }
	public static boolean _uwv_overrideurlwithexternalappintent(webresourcerequest r, IntentWrapper i) { return answer("OverrideUrlWithExternalAppIntent", r, i); }
	public static boolean _uwv_jsalert(ultimatewebview._jsproperties p, jsresult r) { return answer("JsAlert", p, r); }
	public static boolean _uwv_jsconfirm(ultimatewebview._jsproperties p, jsresult r) { return answer("JsConfirm", p, r); }
	public static boolean _uwv_jsbeforeunload(ultimatewebview._jsproperties p, jsresult r) { return answer("JsBeforeUnload", p, r); }
	public static void _uwv_pageloadingprogresschanged(int progress) { event("PageLoadingProgressChanged", progress); }
	public static void _uwv_receivedicon(CanvasWrapper.BitmapWrapper icon) { event("ReceivedIcon", icon); }
	public static void _uwv_receivedtitle(String title) { event("ReceivedTitle", title); }
	public static boolean _uwv_consolemessage(consolemessage m) { return answer("ConsoleMessage", m); }
	public static void _uwv_executejavascriptresult(String result) { event("ExecuteJavaScriptResult", result); }

	public static ultimatewebview _uwv_createchildwindow(boolean dialog, boolean gesture) throws Exception {
		event("CreateChildWindow", dialog, gesture);
		ultimatewebview child = new ultimatewebview();
		// The child gets prefix CHILD, so its own events skip the _uwv_ subs and are not recorded.
		child._initialize(processBA, testmodule.class, "CHILD");
		return child;
	}

	public static void _uwv_permissionrequest(String permission) throws Exception {
		event("PermissionRequest", permission);
		// Grants unless the test listed this permission in refused.
		uwv._grantpermission(!refused.contains(permission));
	}

	public static void _uwv_filechooserinitialized(Object callback, filechooserparams params) throws Exception {
		event("FileChooserInitialized", callback, params);
		// Capture is on when answers holds the key Capture, whatever its value.
		uwv._filechooserstart(callback, params, answers.containsKey("Capture"));
	}

	public static void _uwv_filedownloadinitialized(ultimatewebview._downloadproperties p) throws Exception {
		event("FileDownloadInitialized", p);
		// Starts every download at once with the description Downloading.
		uwv._startfiledownload(p, "Downloading", false, true);
	}

	public static void _uwv_filedownloadstarted(ultimatewebview._downloadproperties p) { event("FileDownloadStarted", p); }
	public static void _uwv_filedownloadcompleted(boolean success, ultimatewebview._downloadproperties p) { event("FileDownloadCompleted", success, p); }
}
