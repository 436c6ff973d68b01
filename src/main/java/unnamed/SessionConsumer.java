/*
 * Consumer that passes its stored session data and settings to the accepted object. That object
 * must be a SessionHandler, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.core.util.Consumer;

public final class SessionConsumer implements Consumer<Object> {
    public final SessionData session;
    public final SessionSettings settings;

    @Override
    public final void accept(Object consumer) {
        SessionData session = this.session;
        SessionSettings settings = this.settings;
        ((SessionHandler) consumer).handle(session, settings);
    }

    public SessionConsumer(SessionData session, SessionSettings settings) {
        this.session = session;
        this.settings = settings;
    }
}
