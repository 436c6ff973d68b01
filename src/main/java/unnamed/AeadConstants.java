/*
 * Holds constants shared by the AEAD primitives; the class has no instances.
 */
package unnamed;

public final class AeadConstants {
    /** The two-byte identifier 0x0002 of AES-256-GCM. */
    public static final byte[] OUTPUT_PREFIX = {0x00, 0x02};

    private AeadConstants() {
    }
}
