/*
 * A single-method contract for a startup task, so a lambda can implement it; callers must accept
 * null.
 */
package unnamed;

/**
 * A task run once at startup; initialize returns its result, or null when it has none.
 */
public interface ResultSupplier {
    Object initialize();
}
