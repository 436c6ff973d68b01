/*
 * An immutable holder for what a built request carries: path, header snapshot, optional URI
 * target, options, metadata, priority and an optional tag. The constructor stores each reference
 * as passed. PLACEHOLDER is built when the class is initialised from a fresh RequestBuilder, so it
 * carries that builder's defaults.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * A built request: its path, headers, target (null without a uri), options, metadata and priority.
 */
public final class MediaRequest {
    /** The request built from an untouched {@link RequestBuilder}. */
    public static final MediaRequest PLACEHOLDER = new RequestBuilder().build();

    public final String path;
    public final HeaderSnapshot headers;
    @Nullable
    public final UriTarget target;
    public final RequestOptions options;
    public final RequestMetadata metadata;
    public final RequestPriority priority;
    @Nullable
    public final Object tag;

    public MediaRequest(String path, HeaderSnapshot headers, @Nullable UriTarget target, RequestOptions options,
                        RequestMetadata metadata, RequestPriority priority, @Nullable Object tag) {
        this.path = path;
        this.headers = headers;
        this.target = target;
        this.options = options;
        this.metadata = metadata;
        this.priority = priority;
        this.tag = tag;
    }
}
