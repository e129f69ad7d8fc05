/*
 * Exposes the settings object of a WebView taken from an ultimatewebview as plain getters and
 * setters, all routed through one Reflection instance whose Target is that settings object.
 * _initialize sets up the BA, lets class_globals create the helper objects, then takes the
 * WebView, wraps it in a JavaObject and stores the result of its getSettings call as the reflector
 * target. Every getter runs a no-argument method by name and converts the returned object, while
 * every setter turns its argument into text and passes it with a type name to RunMethod2. Because
 * each accessor reads _webviewreflector, _initialize must complete before any of them is called.
 */
package com.bralezo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

//Class to manage other WebView Settings
public class ultimatewebviewsettings extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the map of subs is shared by every instance of this class; the first instance to
     * initialize fills it and later instances pass the already loaded map into their BA.
     */
    private static HashMap<String, Method> htSubs;

    //Creates the BA for this instance and runs the class globals
    private void innerInitialize(BA ba) throws Exception {
        // The BA is built only once per instance, so calling _initialize again on the same object
        // reuses the existing BA.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.bralezo.ultimatewebviewsettings");
            // Loads the sub table only when no earlier instance has done so, then keeps the BA's
            // loaded table in the static field for all later instances.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // This step runs on every call, not just the first, so a repeated _initialize first resets
        // the wrapper, JavaObject, reflector and constants to fresh objects before _initialize
        // fills them in again.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", ultimatewebviewsettings.class)
                    .invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    //Variables
    public Common __c = null;

    //Other Objects
    public WebViewWrapper _webviewmain = null;
    /**
     * Wraps the same native view as _webviewmain and is used only to call getSettings during
     * _initialize.
     */
    public JavaObject _webviewjavaobject = null;
    /**
     * Its Target holds the WebView settings object once _initialize has run; every getter and
     * setter below calls methods on it by name.
     */
    public Reflection _webviewreflector = null;

    //Constants
    public ultimatewebviewconstants _consts = null;

    /**
     * Creates fresh, unbound helpers; _initialize depends on this having run so that
     * _webviewreflector and _consts are not null when it assigns the target and initializes the
     * constants.
     */
    public String _class_globals() throws Exception {
        _webviewmain = new WebViewWrapper();
        _webviewjavaobject = new JavaObject();
        _webviewreflector = new Reflection();
        _consts = new ultimatewebviewconstants();
        return "";
    }
    /**
     * Pattern shared by the boolean getters: RunMethod calls the named no-argument method on the
     * settings target and ObjectToBoolean turns the returned object into a Java boolean.
     */
    public boolean _getallowcontentaccess() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getAllowContentAccess"));
    }
    public boolean _getallowfileaccess() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getAllowFileAccess"));
    }
    public boolean _getallowfileaccessfromfileurls() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getAllowFileAccessFromFileURLs"));
    }
    public boolean _getallowuniversalaccessfromfileurls() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getAllowUniversalAccessFromFileURLs"));
    }
    public boolean _getblocknetworkimage() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getBlockNetworkImage"));
    }
    public boolean _getblocknetworkloads() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getBlockNetworkLoads"));
    }
    public boolean _getbuiltinzoomcontrols() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getBuiltInZoomControls"));
    }
    /**
     * ObjectToNumber yields a double, so the cast to int drops any fraction; a returned mode of 2
     * arrives as 2.0 and leaves as 2.
     */
    public int _getcachemode() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getCacheMode")));
    }
    /**
     * Returns the instance made in _class_globals and initialized in _initialize, so callers get
     * the same constants object on every call.
     */
    public ultimatewebviewconstants _getconstants() throws Exception {
        return _consts;
    }
    /**
     * Pattern shared by the string getters: the returned object is handed back as whatever text
     * ObjectToString produces for it.
     */
    public String _getcursivefontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getCursiveFontFamily"));
    }
    public boolean _getdatabaseenabled() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getDatabaseEnabled"));
    }
    public String _getdatabasepath() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getDatabasePath"));
    }
    public int _getdefaultfixedfontsize() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getDefaultFixedFontSize")));
    }
    public int _getdefaultfontsize() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getDefaultFontSize")));
    }
    public String _getdefaulttextencodingname() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getDefaultTextEncodingName"));
    }
    public int _getdisabledactionmodemenuitems() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getDisabledActionModeMenuItems")));
    }
    public boolean _getdisplayzoomcontrols() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getDisplayZoomControls"));
    }
    public boolean _getdomstorageenabled() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getDomStorageEnabled"));
    }
    /**
     * Reads the flag through the method named enableSmoothTransition, not a get-prefixed name, so
     * renaming the string to match the other getters would change which method Reflection looks
     * up.
     */
    public boolean _getenablesmoothtransition() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("enableSmoothTransition"));
    }
    public String _getfantasyfontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getFantasyFontFamily"));
    }
    public String _getfixedfontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getFixedFontFamily"));
    }
    /**
     * Returns the force-dark mode as an int, truncated from the double that ObjectToNumber
     * produces.
     */
    public int _getforcedark() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getForceDark")));
    }
    public boolean _getjavascriptcanopenwindowsautomatically() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getJavaScriptCanOpenWindowsAutomatically"));
    }
    public boolean _getjavascriptenabled() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getJavaScriptEnabled"));
    }
    public boolean _getlighttouchenabled() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getLightTouchEnabled"));
    }
    public boolean _getloadsimagesautomatically() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getLoadsImagesAutomatically"));
    }
    public boolean _getloadwithoverviewmode() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getLoadWithOverviewMode"));
    }
    public boolean _getmediaplaybackrequiresusergesture() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getMediaPlaybackRequiresUserGesture"));
    }
    public int _getminimumfontsize() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getMinimumFontSize")));
    }
    public int _getminimumlogicalfontsize() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getMinimumLogicalFontSize")));
    }
    public int _getmixedcontentmode() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getMixedContentMode")));
    }
    public boolean _getoffscreenpreraster() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getOffscreenPreRaster"));
    }
    public boolean _getsafebrowsingenabled() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getSafeBrowsingEnabled"));
    }
    public String _getsansseriffontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getSansSerifFontFamily"));
    }
    public boolean _getsaveformdata() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getSaveFormData"));
    }
    public boolean _getsavepassword() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getSavePassword"));
    }
    public String _getseriffontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getSerifFontFamily"));
    }
    public String _getstandardfontfamily() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getStandardFontFamily"));
    }
    /**
     * Reads through supportMultipleWindows, and the next getter through supportZoom, both without
     * a get prefix; the strings must match the target's method names exactly because Reflection
     * resolves them by name at call time.
     */
    public boolean _getsupportmultiplewindows() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("supportMultipleWindows"));
    }
    public boolean _getsupportzoom() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("supportZoom"));
    }
    /**
     * Text zoom comes back as an int; for example a returned 100 becomes 100.0 via ObjectToNumber
     * and 100 after the cast.
     */
    public int _gettextzoom() throws Exception {
        return (int) (BA.ObjectToNumber(_webviewreflector.RunMethod("getTextZoom")));
    }
    public String _getuseragentstring() throws Exception {
        return BA.ObjectToString(_webviewreflector.RunMethod("getUserAgentString"));
    }
    public boolean _getusewideviewport() throws Exception {
        return BA.ObjectToBoolean(_webviewreflector.RunMethod("getUseWideViewPort"));
    }
    /**
     * Steps must run in this order: innerInitialize creates the helper objects, the WebView is
     * then taken from the given ultimatewebview, and only after that can its settings become the
     * reflector target. The constants object is initialized last, with this instance's BA.
     */
    public String _initialize(BA _ba, ultimatewebview _uw) throws Exception {
        innerInitialize(_ba);
        _webviewmain = _uw._getwebview();
        // Wraps the WebView's underlying object in a JavaObject so that getSettings can be called
        // on it by name.
        _webviewjavaobject = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webviewmain.getObject()));
        // Common.Null cast to an Object array passes no arguments, so the no-argument getSettings
        // is invoked and its result becomes the object every accessor works on.
        _webviewreflector.Target = _webviewjavaobject.RunMethod("getSettings", (Object[]) Common.Null);
        _consts._initialize(this.ba);
        return "";
    }
    /**
     * Pattern shared by the boolean setters: ObjectToString turns the flag into the text true or
     * false, and the type name given to RunMethod2 names the parameter type used to convert that
     * text and pick the one-argument method.
     */
    public String _setallowcontentaccess(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setAllowContentAccess", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setallowfileaccess(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setAllowFileAccess", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setallowfileaccessfromfileurls(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setAllowFileAccessFromFileURLs", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setallowuniversalaccessfromfileurls(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setAllowUniversalAccessFromFileURLs", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setappcacheenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setAppCacheEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    /**
     * The long size also goes through NumberToString; a size of 1024 is sent as the text 1024
     * together with the long type name.
     */
    public String _setappcachemaxsize(long _size) throws Exception {
        _webviewreflector.RunMethod2("setAppCacheMaxSize", BA.NumberToString(_size), "java.lang.long");
        return "";
    }
    /**
     * Pattern shared by the string setters: the value is passed unchanged with the string type
     * name, with no conversion step in between.
     */
    public String _setappcachepath(String _path) throws Exception {
        _webviewreflector.RunMethod2("setAppCachePath", _path, "java.lang.string");
        return "";
    }
    public String _setblocknetworkimage(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setBlockNetworkImage", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setblocknetworkloads(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setBlockNetworkLoads", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setbuiltinzoomcontrols(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setBuiltInZoomControls", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    /**
     * Pattern shared by the int setters: the number is sent as text, so a cache mode of 1 goes
     * over as 1 with the int type name selecting the int parameter.
     */
    public String _setcachemode(int _cachemode) throws Exception {
        _webviewreflector.RunMethod2("setCacheMode", BA.NumberToString(_cachemode), "java.lang.int");
        return "";
    }
    public String _setcursivefontfamily(String _cursivefontfamily) throws Exception {
        _webviewreflector.RunMethod2("setCursiveFontFamily", _cursivefontfamily, "java.lang.string");
        return "";
    }
    public String _setdatabaseenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setDatabaseEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setdatabasepath(String _databasepath) throws Exception {
        _webviewreflector.RunMethod2("setDatabasePath", _databasepath, "java.lang.string");
        return "";
    }
    public String _setdefaultfixedfontsize(int _size) throws Exception {
        _webviewreflector.RunMethod2("setDefaultFixedFontSize", BA.NumberToString(_size), "java.lang.int");
        return "";
    }
    public String _setdefaultfontsize(int _size) throws Exception {
        _webviewreflector.RunMethod2("setDefaultFontSize", BA.NumberToString(_size), "java.lang.int");
        return "";
    }
    public String _setdefaulttextencodingname(String _defaulttextencodingname) throws Exception {
        _webviewreflector.RunMethod2("setDefaultTextEncodingName", _defaulttextencodingname, "java.lang.string");
        return "";
    }
    public String _setdisabledactionmodemenuitems(int _menuitems) throws Exception {
        _webviewreflector.RunMethod2("setDisabledActionModeMenuItems", BA.NumberToString(_menuitems), "java.lang.int");
        return "";
    }
    public String _setdisplayzoomcontrols(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setDisplayZoomControls", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setdomstorageenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setDomStorageEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    /**
     * The setter name is setEnableSmoothTransition while its getter reads enableSmoothTransition,
     * so the two names differ by more than a get or set prefix.
     */
    public String _setenablesmoothtransition(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setEnableSmoothTransition", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setfantasyfontfamily(String _fantasyfontfamily) throws Exception {
        _webviewreflector.RunMethod2("setFantasyFontFamily", _fantasyfontfamily, "java.lang.string");
        return "";
    }
    public String _setfixedfontfamily(String _fixedfontfamily) throws Exception {
        _webviewreflector.RunMethod2("setFixedFontFamily", _fixedfontfamily, "java.lang.string");
        return "";
    }
    /**
     * Writes the same int value that _getforcedark reads back, passed as text with the int type
     * name.
     */
    public String _setforcedark(int _forcedarkint) throws Exception {
        _webviewreflector.RunMethod2("setForceDark", BA.NumberToString(_forcedarkint), "java.lang.int");
        return "";
    }
    public String _setgeolocationdatabasepath(String _path) throws Exception {
        _webviewreflector.RunMethod2("setGeolocationDatabasePath", _path, "java.lang.string");
        return "";
    }
    public String _setgeolocationenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setGeolocationEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setjavascriptcanopenwindowsautomatically(boolean _canopen) throws Exception {
        _webviewreflector.RunMethod2("setJavaScriptCanOpenWindowsAutomatically", BA.ObjectToString(_canopen),
                "java.lang.boolean");
        return "";
    }
    public String _setjavascriptenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setJavaScriptEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setlighttouchenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setLightTouchEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setloadsimagesautomatically(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setLoadsImagesAutomatically", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setloadwithoverviewmode(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setLoadWithOverviewMode", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setmediaplaybackrequiresusergesture(boolean _require) throws Exception {
        _webviewreflector.RunMethod2("setMediaPlaybackRequiresUserGesture", BA.ObjectToString(_require), "java.lang.boolean");
        return "";
    }
    public String _setminimumfontsize(int _size) throws Exception {
        _webviewreflector.RunMethod2("setMinimumFontSize", BA.NumberToString(_size), "java.lang.int");
        return "";
    }
    public String _setminimumlogicalfontsize(int _size) throws Exception {
        _webviewreflector.RunMethod2("setMinimumLogicalFontSize", BA.NumberToString(_size), "java.lang.int");
        return "";
    }
    public String _setmixedcontentmode(int _mode) throws Exception {
        _webviewreflector.RunMethod2("setMixedContentMode", BA.NumberToString(_mode), "java.lang.int");
        return "";
    }
    public String _setneedinitialfocus(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setNeedInitialFocus", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setoffscreenpreraster(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setOffscreenPreRaster", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setsafebrowsingenabled(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setSafeBrowsingEnabled", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setsansseriffontfamily(String _sansseriffontfamily) throws Exception {
        _webviewreflector.RunMethod2("setSansSerifFontFamily", _sansseriffontfamily, "java.lang.string");
        return "";
    }
    public String _setsaveformdata(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setSaveFormData", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setsavepassword(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setSavePassword", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    public String _setseriffontfamily(String _seriffontfamily) throws Exception {
        _webviewreflector.RunMethod2("setSerifFontFamily", _seriffontfamily, "java.lang.string");
        return "";
    }
    public String _setstandardfontfamily(String _standardfontfamily) throws Exception {
        _webviewreflector.RunMethod2("setStandardFontFamily", _standardfontfamily, "java.lang.string");
        return "";
    }
    /**
     * Pairs with _getsupportmultiplewindows, which reads the flag back through
     * supportMultipleWindows rather than a get-prefixed name.
     */
    public String _setsupportmultiplewindows(boolean _support) throws Exception {
        _webviewreflector.RunMethod2("setSupportMultipleWindows", BA.ObjectToString(_support), "java.lang.boolean");
        return "";
    }
    public String _setsupportzoom(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setSupportZoom", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    /**
     * Sends the zoom as an int in text form; setting 150 passes the text 150 with the int type
     * name, and _gettextzoom reads the value through getTextZoom.
     */
    public String _settextzoom(int _zoom) throws Exception {
        _webviewreflector.RunMethod2("setTextZoom", BA.NumberToString(_zoom), "java.lang.int");
        return "";
    }
    /**
     * Passes the user agent text as given; _getuseragentstring reads it back through
     * getUserAgentString.
     */
    public String _setuseragentstring(String _useragentstring) throws Exception {
        _webviewreflector.RunMethod2("setUserAgentString", _useragentstring, "java.lang.string");
        return "";
    }
    public String _setusewideviewport(boolean _enabled) throws Exception {
        _webviewreflector.RunMethod2("setUseWideViewPort", BA.ObjectToString(_enabled), "java.lang.boolean");
        return "";
    }
    /**
     * Stores the sender for code that reads BA.senderHolder, then reports every sub name as not
     * found, so no sub is dispatched from here whatever subName or args hold.
     */
    public Object callSub(String subName, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
