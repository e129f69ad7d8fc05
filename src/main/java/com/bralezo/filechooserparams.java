/*
 * Holds the native file chooser parameters of a page upload in a JavaObject and reads them through
 * it by method name. _initialize must come first, as it stores the native object. Each getter then
 * calls the matching method on that object at the time of the call.
 */
package com.bralezo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

//Wraps the FileChooserParams of a page's file upload
public class filechooserparams extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.filechooserparams");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.filechooserparams.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public JavaObject _params = null;
public String _class_globals() throws Exception{
_params = new JavaObject();
return "";
}
public String  _initialize(BA _ba,Object _fileparams) throws Exception{
innerInitialize(_ba);
// Assigned after innerInitialize on purpose: the globals reset there would otherwise replace this
// with an empty JavaObject.
_params = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fileparams);
return "";
}
public String[]  _getaccepttypes() throws Exception{
// Common.Null as the argument list calls the no-argument getAcceptTypes; the array comes back as
// is.
return (String[])(_params.RunMethod("getAcceptTypes",(Object[]) (Common.Null)));
}
public IntentWrapper  _getintent() throws Exception{
// createIntent builds an intent from the page's parameters; it is wrapped in an IntentWrapper so
// B4A code can start it.
return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), (android.content.Intent)(_params.RunMethod("createIntent",(Object[]) (Common.Null))));
}
public boolean  _getiscaptureenabled() throws Exception{
return BA.ObjectToBoolean(_params.RunMethod("isCaptureEnabled",(Object[]) (Common.Null)));
}
public int  _getmode() throws Exception{
return (int) BA.ObjectToNumber(_params.RunMethod("getMode",(Object[]) (Common.Null)));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
