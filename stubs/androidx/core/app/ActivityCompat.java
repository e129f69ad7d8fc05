// Stand-in for androidx.core's ActivityCompat (served only outside Maven Central): whether the app
// holds a permission.
package androidx.core.app;

import android.content.Context;

public class ActivityCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
