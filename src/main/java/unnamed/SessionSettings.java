package unnamed;

/**
 * The settings a session runs with.
 */
public interface SessionSettings {
}
