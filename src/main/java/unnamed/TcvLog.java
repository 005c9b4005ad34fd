/*
 * Writes info-level messages under the "TCV" log tag, plus a separator line.
 */
package unnamed;

import android.util.Log;

public class TcvLog {
    public static void log(String log) {
        Log.i("TCV", log);
    }

    public static void logSeparator() {
        log("---------------------------");
    }
}
