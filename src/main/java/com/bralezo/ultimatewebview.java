/*
 * Wraps an Android WebView inside a panel and turns its page, chrome, permission and download
 * callbacks into named events for a caller module. The inner Java classes are created by name
 * through JavaObject, with this instance as the outer object. They call raiseEvent with a
 * lowercase name, and the BA runtime dispatches that to the matching underscore method here, for
 * example "onpagefinished" to _onpagefinished. Each such method checks that the callback module
 * has a sub named mEventName plus a suffix and then calls it. Permission answers, file-upload
 * state and download records live in shared fields that later calls read back. _initialize (or the
 * designer path) must run before the setters that install the clients and download listener, and
 * events flow only after those setters.
 */
package com.bralezo;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import ba.uri.androidneturi;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ultimatewebview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Record handed to the FileDownloadInitialized, FileDownloadStarted and FileDownloadCompleted
	 * subs. The caller passes the same record back to _startfiledownload to begin the transfer.
	 * DownloadID is 0 until DownloadManager enqueues the request and reports a real ID.
	 */
	public static class _downloadproperties {
		public boolean IsInitialized;
		public String Url;
		public String UserAgent;
		public String Cookies;
		public String FileName;
		public String FileExtension;
		public String ContentDisposition;
		public String MimeType;
		public long ContentLength;
		public long DownloadID;
		/**
		 * Puts every string at "" and both numbers at 0, so a caller that reads a field before it
		 * is filled never gets null.
		 */
		public void Initialize() {
			IsInitialized = true;
			Url = "";
			UserAgent = "";
			Cookies = "";
			FileName = "";
			FileExtension = "";
			ContentDisposition = "";
			MimeType = "";
			ContentLength = 0L;
			DownloadID = 0L;
		}
		/**
		 * BA.TypeToString lists the public fields, which is what the runtime shows when the record
		 * is logged or turned into text.
		 */
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Host and realm of an HTTP authentication challenge. It travels with the wrapped
	 * HttpAuthHandler that the callback must answer.
	 */
	public static class _httpauthrequestproperties {
		public boolean IsInitialized;
		public String Host;
		public String Realm;
		public void Initialize() {
			IsInitialized = true;
			Host = "";
			Realm = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Login request fields. _onreceivedloginrequest turns any null argument into "" before it
	 * copies them in, so the callback always sees strings.
	 */
	public static class _loginrequestproperties {
		public boolean IsInitialized;
		public String Realm;
		public String Account;
		public String Args;
		public void Initialize() {
			IsInitialized = true;
			Realm = "";
			Account = "";
			Args = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Details of a JavaScript alert, confirm or beforeunload dialog. In each of the three
	 * handlers, DefaultValue is set to "".
	 */
	public static class _jsproperties {
		public boolean IsInitialized;
		public String Url;
		public String Message;
		public String DefaultValue;
		public void Initialize() {
			IsInitialized = true;
			Url = "";
			Message = "";
			DefaultValue = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	
	/**
	 * Static, so every instance shares one map from sub names to reflected methods. The first
	 * instance to initialize fills it, and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA only on the first call, then runs class_globals. Because
     * class_globals replaces every field with a fresh object, anything set on the instance before
     * this call is lost. That is why _initialize calls it first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.ultimatewebview");
            
            // The class's method table is built by reflection once and cached in the static field
            // for later instances.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked directly by reflection. Otherwise it goes
        // through raiseEvent2 like any other sub.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.ultimatewebview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

	/**
	 * Forwards each WebViewClient callback to the outer instance as a raiseEvent with a lowercase
	 * name. Where Android expects a return value, the handler's result is cast back: Boolean for
	 * URL overrides, WebResourceResponse for interception. _setwebviewclient builds it by name and
	 * installs it.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			try {
			// http and https URLs are passed straight to onoverrideurl with a null intent. The
			// boolean returned decides the load: true cancels it and false lets the WebView
			// navigate.
			if(URLUtil.isNetworkUrl(request.getUrl().toString())){
				overridenUrl = request.getUrl().toString();
				 return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onoverrideurl",request,null);
			}
			else
			{
				// Any other scheme, such as intent:, tel: or market:, is parsed as an intent URI.
				// The intent is offered to the callback only if some installed app can handle it.
				overridenUrl = request.getUrl().toString();
				Intent intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
				                // NEW_TASK is needed because the intent may be started from the
				                // application context, which is not an activity.
				                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                intent.addCategory(Intent.CATEGORY_BROWSABLE);
				                // Clearing the component and selector drops any explicit target
				                // written into the URI, so the intent resolves only through the
				                // BROWSABLE category.
				                intent.setComponent(null);
				                intent.setSelector(null);
				                // Without an app able to handle the link, the load is cancelled
				                if (intent.resolveActivity(BA.applicationContext.getPackageManager()) == null) {
				                                return true;
				                }
				 return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onoverrideurl",request,intent);
				}
			}
			catch (Exception e) {
				
				// Any exception here, including a malformed intent URI or a null result being
				// unboxed, ends in returning true, so the WebView does not load the URL itself.
				return true;
			}
		}
		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			// Scale values are passed unchanged as floats to _onscalechanged.
			ultimatewebview.this.getBA().raiseEvent(this,"onscalechanged", oldScale, newScale);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Kept in a Java field as well as raised, so Java code holding this outer instance can
			// read the latest start URL.
			pageStartedUrl = url;
			// The boolean flag tells _onpagestarted whether the third argument holds a bitmap, so
			// it never wraps a null icon.
			if(favicon != null)
			{
				ultimatewebview.this.getBA().raiseEvent(this,"onpagestarted", pageStartedUrl, true, favicon);
			}
			else
			{
				ultimatewebview.this.getBA().raiseEvent(this,"onpagestarted", pageStartedUrl, false,null);
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Recorded before the event is raised, matching how pageStartedUrl is handled.
			pageFinishedUrl = url;
			ultimatewebview.this.getBA().raiseEvent(this,"onpagefinished", pageFinishedUrl);
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			ultimatewebview.this.getBA().raiseEvent(this, "onloadresource", url);
		}
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			ultimatewebview.this.getBA().raiseEvent(this, "onpagecommitvisible", url);
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			// The raw HttpAuthHandler goes to the callback, which must call proceed or cancel on
			// it. Otherwise the request stays pending.
			ultimatewebview.this.getBA().raiseEvent(this, "onreceivedhttpauthrequest", handler, host, realm);
		}
		@Override
		public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			ultimatewebview.this.getBA().raiseEvent(this, "onreceivedloginrequest", realm, account, args);
		}
		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			ultimatewebview.this.getBA().raiseEvent(this, "doupdatevisitedhistory", url, isReload);
		}
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			ultimatewebview.this.getBA().raiseEvent(this, "onreceivederror", request, error);
		}
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			ultimatewebview.this.getBA().raiseEvent(this, "onreceivedhttperror", request, errorResponse);
		}
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Only the two values from RenderProcessGoneDetail are forwarded. The detail object
			// itself never leaves this method.
			ultimatewebview.this.getBA().raiseEvent(this, "onrenderprocessgone", detail.didCrash(), detail.rendererPriorityAtExit());
			// Returning true tells the WebView that the app has dealt with the lost renderer.
			// Returning false would let the system end the app process.
			return true;
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// The WebView calls this on a background thread. A null result, which
			// _shouldinterceptrequest gives when no sub exists or the sub returns nothing, makes
			// the WebView fetch the resource itself.
			return (WebResourceResponse)ultimatewebview.this.getBA().raiseEvent(this, "shouldinterceptrequest", request);
		}
		@Override
		public void onSafeBrowsingHit(WebView view, final WebResourceRequest request, final int threatType, final SafeBrowsingResponse callback) {
			// The SafeBrowsingResponse callback is passed along so the app can choose to proceed,
			// go back to safety or show the interstitial.
			ultimatewebview.this.getBA().raiseEvent(this, "onsafebrowsinghit", request, threatType, callback);
		}
		/**
		 * Captures the visible WebView through its drawing cache and copies it to an RGB_565
		 * bitmap, which has no alpha and uses 2 bytes per pixel. The cache is then destroyed and
		 * the copy is kept. With saveToFile false it returns the copy, or null if nothing was
		 * drawn. With saveToFile true it returns the copy only after the file is written, and null
		 * when there was no bitmap or writing threw.
		 */
		public Bitmap takeScreenshot(WebView webView, Boolean saveToFile, String directory, String filename, String compressformat, Integer quality) {
			webView.setDrawingCacheEnabled(true);
				webView.buildDrawingCache();
				Bitmap bmp = webView.getDrawingCache(true);
				Bitmap b = null;
			if (bmp != null)
			{
				b = bmp.copy(Bitmap.Config.RGB_565, false); //getDrawingCache() can return null
			}
			
			// The copy owns its pixels, so the cache can be released and drawing caching turned
			// off again without touching the result.
			webView.destroyDrawingCache();
			webView.setDrawingCacheEnabled(false);
			if(saveToFile)
			{
				FileOutputStream fo;
				java.io.File f1;
				try {
					if(b != null)
					{
						// The file goes to directory/filename as given. No folder is created and
						// no extension is added.
						f1 = new java.io.File(directory, filename);
						
						fo = new FileOutputStream(f1);
						
						// The format is matched exactly and in lower case, and anything
						// unrecognised falls back to JPEG. _capturescreenshottoimagefile
						// lowercases the format first, so "PNG" becomes "png" and is written as
						// PNG.
						if("jpg".equals(compressformat))
						{
							b.compress(Bitmap.CompressFormat.JPEG, quality, fo);
						}
						else if("png".equals(compressformat))
						{
							b.compress(Bitmap.CompressFormat.PNG, quality, fo);
						}
						else if("webp".equals(compressformat))
						{
							b.compress(Bitmap.CompressFormat.WEBP, quality, fo);
						}
						else
						{
							b.compress(Bitmap.CompressFormat.JPEG, quality, fo);
						}
						// Flushed and closed before the bitmap is returned, so the caller can
						// recycle it straight away.
						fo.flush();
						fo.close();
						return b;
					}
					else
					{
						return null;
					}
				} catch (Exception e) {
					return null;
				}
			}
			return b;
		}
	}
    /**
     * Forwards WebChromeClient callbacks to the outer instance and converts the answers back. It
     * also runs the WebView side of camera, microphone and location permission requests.
     * _setwebchromeclient creates and installs it.
     */
    public class MyChromeClient extends WebChromeClient {
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams params) {      
			// Returning true means the app will call filePathCallback later, with URIs or null.
			// _onshowfilechooser returns true only when the FileChooserInitialized sub exists.
			return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onshowfilechooser", filePathCallback, params);
		} 
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// true means the app shows its own dialog and must confirm or cancel the JsResult.
			// false lets the WebView show its default dialog.
			return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onjsalert", url, message, result);
		}
		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onjsbeforeunload", url, message, result);
		}
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onjsconfirm", url, message, result);
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress is the WebView's 0 to 100 load percentage, passed through unchanged.
			ultimatewebview.this.getBA().raiseEvent(this, "onprogresschanged", newProgress);
		}
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			// A boolean flag travels with the icon so that _onreceivedicon passes Null rather than
			// wrapping a null bitmap.
			if(icon != null)
				ultimatewebview.this.getBA().raiseEvent(this, "onreceivedicon", true, icon);
			else
				ultimatewebview.this.getBA().raiseEvent(this, "onreceivedicon", false, null);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			ultimatewebview.this.getBA().raiseEvent(this, "onreceivedtitle", title);
		}
		@Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return (Boolean)ultimatewebview.this.getBA().raiseEvent(this, "onconsolemessage", consoleMessage);
		}
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// The callback may supply a WebView for the new window. _oncreatechildwindow also adds
			// it to the child stack and lays it out over the parent.
			WebView newWebview = (WebView) ultimatewebview.this.getBA().raiseEvent(this, "oncreatechildwindow", isDialog, isUserGesture);
			if(newWebview != null)
			{
				// The new WebView is placed in the transport carried by resultMsg, and sending the
				// message attaches it as the popup window.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebview);
				resultMsg.sendToTarget();
				return true;
			}
			// false tells the WebView that no window was created, so the page's window.open gets
			// nothing.
			return false;
		}
		@Override
		public void onPermissionRequest(final PermissionRequest request) {
			// Maps the requested web resources to the Android runtime permissions the app must
			// hold before the request can be granted.
			final java.util.List<Object> requiredPermissions = getRequiredPermissions(request.getResources());
			// With nothing to ask for, for example before API 23 or for a resource that is not
			// mapped, every requested resource is granted at once.
			if (requiredPermissions.size() == 0) {
				request.grant(request.getResources());
			} else {
				List permissionsRequestList = new List();
				permissionsRequestList.setObject(requiredPermissions);
				// The PermissionRequest is kept by _grantrequestedpermissions until the app has
				// answered each listed permission. _grantpermission then grants or denies it
				// through saveRequestResult.
				ultimatewebview.this.getBA().raiseEvent(this, "grantrequestedpermissions", permissionsRequestList, request);
			}
		}
		// Returns the Android permissions needed for the resources, for the module to grant each
		private java.util.List<Object> getRequiredPermissions(String[] resources) {
			// Runtime permissions start at API 23, so older devices get an empty list and the
			// caller grants immediately. For example {VIDEO_CAPTURE, AUDIO_CAPTURE} gives [CAMERA,
			// RECORD_AUDIO, MODIFY_AUDIO_SETTINGS].
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				java.util.List<Object> permissionRequired = new ArrayList<Object>();
				for (String r : resources) {
					if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(r)) {
						permissionRequired.add(Manifest.permission.CAMERA);
					} else {
						if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(r)) {
							permissionRequired.add(Manifest.permission.RECORD_AUDIO);
							permissionRequired.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
						} else {
							// "GEOLOCATION" is not a PermissionRequest resource. It is the marker
							// that onGeolocationPermissionsShowPrompt passes in to reuse this
							// mapping.
							if ("GEOLOCATION".equals(r)) {
								permissionRequired.add(Manifest.permission.ACCESS_FINE_LOCATION);
								permissionRequired.add(Manifest.permission.ACCESS_COARSE_LOCATION);
							}
						}
					}
				}
				return permissionRequired;
			}
			return new ArrayList<Object>();
		}
		/**
		 * Grants every resource of the original request or denies the whole request. The WebView
		 * offers no partial answer here.
		 */
		public void saveRequestResult(Boolean hasPermission, PermissionRequest request) {
			if (hasPermission) {
				request.grant(request.getResources());
			} else {
				request.deny();
			}
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// A geolocation prompt is turned into the same permission list by way of the
			// "GEOLOCATION" marker.
			String[] resources = {"GEOLOCATION"};
			final java.util.List<Object> requiredPermissions = getRequiredPermissions(resources);
			if (requiredPermissions.size() == 0) {
				// The last argument is false, so the WebView does not remember the decision and
				// asks again on the next prompt for this origin.
				callback.invoke(origin, true, false);
			} else {
				List listRequestedPermissions = new List();
				listRequestedPermissions.setObject(requiredPermissions);
				// The raw callback and origin go along so that _grantpermission can answer later
				// through saveGeolocationResult.
				ultimatewebview.this.getBA().raiseEvent(this, "grantgeolocationpermissions",listRequestedPermissions, callback, origin);
			}
		}
		/**
		 * Allows or refuses location for the origin, never remembered. Called from
		 * _grantpermission and from _grantgeolocationpermissions.
		 */
		public void saveGeolocationResult(Boolean hasPermission, GeolocationPermissions.Callback callback, String origin) {
			if (hasPermission) {
				callback.invoke(origin, true, false);
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
	/**
	 * Helpers that the module calls by name through JavaObject.RunMethod. It is an inner class, so
	 * reflection builds it with the outer instance as its constructor argument.
	 */
	public class ExtraJavaSubroutines {
		/**
		 * Builds an ACTION_CHOOSER whose main entry is the file-picking intent. The camera intents
		 * are offered as extra initial choices.
		 */
		public Intent mergeIntents(Intent mainIntent, java.util.List<Intent> intentsList) {
			// The list is copied into an array because EXTRA_INITIAL_INTENTS takes a Parcelable
			// array, not a list.
			Intent[] intentArray =  new Intent[intentsList.size()];
			intentsList.toArray(intentArray);
			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "Application Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
			return chooserIntent;
		}
		/**
		 * Turns a path into a file URL through java.io.File, for example "/data/x/a.html" gives
		 * "file:/data/x/a.html". It returns "" if the conversion throws.
		 */
		public String fileToUrl(String filePath) {
			try {
				java.io.File f = new java.io.File(filePath);
				return f.toURI().toURL().toString();
            }
            catch (Exception e) {
				return "";
            }
		}
		public Intent allowMultipleFiles(Intent mainIntent) {
			mainIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
			return mainIntent;
		}
		/**
		 * Collects the URIs a picker returned: every ClipData item for a multiple pick, or the
		 * single data URI. When a data string is present it replaces the clip list with that one
		 * URI. An exception leaves whatever was built, possibly null. The callback is invoked in
		 * every case, because the WebView waits for exactly one answer per chooser.
		 */
		public void singleMultiFileUpload(Intent data, ValueCallback<Uri[]> uploadContent) {
			Uri[] result = null;
			try
			{
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					result = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						result[i] = item.getUri();
					}
				}
				if (dataString != null)
					result = new Uri[]{Uri.parse(dataString)};
			}
            catch (Exception e)
			{}
			uploadContent.onReceiveValue(result);
		}
		/**
		 * Used after a screenshot has been written to a file. The bitmap must not be used after
		 * this.
		 */
		public void recycleBitmap(Bitmap bitmap) {
			bitmap.recycle();
		}
		/**
		 * Clears the memory cache (false keeps disk files), clears history, pauses the view and
		 * removes its child views. pauseTimers stops JavaScript timers for every WebView in the
		 * process, not just this one.
		 */
		public void killWebView(WebView webview) {
			webview.clearCache(false);
			webview.clearHistory();
			webview.onPause();
			webview.removeAllViews();
			webview.destroyDrawingCache();
			webview.pauseTimers();
		}
		public void evaluateJavascript(WebView webview, String script) {
			// The result arrives asynchronously as a JSON-encoded string, for example "\"abc\"" or
			// "null". It is forwarded as evaluatejavascriptrequestresult.
			webview.evaluateJavascript(script, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					ultimatewebview.this.getBA().raiseEvent(this,"evaluatejavascriptrequestresult", s);
				}});
		}
		/**
		 * Returns the Context the WebView was created with, passed as Object so the module can
		 * call it through RunMethod.
		 */
		public Object getWebViewContext(Object webview)
		{
			return ((WebView)webview).getContext();
		}
    }
	/**
	 * Public on the outer class so that _ion_event can reach it through RunMethod on a JavaObject
	 * wrapping this instance. A null URI is delivered as a null array, which the WebView treats as
	 * a cancelled upload.
	 */
	public void SendResult(Uri uri, ValueCallback<Uri[]> uploadCallback) {
		if (uri != null) {
			uploadCallback.onReceiveValue(new Uri[]{uri});
		} 
		else {
			uploadCallback.onReceiveValue(null);
		}
	}
	/**
	 * Catches WebView downloads, runs them through DownloadManager when asked, and reports
	 * completion through a broadcast receiver. _setdownloadlistener creates it.
	 */
	public class MyDownloadListener implements DownloadListener {
		public void set(WebView webview) {
			webview.setDownloadListener(this);
			// The receiver is registered on the application context and hears
			// ACTION_DOWNLOAD_COMPLETE for downloads from any app. _ondownloadcomplete keeps only
			// the IDs stored by _ondownloadstart.
			BA.applicationContext.registerReceiver(onDownloadComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The name comes from Content-Disposition when present, and otherwise from the URL
			// path and MIME type.
			String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
			
			// getCookie returns null when the URL has no cookies. The empty string keeps the value
			// usable as a request header later.
			String cookies = CookieManager.getInstance().getCookie(url);
				if (cookies == null)
				{
					cookies = "";
				}
			// Nothing is downloaded yet, so the ID is 0. The app decides whether to call
			// _startfiledownload with the record it receives.
			ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadinitialized", url, userAgent, cookies, filename, contentDisposition, mimetype, contentLength, 0);
		}
		/**
		 * Builds and enqueues a DownloadManager request with the page's cookies and user agent, so
		 * the server sees the same session as the WebView.
		 */
		public void startDownload (String url, String userAgent, String cookies, String filename, String contentDisposition, String mimetype, Long contentLength, String description, Boolean allowscanning, Boolean showNotification) {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            request.setMimeType(mimetype);
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription(description);
            request.setTitle(filename);

			if(allowscanning)
			{
				request.allowScanningByMediaScanner();
			}
			if(showNotification)
			{
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}
			else
			{
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			}

            // Saved in the shared public Downloads folder under the guessed name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            DownloadManager dm = (DownloadManager) BA.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
            // The ID from enqueue is raised with ondownloadstart. _ondownloadstart records it so
            // the completion broadcast can be matched later.
            long downloadID = dm.enqueue(request);
			ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadstart", url, userAgent, cookies, filename, contentDisposition, mimetype, contentLength, downloadID);
		}
		/**
		 * Reports each completion broadcast as ondownloadcomplete with a success flag. The ID
		 * check against this instance's downloads happens in _ondownloadcomplete.
		 */
		private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctxt, Intent intent) {
				String action = intent.getAction();
				// -1 stands for a missing ID extra. It matches no recorded download.
				long completedDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
				{
					DownloadManager downloadManager = (DownloadManager) BA.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(completedDownloadID);
					// Looks up the finished download by ID. An empty cursor, for example after the
					// entry was removed, is reported as a failure.
					Cursor c = downloadManager.query(query);
					if (c.moveToFirst())
					{
						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
						// Only STATUS_SUCCESSFUL counts as success. Any other status is reported
						// as false.
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex))
						{
							ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadcomplete", ctxt, true, completedDownloadID);
						}
						else
						{
							ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadcomplete", ctxt, false, completedDownloadID);
						}
					}
					else
					{
						ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadcomplete", ctxt, false, completedDownloadID);
					}
					// The cursor is closed on both row-found and empty paths. It is opened only in
					// this branch.
					c.close();
				}
				else
				{
					ultimatewebview.this.getBA().raiseEventFromUI(this,"ondownloadcomplete", ctxt, false, completedDownloadID);
				}
			}
		};
	}

