package unnamed;

import android.graphics.Bitmap;

/**
 * Pool of bitmaps for reuse by transformations.
 */
public interface BitmapCache {
    /** A bitmap of the given size and config, reused from the pool or newly made. */
    Bitmap get(int width, int height, Bitmap.Config config);
}
