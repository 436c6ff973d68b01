package unnamed;

import java.util.Arrays;

/**
 * An immutable byte string that identifies a key type; equal bytes are equal identifiers.
 */
public final class IdentifierBytes {
    private final byte[] data;

    private IdentifierBytes(byte[] data) {
        this.data = data;
    }

    public static IdentifierBytes copyFrom(byte[] data) {
        return new IdentifierBytes(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IdentifierBytes && Arrays.equals(((IdentifierBytes) o).data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