public String _addjavascriptinterface(Object _object,String _name) throws Exception{
// Exposes the object's annotated methods to page JavaScript under the given global name.
_webviewjavaobject.RunMethod("addJavascriptInterface",new Object[]{_object,_name});
return "";
}
/**
 * Reached through callSub after _designercreateview posts it. It reads the designer property map
 * and enables whole-document drawing when the property is true.
 */
public String _afterloadlayout(Map _layoutparams) throws Exception{
if (_layoutparams.Get("enableSlowWholeDocumentDraw").equals(true)) {
_webviewjavaobject.RunMethod("enableSlowWholeDocumentDraw",(Object[]) (Common.Null));};
return "";
}
public String _bringtofront() throws Exception{
// Moves the outer panel, not just the WebView, to the top of its parent's z-order.
_mbase.BringToFront();
return "";
}
public boolean _cangoback() throws Exception{
// Any open child window counts as a back step, because _goback either navigates inside the topmost
// child or closes it.
if (_childwebviews.getSize() > 0) {
return true;
}
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("canGoBack",(Object[]) (Common.Null)));
}
public boolean _cangobackorforward(int _steps) throws Exception{
// Steps are negative for back and positive for forward, for example -2 checks two pages back.
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("canGoBackOrForward",new Object[]{_steps}));
}
public boolean _cangoforward() throws Exception{
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("canGoForward",(Object[]) (Common.Null)));
}
public Common __c = null;
public ultimatewebviewsettings _additionalsettings = null;
public ultimatecookiemanager _ultimatecookiemanagermain = null;
public ultimatemimetypemap _mimetypemapmain = null;
public ultimateurlutil _urlutilmain = null;
public ultimatewebviewconstants _ultimateconstants = null;
public Phone _device = null;
/**
 * Prefix joined to each suffix to build sub names, for example "Web1" plus "_PageFinished" gives
 * "Web1_PageFinished".
 */
