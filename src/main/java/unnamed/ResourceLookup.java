/*
 * A single-method lookup from a resource name to a string, so a lambda can implement it.
 */
package unnamed;

/**
 * Looks a value up by its resource name; null when there is none.
 */
public interface ResourceLookup {
    String lookup(String name);
}
