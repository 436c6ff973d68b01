/*
 * Freezes a builder's options by copying the map in insertion order and wrapping it read-only.
 * Later changes to the builder therefore do not reach a built request.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a built request, as the builder holds them.
 */
public final class RequestOptions {
    public final Map<String, String> values;

    public RequestOptions(OptionsBuilder builder, @Nullable RequestOptions defaults) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
    }
}