public String _meventname = "";
/**
 * Module or object that owns the event subs. _getba also reads its class name to reach that
 * module's processBA.
 */
public Object _mcallback = null;
/**
 * Container panel that holds the WebView. Position, visibility and tag setters act on it.
 */
public PanelWrapper _mbase = null;
public LabelWrapper _mlabel = null;
public int _defaultcolorconstant = 0;
public WebViewWrapper _webview1 = null;
/**
 * One-shot timer that refits the WebView to the panel size. _getview starts it and its tick stops
 * it.
 */
public Timer _resizetimer = null;
/**
 * Stack of child-window instances, topmost last. _goback and _cangoback use it before the main
 * WebView's own history.
 */
public List _childwebviews = null;
/**
 * Pending WebView PermissionRequest, answered once every queued permission has been decided.
 */
public JavaObject _permissionrequest = null;
/**
 * Together with _fileuploadpermission, this selects which flow _grantpermission finishes. Both
 * false means a WebView PermissionRequest, this one true means geolocation, the other true means
 * file upload.
 */
public boolean _geolocationpermission = false;
public String _originatedurl = "";
public JavaObject _geolocationpermissioncallback = null;
public boolean _fileuploadpermission = false;
public IntentWrapper _fileupmainintent = null;
public List _fileupotherintents = null;
public boolean _fileupcaptureenabled = false;
/**
 * The WebView's ValueCallback for the file chooser. Every chooser path must end by passing it URIs
 * or null.
 */
public Object _uploadcontent = null;
/**
 * Name of the last camera output file set up. When both capture intents are prepared it ends up
 * holding the video name.
 */
public Object _cameraoutputfilename = null;
/**
 * Proxy object for the activity result. Its callbacks arrive as _ion_event.
 */
public Object _ion = null;
public fileprovider _provider = null;
/**
 * FIFO queue of Android permission names still to ask the app about. The head is always the one
 * currently shown.
 */
public List _requestedpermissions = null;
public String _lastfinishedurl = "";
public String _lastoverridenurl = "";
public String _laststartedurl = "";
public JavaObject _webviewjavaobject = null;
public JavaObject _webviewclientclass = null;
public JavaObject _webchromeclientclass = null;
public JavaObject _downloadlistenerclass = null;
public JavaObject _javasubroutinesclass = null;
/**
 * Parallel to _downpropertieslist: index i in both lists belongs to the same started download.
 */
public List _downloadids = null;
public List _downpropertieslist = null;
/**
 * Java-side copies of recent URLs, written directly by MyWebViewClient before it raises each
 * event.
 */
public String overridenUrl;
public String pageStartedUrl;
public String pageFinishedUrl;
/**
 * Takes a screenshot without saving, so the directory, name, format and quality arguments are
 * ignored. With no capture the result is an uninitialized bitmap wrapper.
 */
public CanvasWrapper.BitmapWrapper _capturescreenshottobitmap() throws Exception{
Object _bmp = _webviewclientclass.RunMethod("takeScreenshot",new Object[]{_webview1.getObject(),false,"","","",0});
if (_bmp != null) {
CanvasWrapper.BitmapWrapper _bitmap = new CanvasWrapper.BitmapWrapper();
_bitmap.Initialize3((Bitmap) _bmp);
return _bitmap;
}
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
}
public boolean _capturescreenshottoimagefile(String _directory,String _filename,String _compressformat,int _quality) throws Exception{
// Lowercased because takeScreenshot matches formats in lower case only. "JPG" would otherwise fall
// through to the JPEG default, while "PNG" or "WEBP" would lose their format.
String _format = _compressformat.toLowerCase();
Object _bmp = _webviewclientclass.RunMethod("takeScreenshot",new Object[]{_webview1.getObject(),true,_directory,_filename,_format,_quality});
if (_bmp != null) {
// Only the file is wanted here, so the in-memory copy is freed straight after writing.
_javasubroutinesclass.RunMethod("recycleBitmap",new Object[]{_bmp});
return true;
}
return false;
}
/**
 * Resets every field to a new object or default. It runs from innerInitialize, so it wipes
 * anything set before _initialize.
 */
public String _class_globals() throws Exception{
_additionalsettings = new ultimatewebviewsettings();
_ultimatecookiemanagermain = new ultimatecookiemanager();
_mimetypemapmain = new ultimatemimetypemap();
_urlutilmain = new ultimateurlutil();
_ultimateconstants = new ultimatewebviewconstants();
_device = new Phone();
_meventname = "";
_mcallback = new Object();
_mbase = new PanelWrapper();
_mlabel = new LabelWrapper();
_defaultcolorconstant = 0xfff0f8ff;
_webview1 = new WebViewWrapper();
_resizetimer = new Timer();
_childwebviews = new List();
_permissionrequest = new JavaObject();
_geolocationpermission = false;
_originatedurl = "";
_geolocationpermissioncallback = new JavaObject();
_fileuploadpermission = false;
_fileupmainintent = new IntentWrapper();
_fileupotherintents = new List();
_fileupcaptureenabled = false;
_uploadcontent = new Object();
_cameraoutputfilename = new Object();
_ion = new Object();
_provider = new fileprovider();
_requestedpermissions = new List();
_lastfinishedurl = "";
_lastoverridenurl = "";
_laststartedurl = "";
_webviewjavaobject = new JavaObject();
_webviewclientclass = new JavaObject();
_webchromeclientclass = new JavaObject();
_downloadlistenerclass = new JavaObject();
_javasubroutinesclass = new JavaObject();
_downloadids = new List();
_downpropertieslist = new List();
return "";
}
public String _clearcache(boolean _includediskfiles) throws Exception{
_webviewjavaobject.RunMethod("clearCache",new Object[]{_includediskfiles});
return "";
}
public String _clearformdata() throws Exception{
_webviewjavaobject.RunMethod("clearFormData",(Object[]) (Common.Null));
return "";
}
public String _clearhistory() throws Exception{
_webviewjavaobject.RunMethod("clearHistory",(Object[]) (Common.Null));
return "";
}
public String _clearmatches() throws Exception{
_webviewjavaobject.RunMethod("clearMatches",(Object[]) (Common.Null));
return "";
}
public String _clearsslpreferences() throws Exception{
_webviewjavaobject.RunMethod("clearSslPreferences",(Object[]) (Common.Null));
return "";
}
public String _computescroll() throws Exception{
_webviewjavaobject.RunMethod("computeScroll",(Object[]) (Common.Null));
return "";
}
/**
 * Designer path: drops the panel made earlier, takes the designer's panel and label, and puts the
 * WebView inside at full size.
 */
