// Stand-in for support-v4's ActivityCompat (replaces r7's, which lacks requestPermissions);
// hands on to the platform's Activity.requestPermissions (API 23+).
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
