package unnamed;

/**
 * Source of the timestamps of a stream's samples.
 */
public interface TimestampSource {
}
