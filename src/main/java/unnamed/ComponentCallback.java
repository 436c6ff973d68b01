package unnamed;

/**
 * Callback of a service component.
 */
public interface ComponentCallback {
}
