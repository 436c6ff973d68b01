/*
 * Mutable holder; callers may replace content while the request is built.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * The request body being built; null content means no body.
 */
public final class BodyBuilder {
    @Nullable
    public byte[] content;

    public BodyBuilder(@Nullable byte[] content) {
        this.content = content;
    }
}
