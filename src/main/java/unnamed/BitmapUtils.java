/*
 * Bitmap scaling helpers that draw into bitmaps taken from the caller's pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Returns the bitmap itself when it fits in width x height; otherwise a copy scaled down,
     * keeping its aspect ratio, until it fits.
     */
    public static Bitmap centerInside(BitmapCache pool, Bitmap inBitmap, int width, int height) {
        if (inBitmap.getWidth() <= width && inBitmap.getHeight() <= height) {
            return inBitmap;
        }
        // The smaller ratio makes both sides fit; e.g. 400x200 into 100x100 gives min(0.25, 0.5) =
        // 0.25, so the result is 100x50.
        float scale = Math.min((float) width / inBitmap.getWidth(), (float) height / inBitmap.getHeight());
        int targetWidth = Math.round(scale * inBitmap.getWidth());
        int targetHeight = Math.round(scale * inBitmap.getHeight());
        // getConfig() can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(targetWidth, targetHeight, config);
        // Carries over the source's alpha flag, since a bitmap from the pool may have a different
        // one.
        result.setHasAlpha(inBitmap.hasAlpha());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(inBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // Detaches the canvas so it no longer refers to the result after drawing.
        canvas.setBitmap(null);
        return result;
    }
}
