// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.Utils), not served by a registry: dp conversion and icon drawing.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        // Uses system display metrics; the library reads metrics saved by Utils.init.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Draws the drawable centred on x/y at the given size. */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        int left = x - width / 2;
        int top = y - height / 2;
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
