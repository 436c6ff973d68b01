package unnamed;

/**
 * Creates the outputs that a stream's tracks write their samples to.
 */
public interface TrackOutputFactory {
}
