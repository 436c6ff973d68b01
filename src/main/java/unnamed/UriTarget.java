/*
 * An immutable description of one request: the destination Uri, an interceptor list and a retry
 * policy, plus an optional MIME type, body builder, header snapshot, cache key, tag and method.
 * Only the fields annotated nullable may be absent. The constructor stores every argument as
 * given, with no checks or copies.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Where a request goes and how it is sent there.
 */
public final class UriTarget {
    public final Uri uri;
    @Nullable
    public final String mimeType;
    @Nullable
    public final BodyBuilder body;
    @Nullable
    public final HeaderSnapshot headers;
    public final List interceptors;
    @Nullable
    public final String cacheKey;
    /**
     * Not nullable: a request that sets no policy of its own gets the shared
     * RetryPolicy.defaults() instance.
     */
    public final RetryPolicy retryPolicy;
    @Nullable
    public final Object tag;
    @Nullable
    public final String method;

    public UriTarget(Uri uri, @Nullable String mimeType, @Nullable BodyBuilder body, @Nullable HeaderSnapshot headers,
                     List interceptors, @Nullable String cacheKey, RetryPolicy retryPolicy, @Nullable Object tag,
                     @Nullable String method) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.body = body;
        this.headers = headers;
        this.interceptors = interceptors;
        this.cacheKey = cacheKey;
        this.retryPolicy = retryPolicy;
        this.tag = tag;
        this.method = method;
    }
}
