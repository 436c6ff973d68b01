/*
 * A one-method Java interface, so Kotlin and Java lambdas can implement it.
 */
package unnamed;

import android.os.Bundle;

/** Receives named ad events with their extras. */
public interface AdEventListener {
    void onEvent(String name, Bundle extras);
}
