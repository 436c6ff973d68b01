/*
 * A single-method supplier; ScheduleConfigProvider and VersionInfoProvider return the value they
 * were constructed with.
 */
package unnamed;

/**
 * Supplies a value of T on each get().
 */
public interface ValueProvider<T> {
    T get();
}
