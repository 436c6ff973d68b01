package unnamed;

/** Callback run for each recorded impression. */
public interface ImpressionCallback {
    void onImpression();
}
