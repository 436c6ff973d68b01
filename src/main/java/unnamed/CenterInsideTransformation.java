/*
 * Bitmap transformation that passes resizing to BitmapUtils.centerInside with the target width and
 * height, and marks itself in cache keys by writing fixed bytes into a digest.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CenterInsideTransformation extends BitmapTransformer {
    /**
     * Encoded once with CacheKey.CHARSET; every instance writes these same bytes, so all instances
     * add the same data to the digest.
     */
    public static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.CenterInside".getBytes(CacheKey.CHARSET);

    public CenterInsideTransformation() {
    }

    @Override
    public Bitmap transform(@NonNull BitmapCache pool, @NonNull Bitmap toTransform, int width, int height) {
        return BitmapUtils.centerInside(pool, toTransform, width, height);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, so hashCode returns one constant for all of them.
        return o instanceof CenterInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -670243078;
    }
}
