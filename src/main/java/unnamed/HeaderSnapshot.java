/*
 * Freezes a builder's headers: the constructor copies the map in insertion order and wraps it
 * read-only, so later changes to the builder do not show here.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a built request, as the builder holds them.
 */
public final class HeaderSnapshot {
    public final Map<String, String> values;

    public HeaderSnapshot(HeaderBuilder builder, @Nullable HeaderSnapshot defaults) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
    }
}
