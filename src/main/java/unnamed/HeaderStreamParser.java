/*
 * Rebuilds blocks that may span several consume calls and hands each complete block to a
 * BlockReader. Each block starts with 3 header bytes that give its length. state counts the bytes
 * of the current block already copied into headerBuffer, and blockSize is the block's total
 * length. On a chunk with the start flag, the first byte is a pointer to where the next block
 * begins. While needsResync is set, data is dropped until such a chunk arrives; init and seek both
 * set it.
 */
package unnamed;

public final class HeaderStreamParser implements StreamPayloadReader {
    public final BlockReader payloadReader;
    public final ParsableBytes headerBuffer;
    public int state;
    public int blockSize;
    public boolean hasCrc;
    public boolean needsResync;


    public HeaderStreamParser(BlockReader reader) {
        this.payloadReader = reader;
        this.headerBuffer = new ParsableBytes(32);
    }

    @Override
    public final void consume(ParsableBytes data, int flags) {
        // limit stays -1 unless the start flag is set, and it is used below only after isStart has
        // been checked.
        int limit = -1;
        boolean isStart = (flags & 1) != 0;
        if (isStart) {
            // The pointer counts the bytes to skip after itself; for example, a pointer of 5 read
            // at position 0 gives limit 1 + 5 = 6.
            int pointerOffset = data.readUnsignedByte();
            limit = data.getPosition() + pointerOffset;
        }

        if (needsResync) {
            if (!isStart) {
                return;
            }

            needsResync = false;
            // Jumps to where the new block starts and drops any partly buffered block.
            data.setPosition(limit);
            state = 0;
        }

        while (data.bytesLeft() > 0) {
            if (state < 3) {
                if (state == 0) {
                    int flag = data.readUnsignedByte();
                    // Only peeks: the position is restored so the byte is still copied into the
                    // header below.
                    data.setPosition(data.getPosition() - 1);
                    if (flag == 255) {
                        // A first byte of 255 carries no block; wait for the next start.
                        needsResync = true;
                        return;
                    }
                }

                // Copies only the bytes the 3-byte header still lacks; for example, with state 1
                // and 10 bytes left it copies 2.
                int bytesRead = Math.min(data.bytesLeft(), 3 - state);
                data.readBytes(headerBuffer.getData(), state, bytesRead);
                state += bytesRead;
                if (state == 3) {
                    headerBuffer.setPosition(0);
                    headerBuffer.setLimit(3);
                    headerBuffer.skipBytes(1); // Skip the first byte (already checked).

                    int firstByte = headerBuffer.readUnsignedByte();
                    int secondByte = headerBuffer.readUnsignedByte();
                    hasCrc = (firstByte & 128) != 0;
                    // The length is the low 4 bits of the second header byte, then the third byte,
                    // plus the 3 header bytes; for example, bytes 0x80 and 0x1A give hasCrc true
                    // and (0 << 8 | 26) + 3 = 29.
                    blockSize = (((firstByte & 15) << 8) | secondByte) + 3;
                    int capacity = headerBuffer.capacity();
                    if (capacity < blockSize) {
                        int minBufferSize = headerBuffer.capacity();
                        // Grows the buffer to at least blockSize, or to double its capacity if
                        // that is larger, capped at 4098, the largest size (15 << 8 | 255) + 3
                        // allows.
                        headerBuffer.ensureCapacity(Math.min(4098, Math.max(blockSize, minBufferSize + minBufferSize)));
                    }
                }
            } else {
                // Copies no further than the block's end, so any following bytes stay in data and
                // start a new header on the next pass.
                int bytesRead = Math.min(data.bytesLeft(), blockSize - state);
                data.readBytes(headerBuffer.getData(), state, bytesRead);
                state += bytesRead;
                if (state == blockSize) {
                    if (hasCrc) {
                        // A nonzero result over the whole block, stored CRC included, is treated
                        // as a bad block.
                        if (ByteUtils.crc32(headerBuffer.getData(), 0, blockSize, -1) != 0) {
                            // This frame has an invalid CRC. Either we're not aligned with the start of a
                            // sample, or the sample is corrupt.
                            needsResync = true;
                            return;
                        }

                        // Strip the CRC.
                        headerBuffer.setLimit(blockSize - 4);
                    } else {
                        headerBuffer.setLimit(blockSize);
                    }

                    // Pass the block to the underlying reader.
                    headerBuffer.setPosition(0);
                    payloadReader.consume(headerBuffer);
                    // Resetting to 0 lets one data chunk hold several blocks.
                    state = 0;
                }
            }
        }
    }

    @Override
    public final void init(TimestampSource timestampSource, TrackOutputFactory output, TrackIdSource idGenerator) {
        payloadReader.init(timestampSource, output, idGenerator);
        // Ensures nothing is parsed until a start-flagged chunk supplies a pointer.
        needsResync = true;
    }

    @Override
    public final void seek() {
        // After a seek, any partial block is dropped at the next start-flagged chunk.
        needsResync = true;
    }
}
