/*
 * Builds the activity's root panel, then raises activity_create. Its sub creates the library's web
 * view with event prefix UWV, places it at 320 by 480 dip, sets its client, chrome client and
 * download listener, and loads index.html from the assets. The remaining subs answer page events
 * by logging what they receive, and every sub returns an empty string.
 */
package b4a.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.bralezo.ultimatewebview;

// An app module as B4A hands it to the library: it shows a page of its assets and logs the events.
public class main extends Activity {
	public static BA processBA;
	public static PanelWrapper _activity = null;
	public static ultimatewebview _uwv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// processBA must exist and hold this class's subs before activity_create is raised below.
		processBA = new BA(null, this, null, "b4a.example.main");
		processBA.loadHtSubs(main.class);
		_activity = new PanelWrapper();
		_activity.Initialize(processBA, "Activity");
		setContentView(_activity.getObject());
		processBA.raiseEvent(null, "activity_create", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to processBA unchanged.
		processBA.onActivityResult(requestCode, resultCode, data);
	}

	public static String _activity_create(boolean _firsttime) throws Exception {
		_uwv = new ultimatewebview();
		_uwv._initialize(processBA, main.class, "UWV");
		// DipToCurrent scales the 320 by 480 dip size to pixels for this screen; the cast unwraps
		// the library's base view so the panel can hold it.
		_activity.AddView((View) _uwv._getview().getObject(), 0, 0, Common.DipToCurrent(320), Common.DipToCurrent(480));
		// The clients are set before the load below, so the events of the very first page reach
		// the subs that follow.
		_uwv._setwebviewclient();
		_uwv._setwebchromeclient();
		_uwv._setdownloadlistener();
		_uwv._loadfilefromdirassets("index.html");
		return "";
	}

	public static String _uwv_pagestarted(String _url, CanvasWrapper.BitmapWrapper _favicon) {
		Common.LogImpl("", "PageStarted: " + _url, 0);
		return "";
	}

	public static String _uwv_pageloadingprogresschanged(int _progress) {
		Common.LogImpl("", "PageLoadingProgressChanged: " + _progress + "%", 0);
		return "";
	}

	public static String _uwv_receivedtitle(String _title) {
		Common.LogImpl("", "ReceivedTitle: " + _title, 0);
		return "";
	}

	public static String _uwv_pagefinished(String _url) {
		Common.LogImpl("", "PageFinished: " + _url, 0);
		return "";
	}
}
