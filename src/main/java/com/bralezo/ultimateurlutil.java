/*
 * Exposes Android's URLUtil helpers to the BA runtime through a Reflection object whose target is
 * a URLUtil instance. _initialize must run before anything else. After the BA context and class
 * globals are set up, it wraps this object in a JavaObject so its own create method can be called
 * by name. create builds the URLUtil that becomes the reflection target and is also kept in
 * urlUtil. The string and boolean methods pass their arguments to the same-named URLUtil method
 * and convert the result, while _decode goes through the JavaObject to decodeUrl because it takes
 * and returns a byte array.
 */
package com.bralezo;

import android.webkit.URLUtil;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ultimateurlutil extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled once, when the first instance initializes.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.ultimateurlutil");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.ultimateurlutil.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public JavaObject _urlutiljo = null;
public Reflection _urlutilref = null;
public String _class_globals() throws Exception{
_urlutiljo = new JavaObject();
_urlutilref = new Reflection();
return "";
}
public String  _composesearchurl(String _query,String _urlformat,String _arg) throws Exception{
// RunMethod4 takes the arguments and their type names as parallel arrays, so the three Strings
// reach composeSearchUrl in the order query, urlformat, arg.
return BA.ObjectToString(_urlutilref.RunMethod4("composeSearchUrl",new Object[]{(Object)(_query),(Object)(_urlformat),(Object)(_arg)},new String[]{"java.lang.String","java.lang.String","java.lang.String"}));
}
public byte[]  _decode(byte[] _url) throws Exception{
// Works only after _initialize has replaced _urlutiljo with a wrapper bound to this object; the
// JavaObject made in class_globals is not bound to it.
return (byte[])(_urlutiljo.RunMethod("decodeUrl",new Object[]{(Object)(_url)}));
}
public String  _guessfilename(String _url,String _contentdisposition,String _mimetype) throws Exception{
return BA.ObjectToString(_urlutilref.RunMethod4("guessFileName",new Object[]{(Object)(_url),(Object)(_contentdisposition),(Object)(_mimetype)},new String[]{"java.lang.String","java.lang.String","java.lang.String"}));
}
public String  _guessurl(String _url) throws Exception{
return BA.ObjectToString(_urlutilref.RunMethod2("guessUrl",_url,"java.lang.String"));
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
// Wrap this instance so that create() and decodeUrl() can be called by name
_urlutiljo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
// create runs on this object, so urlUtil and the reflection target refer to the same URLUtil;
// calling _initialize again replaces both with a fresh instance.
_urlutilref.Target = _urlutiljo.RunMethod("create",(Object[])(Common.Null));
return "";
}
public boolean  _isabouturl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isAboutUrl",_url,"java.lang.String"));
}
public boolean  _isasseturl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isAssetUrl",_url,"java.lang.String"));
}
public boolean  _iscontenturl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isContentUrl",_url,"java.lang.String"));
}
public boolean  _isdataurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isDataUrl",_url,"java.lang.String"));
}
public boolean  _isfileurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isFileUrl",_url,"java.lang.String"));
}
public boolean  _ishttpsurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isHttpsUrl",_url,"java.lang.String"));
}
public boolean  _ishttpurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isHttpUrl",_url,"java.lang.String"));
}
public boolean  _isjavascripturl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isJavaScriptUrl",_url,"java.lang.String"));
}
public boolean  _isnetworkurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isNetworkUrl",_url,"java.lang.String"));
}
public boolean  _isvalidurl(String _url) throws Exception{
return BA.ObjectToBoolean(_urlutilref.RunMethod2("isValidUrl",_url,"java.lang.String"));
}
public String  _stripanchor(String _url) throws Exception{
return BA.ObjectToString(_urlutilref.RunMethod2("stripAnchor",_url,"java.lang.String"));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Never dispatches a sub; it records the sender and reports SubNotFound.
return BA.SubDelegator.SubNotFound;
}
/**
 * Called by name from _initialize; it stores and returns the new URLUtil so that it can become the
 * reflection target.
 */
public URLUtil create() {
urlUtil = new URLUtil();
return urlUtil;
}
public byte[]  decodeUrl(java.lang.Object _url){
// The cast requires a byte array; any other argument raises ClassCastException before
// URLUtil.decode runs.
return URLUtil.decode((byte[])(_url));}
public URLUtil urlUtil;
}
