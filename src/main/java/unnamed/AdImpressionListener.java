/*
 * Callback that the ad wrappers call each time an impression is recorded.
 */
package unnamed;

/** Told when an ad impression is recorded. */
public interface AdImpressionListener {
    void onAdImpression();
}
