/*
 * Reports whether the device has an active network that is connected or still connecting; when
 * there is no active network the answer is false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

  Context context;
  public NetworkChecker(Context context) {
    this.context = context;
  }

  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }
}
