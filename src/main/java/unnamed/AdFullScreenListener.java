/*
 * Implementers must supply all six callbacks; failure is the only one that carries data, an int
 * error code.
 */
package unnamed;

/** Lifecycle of a loaded ad: load, open, close, click, failure and leaving the app. */
public interface AdFullScreenListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeftApp();

    void onAdFailed(int errorCode);
}