public String _designercreateview(PanelWrapper Base,LabelWrapper lbl,Map Props) throws Exception{
// Detaching the WebView from the old panel is needed because a view can have only one parent
// before AddView below.
_mbase.RemoveAllViews();
_mbase =  Base;
_mlabel =  lbl;
_mbase.AddView((View)(_webview1.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
// Posted with CallSubDelayed so that AfterLoadLayout runs after the current layout load finishes.
// It arrives through callSub.
Common.CallSubDelayed2(ba,this,"AfterLoadLayout",Props);
return "";
}
/**
 * Like every _on handler here, it does nothing when the callback module lacks the sub, so events
 * need not all be handled.
 */
public String _doupdatevisitedhistory(String _url,boolean _isreload) throws Exception{
		if(Common.SubExists(ba,_mcallback,_meventname + "_UpdateVisitedHistory"))
	Common.CallSubNew3(ba,_mcallback,_meventname + "_UpdateVisitedHistory", _url, _isreload);
return "";
}
public String _enableslowwholedocumentdraw() throws Exception{
_webviewjavaobject.RunMethod("enableSlowWholeDocumentDraw",(Object[]) (Common.Null));
return "";
}
public String _evaluatejavascriptrequestresult(String _result) throws Exception{
		// Delivered delayed, so the result sub runs from the message queue rather than inside the
		// WebView callback.
		if(Common.SubExists(ba,_mcallback,_meventname + "_ExecuteJavaScriptResult"))
		Common.CallSubDelayed2(ba,_mcallback,_meventname + "_ExecuteJavaScriptResult", _result);
return "";
}
public String _executejavascript(String _value) throws Exception{
// Passes a null ValueCallback, so the script runs and its result is dropped. _executejavascript2
// is the variant that reports it.
_webviewjavaobject.RunMethod("evaluateJavascript",new Object[]{_value,Common.Null});
return "";
}
public String _executejavascript2(String _expression) throws Exception{
// Runs the script through ExtraJavaSubroutines, whose callback raises
// evaluatejavascriptrequestresult and reaches the ExecuteJavaScriptResult sub.
_javasubroutinesclass.RunMethod("evaluateJavascript",new Object[]{_webview1.getObject(),_expression});
return "";
}
public String _filechooserstart(Object _filepathcallback,filechooserparams _fileparams,boolean _xcapturemode) throws Exception{
// When the caller passes false, the page's own capture flag from the params decides. Passing true
// forces the camera options in.
if (Common.Not(_xcapturemode)) {
_showfile_chooser(_filepathcallback,_fileparams._getaccepttypes(),_fileparams._getiscaptureenabled(),_fileparams._getintent(),_fileparams._getmode());
 }else {
_showfile_chooser(_filepathcallback,_fileparams._getaccepttypes(),_xcapturemode,_fileparams._getintent(),_fileparams._getmode());
 };
return "";
}
public String _findallasync(String _find) throws Exception{
_webviewjavaobject.RunMethod("findAllAsync",new Object[]{_find});
return "";
}
public String _findnext(boolean _forward) throws Exception{
_webviewjavaobject.RunMethod("findNext",new Object[]{_forward});
return "";
}
public String _flingscroll(int _vx,int _vy) throws Exception{
_webviewjavaobject.RunMethod("flingScroll",new Object[]{_vx,_vy});
return "";
}
public String _getaccessibilityclassname() throws Exception{
// getAccessibilityClassName returns a CharSequence, so it is wrapped and toString is called to get
// a plain String.
JavaObject _classname = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webviewjavaobject.RunMethod("getAccessibilityClassName",(Object[]) (Common.Null)));
return BA.ObjectToString(_classname.RunMethod("toString",(Object[]) (Common.Null)));
}
// Reads the processBA field of the callback's class
public Object  _getba() throws Exception{
// For a static module the callback's string form is "class pkg.Name". Cutting the "class " prefix,
// for example "class com.x.main" giving "com.x.main", leaves the name whose static processBA field
// is read.
JavaObject _callbackclass = new JavaObject();
_callbackclass.InitializeStatic(BA.ObjectToString(_mcallback).substring("class ".length()));
return _callbackclass.GetField("processBA");
}
public ultimatewebviewconstants  _getconstants() throws Exception{
return _ultimateconstants;
}
public int  _getcontentheight() throws Exception{
return (int) BA.ObjectToNumber(_webviewjavaobject.RunMethod("getContentHeight",(Object[]) (Common.Null)));
}
public ultimatecookiemanager  _getcookiemanager() throws Exception{
return _ultimatecookiemanagermain;
}
public webbackforwardlist  _getcopybackforwardlist() throws Exception{
// A fresh back/forward list wrapper is built on each call from this instance.
webbackforwardlist _list = new webbackforwardlist();
_list._initialize(ba,this);
return _list;
}
public boolean  _getenabled() throws Exception{
return _mbase.getEnabled();
}
public CanvasWrapper.BitmapWrapper  _getfavicon() throws Exception{
try {
CanvasWrapper.BitmapWrapper _icon = new CanvasWrapper.BitmapWrapper();
// getFavicon may return null before a page provides an icon. Any exception here is recorded with
// setLastException and an uninitialized wrapper is returned.
_icon.Initialize3((Bitmap) _webviewjavaobject.RunMethod("getFavicon",(Object[]) (Common.Null)));
if (_icon != null) {
return _icon;
}
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
} catch (Exception e) {
ba.setLastException(e);
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
}
}
public int  _getheight() throws Exception{
return _webview1.getHeight();
}
public boolean  _getisprivatebrowsingenabled() throws Exception{
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("isPrivateBrowsingEnabled",(Object[]) (Common.Null)));
}
public int  _getleft() throws Exception{
return _mbase.getLeft();
}
public ultimatemimetypemap  _getmimetypemap() throws Exception{
return _mimetypemapmain;
}
public boolean  _getoncheckistexteditor() throws Exception{
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("onCheckIsTextEditor",(Object[]) (Common.Null)));
}
public String  _getoriginalurl() throws Exception{
return BA.ObjectToString(_webviewjavaobject.RunMethod("getOriginalUrl",(Object[]) (Common.Null)));
}
public int[]  _getpadding() throws Exception{
return _webview1.getPadding();
}
public Object  _getparent() throws Exception{
return _mbase.getParent();
}
public int  _getprogress() throws Exception{
return (int) BA.ObjectToNumber(_webviewjavaobject.RunMethod("getProgress",(Object[]) (Common.Null)));
}
public androidneturi  _getsafebrowsingprivacypolicyurl() throws Exception{
Object _uri = _webviewjavaobject.RunMethod("getSafeBrowsingPrivacyPolicyUrl",(Object[]) (Common.Null));
androidneturi _policyurl = new androidneturi();
_policyurl._initialize(ba,_uri);
return _policyurl;
}
public ultimatewebviewsettings  _getsettings() throws Exception{
return _additionalsettings;
}
public Object  _gettag() throws Exception{
return _mbase.getTag();
}
public String  _gettext() throws Exception{
return _mlabel.getText();
}
public String  _gettitle() throws Exception{
return BA.ObjectToString(_webviewjavaobject.RunMethod("getTitle",(Object[]) (Common.Null)));
}
public int  _gettop() throws Exception{
return _mbase.getTop();
}
public String  _geturl() throws Exception{
return BA.ObjectToString(_webviewjavaobject.RunMethod("getUrl",(Object[]) (Common.Null)));
}
public ultimateurlutil  _geturlutil() throws Exception{
return _urlutilmain;
}
public ConcreteViewWrapper  _getview() throws Exception{
// Each call schedules a refit about 20 ms later, so a caller that resizes the returned view gets
// the WebView matched to the new panel size.
_resizetimer.setEnabled(true);
return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) _mbase.getObject());
}
public boolean  _getvisible() throws Exception{
return _mbase.getVisible();
}
public WebViewWrapper  _getwebview() throws Exception{
return _webview1;
}
public int  _getwidth() throws Exception{
return _webview1.getWidth();
}
// Navigates back inside the topmost child window first and closes it when it has no history left
public String  _goback() throws Exception{
// Works on the topmost child first. Only with no children does the main WebView go back in its own
// history.
if (_childwebviews.getSize() > 0) {
ultimatewebview _child = (ultimatewebview) _childwebviews.Get(_childwebviews.getSize() - 1);
WebViewWrapper _childwebview = _child._getwebview();
JavaObject _childjo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _childwebview.getObject());
// The child's own history is used before the child window itself is closed.
if (BA.ObjectToBoolean(_childjo.RunMethod("canGoBack",(Object[]) (Common.Null)))) {
_childjo.RunMethod("goBack",(Object[]) (Common.Null));
} else {
// A child with no history left is destroyed and popped. Focus then moves to the next child down,
// or to the main WebView when none remain.
_child._removeview();
_childwebviews.RemoveAt(_childwebviews.getSize() - 1);
if (_childwebviews.getSize() > 0) {
ultimatewebview _previous = (ultimatewebview) _childwebviews.Get(_childwebviews.getSize() - 1);
_previous._bringtofront();
_previous._getwebview().RequestFocus();
} else {
_mbase.BringToFront();
// Invalidate redraws the main WebView, which the closed child had covered.
_webview1.Invalidate();
_webview1.RequestFocus();
}
}
} else {
_webviewjavaobject.RunMethod("goBack",(Object[]) (Common.Null));
}
return "";
}
public String  _gobackorforward(int _steps) throws Exception{
// Moves by a signed count through history, for example -1 equals one goBack.
_webviewjavaobject.RunMethod("goBackOrForward",new Object[]{_steps});
return "";
}
public String  _goforward() throws Exception{
_webviewjavaobject.RunMethod("goForward",(Object[]) (Common.Null));
return "";
}
/**
 * Starts the file-upload permission round. Without a PermissionRequest sub, or with nothing to
 * ask, the chooser opens at once using the intents saved by _showfile_chooser.
 */
public String _grantfileuploadpermissions(List _requestedpermissionslist) throws Exception{
		if(Common.SubExists(ba,_mcallback,_meventname + "_PermissionRequest"))
		{

            // Appends to the shared queue. _grantpermission then pops one entry per answer,
            // starting at index 0.
            _requestedpermissions.AddAll(_requestedpermissionslist);
			_geolocationpermission = false;
			_fileuploadpermission = true;

			if(_requestedpermissions.getSize() > 0)
			{
				// Only the head is shown. Each later permission is asked after the app answers
				// this one through _grantpermission.
				Common.CallSubNew2(ba, _mcallback,_meventname + "_PermissionRequest", _requestedpermissions.Get(0));
			}
			else
			{
				_showfilechooser_end(_fileupmainintent,_fileupotherintents,_fileupcaptureenabled);
			}
		}
		else
		{
			_showfilechooser_end(_fileupmainintent,_fileupotherintents,_fileupcaptureenabled);
		}
return "";
}
/**
 * Starts the geolocation permission round. The origin and callback are kept so _grantpermission
 * can answer the WebView once the queue is empty.
 */
public String _grantgeolocationpermissions(List _requestedpermissionslist,Object _callback,String _origin) throws Exception{
		if(Common.SubExists(ba,_mcallback,_meventname + "_PermissionRequest"))
		{

            _requestedpermissions.AddAll(_requestedpermissionslist);
			_geolocationpermission = true;
			_fileuploadpermission = false;
			_originatedurl = _origin;
			_geolocationpermissioncallback = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _callback);

			if(_requestedpermissions.getSize() > 0)
			{
				Common.CallSubNew2(ba, _mcallback,_meventname + "_PermissionRequest", _requestedpermissions.Get(0));
			}
		}
		else
		{
			// With no sub to ask, location is refused for this origin.
			_webchromeclientclass.RunMethod("saveGeolocationResult", new Object[]{(Object)(Common.False), _callback, (Object)(_origin)});
		}
return "";
}
/**
 * Called by the app after each PermissionRequest sub call. For example, a queue of [CAMERA,
 * RECORD_AUDIO, MODIFY_AUDIO_SETTINGS] with both flags false needs three true answers. The first
 * two pop the head and ask the next, and the third empties the queue and grants the WebView
 * request. A false answer at any point clears the queue and denies.
 */
public String _grantpermission(boolean _granted) throws Exception{
		if(_granted)
		{

			// The head is the permission just answered, so it is removed before the next one is
			// checked.
			_requestedpermissions.RemoveAt(0);

			if(_requestedpermissions.getSize() > 0)
			{
				if(Common.SubExists(ba,_mcallback,_meventname + "_PermissionRequest"))
				{
					Common.CallSubNew2(ba,_mcallback,_meventname + "_PermissionRequest", _requestedpermissions.Get(0));
				}
			}
			else if(_geolocationpermission == false && _fileuploadpermission == false)
			{
				_webchromeclientclass.RunMethod("saveRequestResult",new Object[]{(Object)(Common.True), (Object)(_permissionrequest.getObject())});
			}
			else if(_geolocationpermission == true && _fileuploadpermission == false)
			{
				_webchromeclientclass.RunMethod("saveGeolocationResult",new Object[]{(Object)(Common.True), (Object)(_geolocationpermissioncallback.getObject()), (Object)(_originatedurl)});
			}
            else if(_geolocationpermission == false && _fileuploadpermission == true)
			{
                _showfilechooser_end(_fileupmainintent,_fileupotherintents,_fileupcaptureenabled);
			}
		}
		else
		{
			// A single refusal ends the round, so every permission still queued is dropped
			// unasked.
			_requestedpermissions.Clear();

			if(_geolocationpermission == false && _fileuploadpermission == false)
			{
				_webchromeclientclass.RunMethod("saveRequestResult",new Object[]{(Object)(Common.False), (Object)(_permissionrequest.getObject())});
			}
			else if(_geolocationpermission == true && _fileuploadpermission == false)
			{
				_webchromeclientclass.RunMethod("saveGeolocationResult", new Object[]{(Object)(Common.False), (Object)(_geolocationpermissioncallback.getObject()), (Object)(_originatedurl)});
			}
            else if(_geolocationpermission == false && _fileuploadpermission == true)
			{
                // File upload is refused: a long toast is shown and the upload callback gets null,
                // which cancels the page's file input.
                Common.ToastMessageShow(BA.ObjectToCharSequence("Need to allow all requested permissions"),Common.True);
                SendResult(null, (ValueCallback<Uri[]>) _uploadcontent);
			}
		}
return "";
}
/**
 * Starts the round for a WebView PermissionRequest. Without a PermissionRequest sub the whole
 * request is denied.
 */
