/*
 * Supplies an AdConfig through its single method, so a lambda can serve as a source.
 */
package unnamed;

/**
 * Source of the ad configuration.
 */
public interface ProviderSource {
    AdConfig provide();
}
