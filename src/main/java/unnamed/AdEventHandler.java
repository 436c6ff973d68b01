/*
 * Adapts an ImpressionCallback to AdImpressionListener: each impression calls the callback once,
 * on the calling thread.
 */
package unnamed;

/**
 * Impression listener that passes each impression to its callback.
 */
public final class AdEventHandler implements AdImpressionListener {
    public final ImpressionCallback callback;

    public AdEventHandler(ImpressionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdImpression() {
        callback.onImpression();
    }
}
