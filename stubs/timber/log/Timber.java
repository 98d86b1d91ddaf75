// Stand-in for Timber: d(message, args) logs at debug level through android.util.Log.
package timber.log;

import android.util.Log;

public class Timber {
    public static void d(String message, Object... args) {
        // Logs even with no tree planted, unlike Timber.
        Log.d("Timber", args.length == 0 ? message : String.format(message, args));
    }
}
