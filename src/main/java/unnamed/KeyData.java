/*
 * Holds a key's type URL and serialized bytes as public fields. The array is stored as passed, not
 * copied.
 */
package unnamed;

/**
 * The serialized material of a key, with the URL of its key type.
 */
public final class KeyData {
    public final String typeUrl;
    public final byte[] value;

    public KeyData(String typeUrl, byte[] value) {
        this.typeUrl = typeUrl;
        this.value = value;
    }
}
