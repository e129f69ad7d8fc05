/*
 * Keeps a folder named shared in the app's internal files directory and turns the names of files
 * in it into file URIs. _initialize creates the folder and sets _sharedfolder, so it must run
 * before _getfileuri.
 */
package com.bralezo;

import android.net.Uri;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

//Shares files of the app through a folder of its own files
public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.bralezo.fileprovider");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.bralezo.fileprovider.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public Common __c = null;
public String _sharedfolder = "";
public String _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public Object  _getfileuri(String _filename) throws Exception{
// Builds the URI only, and the file need not exist. Example: a.jpg gives the file URI of <internal
// dir>/shared/a.jpg.
return Uri.fromFile(new java.io.File(_sharedfolder,_filename));
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_sharedfolder = Common.File.getDirInternal()+"/shared";
// mkdirs also creates missing parents. Its result is ignored, so an existing folder does not make
// _initialize fail.
new java.io.File(_sharedfolder).mkdirs();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
