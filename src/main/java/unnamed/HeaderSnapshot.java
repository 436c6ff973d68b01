package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of a built request: those of defaults, when given, overridden by the builder's.
 */
public final class HeaderSnapshot {
    public final Map<String, String> values;

    public HeaderSnapshot(HeaderBuilder builder, @Nullable HeaderSnapshot defaults) {
        Map<String, String> values = new LinkedHashMap<>();
        if (defaults != null) {
            values.putAll(defaults.values);
        }
        values.putAll(builder.values);
        this.values = Collections.unmodifiableMap(values);
    }
}