public String _grantrequestedpermissions(List _requestedpermissionslist,Object _request) throws Exception{
		if(Common.SubExists(ba,_mcallback,_meventname + "_PermissionRequest"))
		{

            _requestedpermissions.AddAll(_requestedpermissionslist);
			// Wrapped and kept until _grantpermission reaches the end of the queue.
			_permissionrequest = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _request);
			_geolocationpermission = false;
			_fileuploadpermission = false;

			if(_requestedpermissions.getSize() > 0)
			{
				Common.CallSubNew2(ba,_mcallback,_meventname + "_PermissionRequest", _requestedpermissions.Get(0));
			}
		}
		else
		{
			_webchromeclientclass.RunMethod("saveRequestResult",new Object[]{(Object)(Common.False), _request});
		}
return "";
}
public String _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
// Must come first, because it runs class_globals and replaces all fields. The setup below would
// otherwise be overwritten.
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
_webview1.Initialize(ba,"WebView1");
_webviewjavaobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
// When the designer has already supplied a panel it is left as is. In code-only use a 200 by 200
// dip panel at 10,10 dip is created with the WebView filling it.
if (_mbase.IsInitialized()==Common.False) { 
_mbase.Initialize(ba,"mBase");
_mbase.SetLayout(Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (200)),Common.DipToCurrent((int) (200)));
_mbase.AddView((View)(_webview1.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
 };
if (_mlabel.IsInitialized()==Common.False) { 
_mlabel.Initialize(ba,"mLabel");
_mlabel.setText(BA.ObjectToCharSequence(""));
 };
// 20 ms interval. The timer stays disabled until _getview enables it.
_resizetimer.Initialize(ba,"ResizeTimer",(long) (20));
_additionalsettings._initialize(ba,this);
_provider._initialize(ba);
_requestedpermissions.Initialize();
// The outer instance is the constructor argument because ExtraJavaSubroutines is a non-static
// inner class.
_javasubroutinesclass.InitializeNewInstance("com.bralezo.ultimatewebview.ExtraJavaSubroutines", new Object[]{(Object)(this)});
_ultimatecookiemanagermain._initialize(ba,this);
_ultimateconstants._initialize(ba);
_mimetypemapmain._initialize(ba);
_urlutilmain._initialize(ba);
_childwebviews.Initialize();
// Remove leftover capture files
List _tempfiles = Common.File.ListFiles(_provider._sharedfolder);
// Any leftover file starting with "Capture_" is deleted, so a later camera result cannot be
// confused with an older one.
final int limit15 = (int) (_tempfiles.getSize()-1);
for (int _i = 0; _i <= limit15; _i++) {
if (Common.File.IsDirectory(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)))==Common.False && BA.ObjectToString(_tempfiles.Get(_i)).startsWith("Capture_")) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)));
 };
}
return "";
}
public String  _invalidate() throws Exception{
_mbase.Invalidate();
_webview1.Invalidate();
return "";
}
public String  _invokezoompicker() throws Exception{
_webviewjavaobject.RunMethod("invokeZoomPicker",(Object[]) (Common.Null));
return "";
}
// Result of the file chooser activity
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
// SendResult is reached through RunMethod on a JavaObject wrapping this instance.
JavaObject _returnedobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
// args[0] is the result code and args[1] the returned Intent. Any code other than RESULT_OK
// cancels the upload.
if (_args[0].equals(Activity.RESULT_OK)) { 
// A null Intent is the camera case: the camera wrote straight to the output URI. The shared folder
// is scanned for the last file starting with "Capture_", in listing order.
if (_args[1]== null) { 
try {
String _lastfile = "";
List _tempfiles = Common.File.ListFiles(_provider._sharedfolder);
final int limit13 = (int) (_tempfiles.getSize()-1);
for (int _i = 0; _i <= limit13; _i++) {
if (Common.File.IsDirectory(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)))==Common.False) { 
String _name = BA.ObjectToString(_tempfiles.Get(_i));
if (_name.startsWith("Capture_")) { 
_lastfile = _name;
 };
 };
}
IntentWrapper _intentres = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)]));
// The captured file is sent as its provider URI. Otherwise an extra named "data" is tried, and
// failing both the upload is cancelled with null.
if (Common.File.Exists(_provider._sharedfolder,_lastfile)) { 
_returnedobject.RunMethod("SendResult",new Object[]{_provider._getfileuri(_lastfile),_uploadcontent});
 }else if((_intentres.HasExtra("data"))) { 
JavaObject _jo1 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _intentres.getObject());
_returnedobject.RunMethod("SendResult",new Object[]{_jo1.RunMethodJO("getExtras",(Object[]) (Common.Null)).RunMethod("get",new Object[]{(Object)("data")}),_uploadcontent});
 }else {
_returnedobject.RunMethod("SendResult",new Object[]{Common.Null,_uploadcontent});
 };
 } 
       catch (Exception e60) {
			ba.setLastException(e60);
Common.LogImpl("310682398",BA.ObjectToString(Common.LastException(ba)),0);
_returnedobject.RunMethod("SendResult",new Object[]{Common.Null,_uploadcontent});
 };
 }else {
try {
IntentWrapper _intentres = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_args[(int) (1)]));
// A picker result, single or multiple, is converted by singleMultiFileUpload, which always calls
// the callback.
_javasubroutinesclass.RunMethod("singleMultiFileUpload",new Object[]{_intentres.getObject(),_uploadcontent});
 } 
       catch (Exception e72) {
			ba.setLastException(e72);
Common.LogImpl("310682405",BA.ObjectToString(Common.LastException(ba)),0);
_returnedobject.RunMethod("SendResult",new Object[]{Common.Null,_uploadcontent});
 };
 }
;
 }else {
_returnedobject.RunMethod("SendResult",new Object[]{Common.Null,_uploadcontent});
 };
return Common.Null;
}
public String _loaddata(String _data,String _mimetype,String _encoding) throws Exception{
_webviewjavaobject.RunMethod("loadData",new Object[]{(Object)(_data),(Object)(_mimetype),(Object)(_encoding)});
return "";
}
public String _loaddatawithbaseurl(String _baseurl,String _data,String _mimetype,String _encoding,String _historyurl) throws Exception{
_webviewjavaobject.RunMethod("loadDataWithBaseURL",new Object[]{(Object)(_baseurl),(Object)(_data),(Object)(_mimetype),(Object)(_encoding),(Object)(_historyurl)});
return "";
}
public String _loadfilefromdirassets(String _filename) throws Exception{
String _sharedpath = "";
String _fileurl = "";
// From API 24 on, the asset is copied into the provider's shared folder and loaded as a file URL.
// Older versions load the android_asset URL directly.
if (Phone.getSdkVersion()>=Build.VERSION_CODES.N) { 
Common.File.Copy(Common.File.getDirAssets(),_filename,_provider._sharedfolder,_filename);
_sharedpath = _provider._sharedfolder+"/"+_filename;
_fileurl = BA.ObjectToString(_javasubroutinesclass.RunMethod("fileToUrl",new Object[]{(Object)(_sharedpath)}));
_webviewjavaobject.RunMethod("loadUrl",new Object[]{(Object)(_fileurl)});
 }else {
_fileurl = "file:///android_asset/"+_filename;
_webviewjavaobject.RunMethod("loadUrl",new Object[]{(Object)(_fileurl)});
 };
return "";
}
public String _loadfilefromdirinternal(String _filename) throws Exception{
// The internal-files path becomes a file URL through fileToUrl. If the conversion fails, "" is
// loaded.
String _fileurl = BA.ObjectToString(_javasubroutinesclass.RunMethod("fileToUrl",new Object[]{(Object)(Common.File.getDirInternal()+"/"+_filename)}));
_webviewjavaobject.RunMethod("loadUrl",new Object[]{(Object)(_fileurl)});
return "";
}
public String _loadurl(String _url) throws Exception{
_webviewjavaobject.RunMethod("loadUrl",new Object[]{(Object)(_url)});
return "";
}
public String _loadurl2(String _url,Map _aheaders) throws Exception{
// The map's underlying Java map is passed so its entries go as extra HTTP headers.
_webviewjavaobject.RunMethod("loadUrl",new Object[]{(Object)(_url),(Object)(_aheaders.getObject())});
return "";
}
public boolean  _onconsolemessage(Object _consolemessage) throws Exception{
// Returns the sub's answer: true tells the WebView the message is handled. With no sub it returns
// false, so the WebView keeps its default handling.
if (Common.SubExists(ba,_mcallback,_meventname+"_ConsoleMessage")) { 
consolemessage _cm = new consolemessage();
_cm._initialize(ba);
_cm._create2(_consolemessage);
return BA.ObjectToBoolean(Common.CallSubNew2(ba,_mcallback,_meventname+"_ConsoleMessage",(Object)(_cm)));
 }
return false;
}
/**
 * Asks the CreateChildWindow sub for a new instance, pushes it on the child stack, sizes it and
 * its WebView to fill this panel, then brings it to the front. It returns the native WebView for
 * onCreateWindow's transport, or Null when no sub exists, the sub returns nothing or an exception
 * occurs.
 */
