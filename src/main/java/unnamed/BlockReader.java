/*
 * Stream reader contract: init supplies the timestamp source, output factory and id source, and
 * consume takes one block at a time.
 */
package unnamed;

/**
 * Reads whole blocks reassembled from the payloads of a stream.
 */
public interface BlockReader {
    void init(TimestampSource timestampSource, TrackOutputFactory output, TrackIdSource idGenerator);

    /** Reads one complete block, from the data's position to its limit. */
    void consume(ParsableBytes data);
}
