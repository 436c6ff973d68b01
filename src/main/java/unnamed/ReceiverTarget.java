package unnamed;

/**
 * A target that receivers are pointed at.
 */
public interface ReceiverTarget {
}