public Object  _oncreatechildwindow(boolean _isdialog,boolean _isusergesture) throws Exception{
try {
if (Common.SubExists(ba,_mcallback,_meventname+"_CreateChildWindow")) { 
ultimatewebview _mywebview = (ultimatewebview)(Common.CallSubNew3(ba,_mcallback,_meventname+"_CreateChildWindow",(Object)(_isdialog),(Object)(_isusergesture)));
if (_mywebview!= null) { 
_childwebviews.Add((Object)(_mywebview));
_mywebview._getview().setLeft((int) (0));
_mywebview._getview().setTop((int) (0));
_mywebview._getview().setWidth(_mbase.getWidth());
_mywebview._getview().setHeight(_mbase.getHeight());
_mywebview._getwebview().setLeft((int) (0));
_mywebview._getwebview().setTop((int) (0));
_mywebview._getwebview().setWidth(_mywebview._getview().getWidth());
_mywebview._getwebview().setHeight(_mywebview._getview().getHeight());
_mbase.AddView((View)(_mywebview._getview().getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
_mywebview._bringtofront();
_mywebview._getwebview().RequestFocus();
return _mywebview._getwebview().getObject();
 }
return Common.Null;
 }
return Common.Null;
 } 
       catch (Exception e45) {
			ba.setLastException(e45);
return Common.Null;
 }
}
public String  _ondownloadcomplete(Object _ctxt,boolean _success,long _downloadid) throws Exception{
// Completion broadcasts cover every download on the device. Only IDs that _ondownloadstart
// recorded are reported.
if (_downloadids.IndexOf((Object)(_downloadid))>-1) { 
int _id = _downloadids.IndexOf((Object)(_downloadid));
ultimatewebview._downloadproperties _df = (ultimatewebview._downloadproperties)(_downpropertieslist.Get(_id));
if (Common.SubExists(ba,_mcallback,_meventname+"_FileDownloadCompleted")) { 
Common.CallSubNew3(ba,_mcallback,_meventname+"_FileDownloadCompleted",(Object)(_success),(Object)(_df));
 };
// Both entries are removed at the same index so the two parallel lists stay aligned.
_downpropertieslist.RemoveAt(_id);
_downloadids.RemoveAt(_id);
 };
return "";
}
public String  _ondownloadinitialized(String _url,String _useragent,String _cookies,String _filename,String _contentdisposition,String _mimetype,long _contentlength,long _downloadid) throws Exception{
// The ID is 0 here because nothing has been enqueued yet.
if (Common.SubExists(ba,_mcallback,_meventname+"_FileDownloadInitialized")) { 
ultimatewebview._downloadproperties _df = new ultimatewebview._downloadproperties();
_df.Initialize();
_df.Url = _url;
_df.UserAgent = _useragent;
_df.ContentDisposition = _contentdisposition;
_df.MimeType = _mimetype;
_df.ContentLength = _contentlength;
_df.Cookies = _cookies;
_df.FileName = _filename;
// The extension keeps its dot: "report.pdf" gives ".pdf", and "a.tar.gz" gives ".gz".
_df.FileExtension = _filename.substring(_filename.lastIndexOf("."));
_df.DownloadID = _downloadid;
Common.CallSubNew2(ba,_mcallback,_meventname+"_FileDownloadInitialized",(Object)(_df));
 };
return "";
}
public String  _ondownloadstart(String _url,String _useragent,String _cookies,String _filename,String _contentdisposition,String _mimetype,long _contentlength,long _downloadid) throws Exception{
// The ID is recorded only when the FileDownloadStarted sub exists, so downloads started without it
// never produce a completion event.
if (Common.SubExists(ba,_mcallback,_meventname+"_FileDownloadStarted")) { 
ultimatewebview._downloadproperties _df = new ultimatewebview._downloadproperties();
_df.Initialize();
_df.Url = _url;
_df.UserAgent = _useragent;
_df.ContentDisposition = _contentdisposition;
_df.MimeType = _mimetype;
_df.ContentLength = _contentlength;
_df.Cookies = _cookies;
_df.FileName = _filename;
_df.FileExtension = _filename.substring(_filename.lastIndexOf("."));
_df.DownloadID = _downloadid;
_downloadids.Add((Object)(_downloadid));
_downpropertieslist.Add((Object)(_df));
Common.CallSubNew2(ba,_mcallback,_meventname+"_FileDownloadStarted",(Object)(_df));
 };
return "";
}
public boolean  _onjsalert(String _url,String _message,Object _result) throws Exception{
// A true return means the app shows the dialog and must confirm or cancel the jsresult. false lets
// the WebView show its own.
if (Common.SubExists(ba,_mcallback,_meventname+"_JsAlert")) { 
// A null URL or message is turned into "" before the record is filled.
if (_url== null) { 
_url = "";};
if (_message== null) { 
_message = "";};
jsresult _jsres = new jsresult();
_jsres._initialize(ba,_result);
ultimatewebview._jsproperties _jsprops = new ultimatewebview._jsproperties();
_jsprops.Initialize();
_jsprops.Url = _url;
_jsprops.Message = _message;
_jsprops.DefaultValue = "";
return BA.ObjectToBoolean(Common.CallSubNew3(ba,_mcallback,_meventname+"_JsAlert",(Object)(_jsprops),(Object)(_jsres)));
 }
return false;
}
public boolean  _onjsbeforeunload(String _url,String _message,Object _result) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_JsBeforeUnload")) { 
if (_url== null) { 
_url = "";};
if (_message== null) { 
_message = "";};
jsresult _jsres = new jsresult();
_jsres._initialize(ba,_result);
ultimatewebview._jsproperties _jsprops = new ultimatewebview._jsproperties();
_jsprops.Initialize();
_jsprops.Url = _url;
_jsprops.Message = _message;
_jsprops.DefaultValue = "";
return BA.ObjectToBoolean(Common.CallSubNew3(ba,_mcallback,_meventname+"_JsBeforeUnload",(Object)(_jsprops),(Object)(_jsres)));
 }
return false;
}
public boolean  _onjsconfirm(String _url,String _message,Object _result) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_JsConfirm")) { 
if (_url== null) { 
_url = "";};
if (_message== null) { 
_message = "";};
jsresult _jsres = new jsresult();
_jsres._initialize(ba,_result);
ultimatewebview._jsproperties _jsprops = new ultimatewebview._jsproperties();
_jsprops.Initialize();
_jsprops.Url = _url;
_jsprops.Message = _message;
_jsprops.DefaultValue = "";
return BA.ObjectToBoolean(Common.CallSubNew3(ba,_mcallback,_meventname+"_JsConfirm",(Object)(_jsprops),(Object)(_jsres)));
 }
return false;
}
public String  _onloadresource(String _url) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_LoadResource")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_LoadResource",(Object)(_url));
 };
return "";
}
public boolean  _onoverrideurl(Object _request,Object _externalappintent) throws Exception{
webresourcerequest _wrequest = new webresourcerequest();
_wrequest._initialize(ba,_request);
// Recorded before any sub check, so the last URL is kept even when no override sub exists.
_lastoverridenurl = _wrequest._getgeturl();
// A null intent marks an http or https URL. A non-null one is the resolvable external-app intent
// built in shouldOverrideUrlLoading.
if (_externalappintent== null) { 
if (Common.SubExists(ba,_mcallback,_meventname+"_OverrideUrl")) { 
return BA.ObjectToBoolean(Common.CallSubNew2(ba,_mcallback,_meventname+"_OverrideUrl",(Object)(_wrequest)));
 }
// With no sub the result is false, so the WebView loads the URL itself.
return false;
 }
IntentWrapper _appintent = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_externalappintent));
if (Common.SubExists(ba,_mcallback,_meventname+"_OverrideUrlWithExternalAppIntent")) { 
return BA.ObjectToBoolean(Common.CallSubNew3(ba,_mcallback,_meventname+"_OverrideUrlWithExternalAppIntent",(Object)(_wrequest),(Object)(_appintent)));
 }
return false;
}
public String  _onpagecommitvisible(String _url) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_PageCommitVisible")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_PageCommitVisible",(Object)(_url));
 };
return "";
}
public String  _onpagefinished(String _url) throws Exception{
// Stored before the sub check, so _lastfinishedurl is updated even with no PageFinished sub.
_lastfinishedurl = _url;
if (Common.SubExists(ba,_mcallback,_meventname+"_PageFinished")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_PageFinished",(Object)(_url));
 };
return "";
}
public String  _onpagestarted(String _pagestarturl,boolean _hasicon,Object _icon) throws Exception{
_laststartedurl = _pagestarturl;
// The icon is wrapped only when the Java side reported one. Otherwise the sub receives Null.
if (_hasicon) { 
CanvasWrapper.BitmapWrapper _icn = new CanvasWrapper.BitmapWrapper();
_icn.Initialize3((Bitmap)(_icon));
if (Common.SubExists(ba,_mcallback,_meventname+"_PageStarted")) { 
Common.CallSubNew3(ba,_mcallback,_meventname+"_PageStarted",(Object)(_pagestarturl),(Object)(_icn));
 };
 }else {
if (Common.SubExists(ba,_mcallback,_meventname+"_PageStarted")) { 
Common.CallSubNew3(ba,_mcallback,_meventname+"_PageStarted",(Object)(_pagestarturl),(Object)(Common.Null));
 };
 };
return "";
}
public String  _onprogresschanged(int _progress) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_PageLoadingProgressChanged")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_PageLoadingProgressChanged",(Object)(_progress));
 };
return "";
}
public String  _onreceivederror(Object _request,Object _error) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedError")) { 
webresourcerequest _wrequest = new webresourcerequest();
_wrequest._initialize(ba,_request);
webresourceerror _werror = new webresourceerror();
_werror._initialize(ba,_error);
Common.CallSubNew3(ba,_mcallback,_meventname+"_ReceivedError",(Object)(_wrequest),(Object)(_werror));
 };
return "";
}
public String  _onreceivedhttpauthrequest(Object _handler,String _host,String _realm) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedHttpAuthRequest")) { 
httpauthhandler _authhandler = new httpauthhandler();
_authhandler._initialize(ba,_handler);
ultimatewebview._httpauthrequestproperties _authprops = new ultimatewebview._httpauthrequestproperties();
_authprops.Initialize();
_authprops.Host = _host;
_authprops.Realm = _realm;
Common.CallSubNew3(ba,_mcallback,_meventname+"_ReceivedHttpAuthRequest",(Object)(_authhandler),(Object)(_authprops));
 };
return "";
}
public String  _onreceivedhttperror(Object _request,Object _errorresponse) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedHttpError")) { 
webresourcerequest _wrequest = new webresourcerequest();
_wrequest._initialize(ba,_request);
webresourceresponse _wresponse = new webresourceresponse();
// The response wrapper is initialized empty, then filled from the WebView's error response through
// _create3.
_wresponse._initialize(ba);
_wresponse._create3(_errorresponse);
Common.CallSubNew3(ba,_mcallback,_meventname+"_ReceivedHttpError",(Object)(_wrequest),(Object)(_wresponse));
 };
return "";
}
public String  _onreceivedicon(boolean _hasicon,Object _icon) throws Exception{
if (_hasicon) { 
CanvasWrapper.BitmapWrapper _icn = new CanvasWrapper.BitmapWrapper();
_icn.Initialize3((Bitmap)(_icon));
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedIcon")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_ReceivedIcon",(Object)(_icn));
 };
 }else {
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedIcon")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_ReceivedIcon",(Object)(Common.Null));
 };
 };
return "";
}
public String  _onreceivedloginrequest(String _realm,String _account,String _args) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedLoginRequest")) { 
ultimatewebview._loginrequestproperties _loginprops = new ultimatewebview._loginrequestproperties();
_loginprops.Initialize();
if (_realm== null) { 
_realm = "";};
if (_account== null) { 
_account = "";};
if (_args== null) { 
_args = "";};
_loginprops.Realm = _realm;
_loginprops.Account = _account;
_loginprops.Args = _args;
Common.CallSubNew2(ba,_mcallback,_meventname+"_ReceivedLoginRequest",(Object)(_loginprops));
 };
return "";
}
public String  _onreceivedtitle(String _title) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ReceivedTitle")) { 
Common.CallSubNew2(ba,_mcallback,_meventname+"_ReceivedTitle",(Object)(_title));
 };
return "";
}
/**
 * Receives only the crash flag and the renderer priority at exit. The WebView has already been
 * told the loss was handled.
 */
