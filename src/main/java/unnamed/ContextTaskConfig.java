package unnamed;

/**
 * Settings shared by the context start-up tasks.
 */
public final class ContextTaskConfig {
}
