/*
 * Holds a native resource request in a JavaObject and reads its URL as text. _initialize resets
 * the globals and then stores the request, and _getgeturl calls getUrl on it each time.
 */
package com.bralezo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

//Wraps a WebResourceRequest
public class webresourcerequest extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.webresourcerequest");
            // Only the first instance loads the sub map; the static field keeps it for the rest.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.webresourcerequest.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public JavaObject _request = null;
public String _class_globals() throws Exception{
_request = new JavaObject();
return "";
}
public String  _initialize(BA _ba,Object _nativeobject) throws Exception{
innerInitialize(_ba);
// Must follow innerInitialize, which resets _request to an empty JavaObject.
_request = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _nativeobject);
return "";
}
public String  _getgeturl() throws Exception{
return BA.ObjectToString(_request.RunMethod("getUrl",(Object[]) (Common.Null)));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