public String  _onrenderprocessgone(boolean _didcrash,int _renderpriorityatexit) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_RenderProcessGone")) { 
Common.CallSubNew3(ba,_mcallback,_meventname+"_RenderProcessGone",(Object)(_didcrash),(Object)(_renderpriorityatexit));
 };
return "";
}
public String  _onsafebrowsinghit(Object _request,int _threattype,Object _callback) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_SafeBrowsingHit")) { 
webresourcerequest _wrequest = new webresourcerequest();
_wrequest._initialize(ba,_request);
safebrowsingresponse _returnobject = new safebrowsingresponse();
_returnobject._initialize(ba,_callback);
String _threatname = "";
// Threat codes are turned into their constant names. A code not listed leaves the name "" while
// the number is still passed on.
switch (_threattype) {
case WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN:
_threatname = "SAFE_BROWSING_THREAT_UNKNOWN";
 break;
case WebViewClient.SAFE_BROWSING_THREAT_MALWARE:
_threatname = "SAFE_BROWSING_THREAT_MALWARE";
 break;
case WebViewClient.SAFE_BROWSING_THREAT_PHISHING:
_threatname = "SAFE_BROWSING_THREAT_PHISHING";
 break;
case WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE:
_threatname = "SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE";
 break;
case WebViewClient.SAFE_BROWSING_THREAT_BILLING:
_threatname = "SAFE_BROWSING_THREAT_BILLING";
 break;
default:
 break;
}
;
_returnobject._threattype = _threattype;
_returnobject._threattypestring = _threatname;
Common.CallSubNew3(ba,_mcallback,_meventname+"_SafeBrowsingHit",(Object)(_wrequest),(Object)(_returnobject));
 };
return "";
}
public String  _onscalechanged(float _oldscale,float _newscale) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ScaleChanged")) { 
Common.CallSubNew3(ba,_mcallback,_meventname+"_ScaleChanged",(Object)(_oldscale),(Object)(_newscale));
 };
return "";
}
public boolean  _onshowfilechooser(Object _filepathcallback,Object _fileparams) throws Exception{
// Returns true only when the sub exists, telling the WebView the app will answer the callback.
// false makes the WebView cancel the chooser.
if (Common.SubExists(ba,_mcallback,_meventname+"_FileChooserInitialized")) { 
filechooserparams _fcp = new filechooserparams();
_fcp._initialize(ba,_fileparams);
Common.CallSubNew3(ba,_mcallback,_meventname+"_FileChooserInitialized",(Object)(_filepathcallback),(Object)(_fcp));
return true;
 }
return false;
}
public String  _pagedown(boolean _bottom) throws Exception{
_webviewjavaobject.RunMethod("pageDown",new Object[]{_bottom});
return "";
}
public String  _pageup(boolean _top) throws Exception{
_webviewjavaobject.RunMethod("pageUp",new Object[]{_top});
return "";
}
public String  _pause() throws Exception{
// Pauses this WebView only. The pausetimers method stops JavaScript timers for every WebView in
// the process.
_webviewjavaobject.RunMethod("onPause",(Object[]) (Common.Null));
return "";
}
public String  _pausetimers() throws Exception{
_webviewjavaobject.RunMethod("pauseTimers",(Object[]) (Common.Null));
return "";
}
public String  _posturl(String _url,byte[] _postdata) throws Exception{
// The byte array is sent as an application/x-www-form-urlencoded POST body.
_webviewjavaobject.RunMethod("postUrl",new Object[]{_url,_postdata});
return "";
}
public String  _reload() throws Exception{
_webviewjavaobject.RunMethod("reload",(Object[]) (Common.Null));
return "";
}
public String  _removejavascriptinterface(String _name) throws Exception{
_webviewjavaobject.RunMethod("removeJavascriptInterface",new Object[]{_name});
return "";
}
public String  _removeview() throws Exception{
// Detaches the WebView and panel and destroys the WebView. No other method here can use this
// instance's WebView afterwards.
_webview1.RemoveView();
_mbase.RemoveView();
_webviewjavaobject.RunMethod("destroy",(Object[]) (Common.Null));
return "";
}
public String  _resizetimer_tick() throws Exception{
// Disabled first, so each enabling gives one refit. The WebView is moved and resized only when its
// size differs from the panel's.
_resizetimer.setEnabled(Common.False);
if (_webview1.getWidth()!=_mbase.getWidth() || _webview1.getHeight()!=_mbase.getHeight()) { 
_webview1.setLeft((int) (0));
_webview1.setTop((int) (0));
_webview1.setWidth(_mbase.getWidth());
_webview1.setHeight(_mbase.getHeight());
 };
return "";
}
public String  _resume() throws Exception{
_webviewjavaobject.RunMethod("onResume",(Object[]) (Common.Null));
return "";
}
public String  _resumetimers() throws Exception{
_webviewjavaobject.RunMethod("resumeTimers",(Object[]) (Common.Null));
return "";
}
public String  _savewebarchive(String _filename) throws Exception{
_webviewjavaobject.RunMethod("saveWebArchive",new Object[]{_filename});
return "";
}
public String  _sendtoback() throws Exception{
_mbase.SendToBack();
return "";
}
public String  _setbackgroundcolor(int _bgcolor) throws Exception{
_webviewjavaobject.RunMethod("setBackgroundColor",new Object[]{_bgcolor});
return "";
}
public String _setcolor(int _color) throws Exception{
_mbase.setColor(_color);
_webview1.setColor(_color);
return "";
}
public String  _setcookiemanager(ultimatecookiemanager _manager) throws Exception{
_ultimatecookiemanagermain = _manager;
return "";
}
public String  _setdatadirectorysuffix(String _suffix) throws Exception{
_webviewjavaobject.RunMethod("setDataDirectorySuffix",new Object[]{_suffix});
return "";
}
public String  _setdownloadlistener() throws Exception{
// The outer instance is passed because MyDownloadListener is an inner class. set then installs it
// and registers the completion receiver.
_downloadlistenerclass.InitializeNewInstance("com.bralezo.ultimatewebview.MyDownloadListener", new Object[]{(Object)(this)});
_downloadlistenerclass.RunMethod("set",new Object[]{(Object)(_webview1.getObject())});
// The lists are created here only if they are not already initialized, so records of downloads
// already running are kept.
if (_downloadids.IsInitialized()==Common.False) { 
_downloadids.Initialize();};
if (_downpropertieslist.IsInitialized()==Common.False) { 
_downpropertieslist.Initialize();};
return "";
}
public String _setenabled(boolean _b) throws Exception{
if (_b==Common.True) { 
// Changes apply only when the panel and WebView agree. If one is enabled and the other not,
// neither call changes anything.
if (_mbase.getEnabled()==Common.False && _webview1.getEnabled()==Common.False) { 
_mbase.setEnabled(Common.True);
_webview1.setEnabled(Common.True);
 };
 }else {
if (_mbase.getEnabled()==Common.True && _webview1.getEnabled()==Common.True) { 
_mbase.setEnabled(Common.False);
_webview1.setEnabled(Common.False);
 };
 };
return "";
}
public String _setheight(int _i) throws Exception{
_mbase.setHeight(_i);
// The WebView takes the panel's resulting height and stays pinned to its top.
_webview1.setHeight(_mbase.getHeight());
_webview1.setTop((int) (0));
return "";
}
public String  _setinitialscale(int _scale) throws Exception{
_webviewjavaobject.RunMethod("setInitialScale",new Object[]{_scale});
return "";
}
public String _setleft(int _i) throws Exception{
// Only the panel moves, and the WebView moves with it as its child.
_mbase.setLeft(_i);
return "";
}
public String _setmimetypemap(ultimatemimetypemap _mimetypemap) throws Exception{
_mimetypemapmain = _mimetypemap;
return "";
}
public String  _setnetworkavailable(boolean _networkup) throws Exception{
_webviewjavaobject.RunMethod("setNetworkAvailable",new Object[]{_networkup});
return "";
}
public String  _setoverscrollmode(int _mode) throws Exception{
_webviewjavaobject.RunMethod("setOverScrollMode",new Object[]{_mode});
return "";
}
public String  _setpadding(int[] _value) throws Exception{
_webview1.setPadding(_value);
return "";
}
public String  _setrendererprioritypolicy(int _rendererrequestedpriority,boolean _waivedwhennotvisible) throws Exception{
_webviewjavaobject.RunMethod("setRendererPriorityPolicy",new Object[]{_rendererrequestedpriority,_waivedwhennotvisible});
return "";
}
public String  _setscrollbarstyle(int _style) throws Exception{
_webviewjavaobject.RunMethod("setScrollBarStyle",new Object[]{_style});
return "";
}
public String _setsettings(ultimatewebviewsettings _tmpsettings) throws Exception{
_additionalsettings = _tmpsettings;
return "";
}
public String _settag(Object _t) throws Exception{
_mbase.setTag(_t);
return "";
}
public String _settext(String _t) throws Exception{
_mlabel.setText(BA.ObjectToCharSequence(_t));
return "";
}
public String _settop(int _i) throws Exception{
_mbase.setTop(_i);
return "";
}
public String _seturlutil(ultimateurlutil _urlutil) throws Exception{
_urlutilmain = _urlutil;
return "";
}
public String _setvisible(boolean _b) throws Exception{
// Same rule as _setenabled: visibility changes only when the panel and WebView both have the other
// state.
if (_b==Common.True) { 
if (_mbase.getVisible()==Common.False && _webview1.getVisible()==Common.False) { 
_mbase.setVisible(Common.True);
_webview1.setVisible(Common.True);
 };
 }else {
if (_mbase.getVisible()==Common.True && _webview1.getVisible()==Common.True) { 
_mbase.setVisible(Common.False);
_webview1.setVisible(Common.False);
 };
 };
return "";
}
public String  _setwebchromeclient() throws Exception{
// Must run after _initialize, which creates the WebView JavaObject that receives the client.
_webchromeclientclass.InitializeNewInstance("com.bralezo.ultimatewebview.MyChromeClient", new Object[]{(Object)(this)});
_webviewjavaobject.RunMethod("setWebChromeClient",new Object[]{_webchromeclientclass.getObject()});
return "";
}
public String  _setwebview(WebViewWrapper _wv) throws Exception{
// Swaps in an external WebView. Helpers that hold a reference to this instance are initialized
// again, and the WebView is refitted at once instead of waiting for the timer.
_webview1 = _wv;
_webviewjavaobject = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
// Called directly, so the new WebView is sized to the panel right away.
_resizetimer_tick();
_additionalsettings._initialize(ba,this);
if (_provider.IsInitialized()==Common.False) { 
_provider._initialize(ba);};
if (_requestedpermissions.IsInitialized()==Common.False) { 
_requestedpermissions.Initialize();};
_javasubroutinesclass.InitializeNewInstance("com.bralezo.ultimatewebview.ExtraJavaSubroutines", new Object[]{(Object)(this)});
_ultimatecookiemanagermain._initialize(ba,this);
_ultimateconstants._initialize(ba);
_mimetypemapmain._initialize(ba);
_urlutilmain._initialize(ba);
// Remove leftover capture files
List _tempfiles = Common.File.ListFiles(_provider._sharedfolder);
// Old "Capture_" files are cleared here, just as _initialize does.
final int limit40 = (int) (_tempfiles.getSize()-1);
for (int _i = 0; _i <= limit40; _i++) {
if (Common.File.IsDirectory(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)))==Common.False && BA.ObjectToString(_tempfiles.Get(_i)).startsWith("Capture_")) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)));
 };
}
return "";
}
public String  _setwebviewclient() throws Exception{
// Built by name with the outer instance, then installed. Page events flow only after this call.
_webviewclientclass.InitializeNewInstance("com.bralezo.ultimatewebview.MyWebViewClient", new Object[]{(Object)(this)});
_webviewjavaobject.RunMethod("setWebViewClient",new Object[]{_webviewclientclass.getObject()});
return "";
}
public String _setwidth(int _i) throws Exception{
_mbase.setWidth(_i);
_webview1.setWidth(_mbase.getWidth());
_webview1.setLeft((int) (0));
return "";
}
public Object  _shouldinterceptrequest(Object _request) throws Exception{
if (Common.SubExists(ba,_mcallback,_meventname+"_ShouldInterceptRequest")) { 
webresourcerequest _wrequest = new webresourcerequest();
_wrequest._initialize(ba,_request);
webresourceresponse _wresponse = (webresourceresponse)(Common.CallSubNew2(ba,_mcallback,_meventname+"_ShouldInterceptRequest",(Object)(_wrequest)));
// The wrapper is unwrapped to a native WebResourceResponse. Null tells the WebView to load the
// resource normally.
if (_wresponse!= null) { 
return _wresponse._toobject();
 }
return Common.Null;
 }
return Common.Null;
}
// Builds the chooser intents and the list of permissions to ask for before the chooser opens
public String _showfile_chooser(Object _callback,String[] _acceptedtypes,boolean _xcapturemode,IntentWrapper _incomingintent,int _fmode) throws Exception{
// Kept so that _ion_event or a refused permission round can answer the page's file input later.
_uploadcontent = _callback;
List _permissionlist = new List();
_permissionlist.Initialize();
// Save mode asks for write storage, and open or open-multiple asks for read storage. Other modes
// add no storage permission.
if (_fmode==WebChromeClient.FileChooserParams.MODE_SAVE) { 
if (_permissionlist.IndexOf((Object)("android.permission.WRITE_EXTERNAL_STORAGE"))==-1) { 
_permissionlist.Add((Object)("android.permission.WRITE_EXTERNAL_STORAGE"));
 };
 }else if(_fmode==WebChromeClient.FileChooserParams.MODE_OPEN || _fmode==WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) { 
if (_permissionlist.IndexOf((Object)("android.permission.READ_EXTERNAL_STORAGE"))==-1) { 
_permissionlist.Add((Object)("android.permission.READ_EXTERNAL_STORAGE"));
 };
 };
IntentWrapper _fileintent = _incomingintent;
// Multiple selection is enabled by adding EXTRA_ALLOW_MULTIPLE to the incoming intent.
if (_fmode==WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) { 
_fileintent = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_javasubroutinesclass.RunMethod("allowMultipleFiles",new Object[]{(Object)(_fileintent.getObject())})));
 };
