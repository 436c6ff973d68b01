/*
 * Adapts a ProviderSource to ValueSupplier; get and getAdConfig both return source.provide()
 * directly.
 */
package unnamed;

public final class SupplierWrapper implements ValueSupplier {
    public final ProviderSource source;

    public SupplierWrapper(ProviderSource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return source.provide();
    }

    public final AdConfig getAdConfig() {
        return source.provide();
    }
}
