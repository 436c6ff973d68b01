/*
 * A single callback that receives a session together with the settings it runs under.
 */
package unnamed;

/**
 * Handles a session with its settings.
 */
public interface SessionHandler {
    void handle(SessionData session, SessionSettings settings);
}