List _otherintents = new List();
_otherintents.Initialize();
// Old capture files are deleted first, so the folder scan in _ion_event finds only the file from
// this capture.
List _tempfiles = Common.File.ListFiles(_provider._sharedfolder);
final int limit13 = (int) (_tempfiles.getSize()-1);
for (int _i = 0; _i <= limit13; _i++) {
if (Common.File.IsDirectory(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)))==Common.False && BA.ObjectToString(_tempfiles.Get(_i)).startsWith("Capture_")) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_tempfiles.Get(_i)));
 };
}
if (_xcapturemode==Common.True) { 
String _joinedtypes = "";
final int limit22 = (int) (_acceptedtypes.length-1);
for (int _i = 0; _i <= limit22; _i++) {
if (_acceptedtypes[_i].contains("/")) { 
if (_i==_acceptedtypes.length-1) { 
_joinedtypes = _joinedtypes+_acceptedtypes[_i];
 }else {
_joinedtypes = _joinedtypes+_acceptedtypes[_i]+";";
 };
 };
}
// Image and video types each add their own camera intent. Non-empty types with neither word, such
// as "application/pdf", add no camera intent.
if (_joinedtypes.equals("")==Common.False) { 
if (_joinedtypes.contains("image")) { 
IntentWrapper _camerapic = new IntentWrapper();
_camerapic.Initialize("android.media.action.IMAGE_CAPTURE","");
// The camera writes to a provider URI in the shared folder. Any earlier file of that name is
// deleted first, so an existing file can only come from this capture.
_cameraoutputfilename = (Object)("Capture_tempimage.jpg");
if (Common.File.Exists(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename))) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename));
 };
_camerapic.PutExtra("output",(Object)(_provider._getfileuri(BA.ObjectToString(_cameraoutputfilename))));
_otherintents.Add(_camerapic.getObject());
if (_permissionlist.IndexOf((Object)("android.permission.CAMERA"))==-1) { 
_permissionlist.Add((Object)("android.permission.CAMERA"));
 };
 };
if (_joinedtypes.contains("video")) { 
IntentWrapper _cameravid = new IntentWrapper();
_cameravid.Initialize("android.media.action.VIDEO_CAPTURE","");
// When both image and video are accepted, this overwrites the image name, so the field ends with
// the video name.
_cameraoutputfilename = (Object)("Capture_tempvideo.mp4");
if (Common.File.Exists(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename))) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename));
 };
_cameravid.PutExtra("output",(Object)(_provider._getfileuri(BA.ObjectToString(_cameraoutputfilename))));
_otherintents.Add(_cameravid.getObject());
if (_permissionlist.IndexOf((Object)("android.permission.CAMERA"))==-1) { 
_permissionlist.Add((Object)("android.permission.CAMERA"));
 };
if (_permissionlist.IndexOf((Object)("android.permission.RECORD_AUDIO"))==-1) { 
_permissionlist.Add((Object)("android.permission.RECORD_AUDIO"));
 };
if (_permissionlist.IndexOf((Object)("android.permission.MODIFY_AUDIO_SETTINGS"))==-1) { 
_permissionlist.Add((Object)("android.permission.MODIFY_AUDIO_SETTINGS"));
 };
 };
 }else {
// Capture is on but no accepted type carried a "/", so both photo and video capture are offered,
// with their permissions.
IntentWrapper _camerapic = new IntentWrapper();
_camerapic.Initialize("android.media.action.IMAGE_CAPTURE","");
_cameraoutputfilename = (Object)("Capture_tempimage.jpg");
if (Common.File.Exists(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename))) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename));
 };
_camerapic.PutExtra("output",(Object)(_provider._getfileuri(BA.ObjectToString(_cameraoutputfilename))));
_otherintents.Add(_camerapic.getObject());
if (_permissionlist.IndexOf((Object)("android.permission.CAMERA"))==-1) { 
_permissionlist.Add((Object)("android.permission.CAMERA"));
 };
IntentWrapper _cameravid = new IntentWrapper();
_cameravid.Initialize("android.media.action.VIDEO_CAPTURE","");
_cameraoutputfilename = (Object)("Capture_tempvideo.mp4");
if (Common.File.Exists(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename))) { 
Common.File.Delete(_provider._sharedfolder,BA.ObjectToString(_cameraoutputfilename));
 };
_cameravid.PutExtra("output",(Object)(_provider._getfileuri(BA.ObjectToString(_cameraoutputfilename))));
_otherintents.Add(_cameravid.getObject());
if (_permissionlist.IndexOf((Object)("android.permission.CAMERA"))==-1) { 
_permissionlist.Add((Object)("android.permission.CAMERA"));
 };
if (_permissionlist.IndexOf((Object)("android.permission.RECORD_AUDIO"))==-1) { 
_permissionlist.Add((Object)("android.permission.RECORD_AUDIO"));
 };
if (_permissionlist.IndexOf((Object)("android.permission.MODIFY_AUDIO_SETTINGS"))==-1) { 
_permissionlist.Add((Object)("android.permission.MODIFY_AUDIO_SETTINGS"));
 };
 };
 };
// Stored for _showfilechooser_end, because the chooser opens only after the possibly asynchronous
// permission round ends.
_fileupmainintent = _fileintent;
_fileupotherintents = _otherintents;
_fileupcaptureenabled = _xcapturemode;
_grantfileuploadpermissions(_permissionlist);
return "";
}
public String  _showfilechooser_end(IntentWrapper _fileintent,List _otherintents,boolean _xcapturemode) throws Exception{
IntentWrapper _fi;
// The camera intents are merged into a chooser only when capture is on and at least one was built.
// Otherwise the plain picker intent is started.
if (_xcapturemode && _otherintents.getSize()>0) { 
Object _ci = _javasubroutinesclass.RunMethod("mergeIntents",new Object[]{(Object)(_fileintent.getObject()),(Object)(_otherintents.getObject())});
_fi = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (Intent)(_ci));
 }else {
_fi = _fileintent;
 };
if (_fi!= null) { 
_startactivityforresult(_fi);
 };
return "";
}
public String  _startactivityforresult(IntentWrapper _returnedintent) throws Exception{
// The activity is started through the callback module's processBA, because this class has no
// activity of its own.
JavaObject _ba1 = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
// CreateEvent builds an IOnActivityResult proxy with the "ion" prefix, so the result arrives as
// _ion_event.
_ion = _ba1.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",Common.Null);
_ba1.RunMethod("startActivityForResult",new Object[]{_ion,_returnedintent.getObject()});
return "";
}
public String  _startfiledownload(ultimatewebview._downloadproperties _properties,String _downloadingtext,boolean _allowscanning,boolean _visible) throws Exception{
// Needs _setdownloadlistener first, which creates the listener object that runs startDownload.
_downloadlistenerclass.RunMethod("startDownload",new Object[]{(Object)(_properties.Url),(Object)(_properties.UserAgent),(Object)(_properties.Cookies),(Object)(_properties.FileName),(Object)(_properties.ContentDisposition),(Object)(_properties.MimeType),(Object)(_properties.ContentLength),(Object)(_downloadingtext),(Object)(_allowscanning),(Object)(_visible)});
return "";
}
public String  _stoploading() throws Exception{
_webviewjavaobject.RunMethod("stopLoading",(Object[]) (Common.Null));
return "";
}
public String  _zoomby(float _factor) throws Exception{
_webviewjavaobject.RunMethod("zoomBy",new Object[]{_factor});
return "";
}
public boolean  _zoomin() throws Exception{
// Returns the WebView's answer, false when no further zoom step is possible.
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("zoomIn",(Object[])(Common.Null)));
}
public boolean  _zoomout() throws Exception{
return BA.ObjectToBoolean(_webviewjavaobject.RunMethod("zoomOut",(Object[])(Common.Null)));
}
		/**
		 * Only AfterLoadLayout is matched here, and that is the call posted by
		 * _designercreateview. Every other name returns SubNotFound.
		 */
		@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
							BA.senderHolder.set(sender);
							if (BA.fastSubCompare(sub, "AFTERLOADLAYOUT")) {
								return _afterloadlayout((Map) args[0]);
							}
							return BA.SubDelegator.SubNotFound;
						}
}
