/*
 * Holds the error of a failed resource load in a JavaObject, so B4A code can read it through
 * method calls by name. _initialize resets the globals and then stores the native error as the
 * same object.
 */
package com.bralezo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

//Wraps the WebResourceError of a failed load
public class webresourceerror extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * One map for all instances, filled on the first _initialize.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.webresourceerror");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.webresourceerror.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public JavaObject _error = null;
public String _class_globals() throws Exception{
_error = new JavaObject();
return "";
}
public String  _initialize(BA _ba,Object _nativeobject) throws Exception{
innerInitialize(_ba);
// Assigned last: the globals reset inside innerInitialize would otherwise leave _error empty.
_error = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _nativeobject);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
