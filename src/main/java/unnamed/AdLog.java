/*
 * Static helpers that send ad errors and warnings to Logcat with their stack traces.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the ad SDK wrappers, under the tag "Ads".
 */
public final class AdLog {
    private static final String TAG = "Ads";

    /**
     * Private, so the class is used only through its static methods.
     */
    private AdLog() {
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logWarning(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
