/*
 * Base class for bitmap transformations; as a CacheKey, each subclass also supplies the digest
 * bytes for its results.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A bitmap transformation for a target size; equal transformations must feed the same digest.
 */
public abstract class BitmapTransformer implements CacheKey {
    public abstract Bitmap transform(BitmapCache pool, Bitmap toTransform, int width, int height);
}
