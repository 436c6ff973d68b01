/*
 * A byte array with a read position and a limit. Reads advance the position, bytesLeft is the
 * distance to the limit, and ensureCapacity can grow the array. No method checks position against
 * limit or capacity, so callers keep both within the array; a read past the array end throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.util.Arrays;

/**
 * A byte array read from a position up to a limit.
 */
public final class ParsableBytes {
    private byte[] data;
    private int position;
    private int limit;

    /** An array of the given size, all of it readable. */
    public ParsableBytes(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public byte[] getData() {
        return data;
    }

    public int capacity() {
        return data.length;
    }

    /** Grows the array, keeping its bytes, when it is smaller than minCapacity. */
    public void ensureCapacity(int minCapacity) {
        if (minCapacity > capacity()) {
            // copyOf keeps the existing bytes and zero-fills the new tail. Limit and position stay
            // as they were, so the new bytes become readable only after setLimit.
            data = Arrays.copyOf(data, minCapacity);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int bytesLeft() {
        // For example, limit 10 and position 4 give 6.
        return limit - position;
    }

    public void skipBytes(int bytes) {
        position += bytes;
    }

    public int readUnsignedByte() {
        // Masking with 0xFF makes a stored byte of -1 read as 255.
        return data[position++] & 0xFF;
    }

    /** Copies length bytes from the position into buffer at offset, and moves past them. */
    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
