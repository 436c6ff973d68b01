/*
 * Computes a checksum bit by bit, with no lookup table.
 */
package unnamed;

public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * The CRC-32 of bytes[start, end), most significant bit first with polynomial 0x04C11DB7,
     * starting from initialValue (MPEG-2 uses -1). Over data followed by its CRC it gives 0.
     */
    public static int crc32(byte[] bytes, int start, int end, int initialValue) {
        int crc = initialValue;
        for (int i = start; i < end; i++) {
            // The byte goes into the top eight bits, because bits are taken most significant
            // first.
            crc ^= (bytes[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                // If the top bit is set, shift and XOR the polynomial; otherwise only shift. Eight
                // rounds use up one input byte.
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}
