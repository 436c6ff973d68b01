/*
 * A mutable map of option names to values that keeps insertion order. RequestOptions copies it
 * when a request is built.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request options being built, by name.
 */
public final class OptionsBuilder {
    public final Map<String, String> values = new LinkedHashMap<>();
}
