/*
 * Sets an ImageView to a flag bitmap decoded from the app's assets for a country code, and falls
 * back to a bundled placeholder drawable when the asset cannot be opened.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.selririx.seaproxy.R
import java.io.IOException
import java.util.Locale

/**
 * Shows the flag of a country code ("us", "de"...) from the assets' flags/<code>.png, or the
 * placeholder flag when there is none.
 */
object FlagImageLoader {
    fun load(context: Context, view: ImageView, countryCode: String?) {
        // Lower-casing with Locale.US keeps the asset name the same on every device locale, so
        // "US" always maps to flags/us.png.
        val code = countryCode?.lowercase(Locale.US)
        try {
            context.assets.open("flags/$code.png").use { view.setImageBitmap(BitmapFactory.decodeStream(it)) }
        } catch (e: IOException) {
            view.setImageResource(R.drawable.flag_placeholder)
        }
    }
}
