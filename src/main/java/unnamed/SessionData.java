package unnamed;

/**
 * The data of one session.
 */
public interface SessionData {
}
