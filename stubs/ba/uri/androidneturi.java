// Stand-in for androidneturi, a class of another B4A library that no registry serves: it holds an
// android.net.Uri.
package ba.uri;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class androidneturi extends B4AClass.ImplB4AClass {
	public Object _uri = null;

	public String _initialize(BA _ba, Object _uri) throws Exception {
		ba = new BA(_ba, this, null, "ba.uri.androidneturi");
		this._uri = _uri;
		return "";
	}
}
