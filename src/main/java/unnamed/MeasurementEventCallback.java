/*
 * A listener with one method, called once for each logged measurement event, so a lambda can
 * implement it.
 */
package unnamed;

import android.os.Bundle;

/**
 * Told of each logged event: its origin, name, parameters and time in milliseconds.
 */
public interface MeasurementEventCallback {
    void onEvent(String origin, String name, Bundle params, long timestampInMillis);
}
