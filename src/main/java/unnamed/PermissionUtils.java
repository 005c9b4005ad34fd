/*
 * Thin wrappers around the support library's check for a single permission and its request.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

  public static boolean hasPermission(Context context, String permission) {
    // This is true only for PERMISSION_GRANTED; a denied or never-asked permission gives false.
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The result goes to the Activity under the given request code.
   */
  public static void requestPermission(Activity activity, String permission, int requestCode) {
    // Exactly one permission is asked for per call.
    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
  }
}
