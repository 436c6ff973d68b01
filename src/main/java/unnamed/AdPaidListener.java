/*
 * Callback that the ad wrappers call each time an ad reports paid revenue.
 */
package unnamed;

/** Told when an ad earns a paid event. */
public interface AdPaidListener {
    void onPaidEvent();
}
