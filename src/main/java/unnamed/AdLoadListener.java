/*
 * Callback that the ad wrappers call each time an ad request goes out.
 */
package unnamed;

/** Told when an ad request is made. */
public interface AdLoadListener {
    void onAdRequest();
}
