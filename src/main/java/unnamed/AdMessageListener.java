/*
 * Callback that receives typed messages from an ad; the message text may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Receives app messages sent by an ad. */
public interface AdMessageListener {
    void onMessage(String messageType, @Nullable String message);
}
