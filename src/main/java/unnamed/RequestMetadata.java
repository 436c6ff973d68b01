/*
 * The class has no fields and a private constructor, so EMPTY is its only instance.
 */
package unnamed;

/**
 * Descriptive data of a request; EMPTY is the shared instance of requests that carry none.
 */
public final class RequestMetadata {
    public static final RequestMetadata EMPTY = new RequestMetadata();

    private RequestMetadata() {
    }
}
