/*
 * The private constructor makes defaults() the only way to get an instance, and it always returns
 * the same one.
 */
package unnamed;

/**
 * How a failed request is retried; defaults() is the shared policy of requests that set none.
 */
public final class RetryPolicy {
    private static final RetryPolicy DEFAULTS = new RetryPolicy();

    private RetryPolicy() {
    }

    public static RetryPolicy defaults() {
        return DEFAULTS;
    }
}
