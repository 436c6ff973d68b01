/*
 * Asks CountryUtils for the country and upper-cases it with Locale.US, so the result does not
 * depend on the device language's casing rules.
 */
package unnamed

import android.content.Context
import java.util.Locale

/**
 * The region the connect gate checks against the "block_white" list of the app config: the
 * user's country code in upper case (e.g. "US").
 */
object RegionHelper {
    fun getRegion(context: Context?): String = CountryUtils.getCountry(context).uppercase(Locale.US)
}
