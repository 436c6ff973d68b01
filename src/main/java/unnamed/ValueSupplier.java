package unnamed;

/**
 * A {@link ValueProvider} that builds or fetches its value on each get().
 */
public interface ValueSupplier<T> extends ValueProvider<T> {
}
