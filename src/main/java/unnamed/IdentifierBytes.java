package unnamed;

/**
 * An immutable byte string that identifies a key type.
 */
public final class IdentifierBytes {
    private final byte[] data;

    private IdentifierBytes(byte[] data) {
        this.data = data;
    }
}
