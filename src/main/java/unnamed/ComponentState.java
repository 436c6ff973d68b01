package unnamed;

/**
 * The mutable state of one service component; each component gets its own.
 */
public final class ComponentState {
}
