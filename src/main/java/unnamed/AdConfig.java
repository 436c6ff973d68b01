package unnamed;

/**
 * Ad configuration handed out by a {@link ProviderSource}.
 */
public interface AdConfig {
}
