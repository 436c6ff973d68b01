/*
 * Holds an immutable pair of a flag key and its default boolean; instances come only from create,
 * because the constructor is private.
 */
package unnamed;

/**
 * A named flag with its default value.
 */
public final class FlagDefinition {
    public final String key;
    public final boolean defaultValue;

    private FlagDefinition(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static FlagDefinition create(String key, boolean defaultValue) {
        return new FlagDefinition(key, defaultValue);
    }
}
