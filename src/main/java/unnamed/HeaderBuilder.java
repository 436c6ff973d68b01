/*
 * A mutable map of header names to values, kept in insertion order by LinkedHashMap, from which a
 * request is built.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request headers being built, by name.
 */
public final class HeaderBuilder {
    public final Map<String, String> values = new LinkedHashMap<>();
}
