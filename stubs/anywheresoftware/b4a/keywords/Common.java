// Stand-in for the B4A runtime's Common keywords: constants, calls to other modules' subs, units,
// toasts, logs and the File functions that the library uses.
package anywheresoftware.b4a.keywords;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
	public static final Object Null = null;
	public static final boolean True = true;
	public static final boolean False = false;

	public static boolean Not(boolean value) {
		return !value;
	}

	// The BA whose subs a component has: an app module's class has its static processBA, a class
	// instance its own BA.
	private static BA componentBA(Object component) throws Exception {
		if (component instanceof Class)
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		return ((B4AClass) component).getBA();
	}

	public static boolean SubExists(BA ba, Object component, String sub) throws Exception {
		return component != null && componentBA(component).subExists(sub);
	}

	private static Object callSub(Object component, String sub, Object... args) throws Exception {
		if (component instanceof BA.SubDelegator) {
			Object result = ((BA.SubDelegator) component).callSub(sub, null, args);
			if (result != BA.SubDelegator.SubNotFound)
				return result;
		}
		return componentBA(component).raiseEvent2(null, true, sub, false, args);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		return callSub(component, sub, arg);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
		return callSub(component, sub, arg1, arg2);
	}

	/**
	 * This stub only posts the call to the main thread, unlike B4A, which also starts the target
	 * activity or service when it is not running and delays the call until it is.
	 */
	public static void CallSubDelayed2(final BA ba, final Object component, final String sub, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					callSub(component, sub, arg);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public static int DipToCurrent(int length) {
		return (int) (length * BA.applicationContext.getResources().getDisplayMetrics().density);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void LogImpl(String id, String message, int color) {
		BA.Log(message);
	}

	/**
	 * This stub returns the bare Exception, unlike B4A, whose LastException gives an
	 * ExceptionWrapper around it.
	 */
	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public static List ListFiles(String dir) {
			List list = new List();
			list.Initialize();
			String[] names = new java.io.File(dir).list();
			if (names != null) {
				for (String name : names)
					list.Add(name);
			}
			return list;
		}

		public static boolean IsDirectory(String dir, String fileName) {
			return new java.io.File(dir, fileName).isDirectory();
		}

		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public static boolean Delete(String dir, String fileName) {
			return new java.io.File(dir, fileName).delete();
		}

		// A file of DirAssets is read through the app's AssetManager
		public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
			InputStream in = getDirAssets().equals(dirSource) ? BA.applicationContext.getAssets().open(fileSource)
					: new FileInputStream(new java.io.File(dirSource, fileSource));
			try {
				OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}
}
