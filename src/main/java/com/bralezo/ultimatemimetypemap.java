/*
 * Exposes Android's MimeTypeMap lookups to the BA runtime by holding the map's singleton as the
 * target of a Reflection object and calling its methods by name. _initialize must run first: it
 * sets up the instance's BA context, creates the JavaObject and Reflection helpers through
 * class_globals, then resolves the singleton. Every other method passes one String to the
 * same-named MimeTypeMap method and converts the returned Object with BA.ObjectToString or
 * BA.ObjectToBoolean.
 */
package com.bralezo;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ultimatemimetypemap extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every instance of the class; the first instance to initialize loads it,
     * and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A repeated _initialize call keeps the existing BA context instead of building a new one.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.ultimatemimetypemap");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.ultimatemimetypemap.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public JavaObject _mimejo = null;
public Reflection _mimeref = null;
public String _class_globals() throws Exception{
_mimejo = new JavaObject();
_mimeref = new Reflection();
return "";
}
public String  _extensionfrommimetype(String _mimetype) throws Exception{
// The third argument names the parameter type, so the single-String overload is found; before
// _initialize, _mimeref is still null and the call fails.
return BA.ObjectToString(_mimeref.RunMethod2("getExtensionFromMimeType",_mimetype,"java.lang.String"));
}
public String  _fileextensionfromurl(String _url) throws Exception{
return BA.ObjectToString(_mimeref.RunMethod2("getFileExtensionFromUrl",_url,"java.lang.String"));
}
public boolean  _hasextension(String _extension) throws Exception{
return BA.ObjectToBoolean(_mimeref.RunMethod2("hasExtension",_extension,"java.lang.String"));
}
public boolean  _hasmimetype(String _mimetype) throws Exception{
return BA.ObjectToBoolean(_mimeref.RunMethod2("hasMimeType",_mimetype,"java.lang.String"));
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_mimejo.InitializeStatic("android.webkit.MimeTypeMap");
// The reflection target is the MimeTypeMap singleton
_mimeref.Target = _mimejo.RunMethod("getSingleton",(Object[])(Common.Null));
return "";
}
public String  _mimetypefromextension(String _fileextension) throws Exception{
return BA.ObjectToString(_mimeref.RunMethod2("getMimeTypeFromExtension",_fileextension,"java.lang.String"));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No subs are dispatched here: the sender is recorded and SubNotFound is returned for every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
