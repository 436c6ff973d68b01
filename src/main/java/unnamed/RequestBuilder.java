/*
 * Mutable builder for a MediaRequest. path and uri are set through chaining setters, while
 * headers, body, interceptors, retry policy, options and priority stay at their defaults. build
 * wraps uri in a UriTarget when it is set and passes a null target otherwise.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class RequestBuilder {
    public final HeaderBuilder headers = new HeaderBuilder();

    @Nullable
    public String path;
    @Nullable
    public Uri uri;

    public final BodyBuilder body = new BodyBuilder(null);
    public final List interceptors = Collections.emptyList();
    public final RetryPolicy retryPolicy =
            RetryPolicy.defaults();

    public final OptionsBuilder requestOptions = new OptionsBuilder();
    public final RequestPriority priority = RequestPriority.DEFAULT;

    public final MediaRequest build() {
        UriTarget target;
        if (uri != null) {
            // The empty interceptor list and the default retry policy go into the target.
            target = new UriTarget(uri, null, null, null, interceptors, null,
                    retryPolicy, null, null);
        } else {
            target = null;
        }
        Object placeholder = MediaRequest.PLACEHOLDER;
        // A null path becomes the empty string, so MediaRequest never receives a null path.
        return new MediaRequest(
                path == null ? "" : path,
                new HeaderSnapshot(headers, null),
                target,
                new RequestOptions(requestOptions, null),
                RequestMetadata.EMPTY,
                priority, null);
    }

    /**
     * Returns this so the calls can be chained, and likewise for setUri.
     */
    public final RequestBuilder setPath(String str) {
        this.path = str;
        return this;
    }

    public final RequestBuilder setUri(@Nullable Uri uri) {
        this.uri = uri;
        return this;
    }
}
