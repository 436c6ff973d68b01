/*
 * Static holder of one shared ContextTaskConfig; the private constructor prevents instances.
 */
package unnamed;

/**
 * Holds the shared configuration of the context start-up tasks.
 */
public final class ContextTasks {
    public static final ContextTaskConfig DEFAULT_CONFIG = new ContextTaskConfig();

    private ContextTasks() {
    }
}
