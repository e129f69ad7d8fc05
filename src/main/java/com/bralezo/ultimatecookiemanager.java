/*
 * Ties the platform cookie manager to one web view wrapper. _initialize takes the
 * ultimatewebview's WebViewWrapper and fetches CookieManager.getInstance by reflection, storing
 * both in fields for later use. The manager is one process-wide instance, so every object of this
 * class holds the same one.
 */
package com.bralezo;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

//Wraps the platform CookieManager for the WebView
public class ultimatecookiemanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.ultimatecookiemanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.ultimatecookiemanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public WebViewWrapper _webviewmain = null;
public JavaObject _cookiemanager = null;
public String _class_globals() throws Exception{
_webviewmain = new WebViewWrapper();
_cookiemanager = new JavaObject();
return "";
}
public String  _initialize(BA _ba,ultimatewebview _uw) throws Exception{
innerInitialize(_ba);
// Keeps the WebViewWrapper object that the ultimatewebview returns at this call.
_webviewmain = _uw._getwebview();
JavaObject _cookiemanagerclass = new JavaObject();
// InitializeStatic binds to the class rather than an instance, so the next call runs the static
// getInstance.
_cookiemanagerclass.InitializeStatic("android.webkit.CookieManager");
_cookiemanager = _cookiemanagerclass.RunMethodJO("getInstance",(Object[]) (Common.Null));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
