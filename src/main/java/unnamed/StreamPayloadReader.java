/*
 * init supplies the timestamp, output and track-id sources. consume then takes each payload with
 * its flags; flags 1, for example, sets bit 0 and marks a payload that starts a unit.
 */
package unnamed;

/**
 * Reads the payloads of one stream; flags bit 0 marks a payload that starts a new unit.
 */
public interface StreamPayloadReader {
    void init(TimestampSource timestampSource, TrackOutputFactory output, TrackIdSource idGenerator);

    /** Called after a seek; data until the next start payload is not continuous with earlier data. */
    void seek();

    void consume(ParsableBytes data, int flags);
}
