/*
 * Picks a two-letter country code from the best source available.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The user's country code: the SIM's country, else the network's, else the locale's.
 */
object CountryUtils {
    fun getCountry(context: Context?): String {
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Empty ISO strings count as missing, so a device with no SIM uses the network's code,
        // then the locale's; a null context skips both telephony sources.
        return tm?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
    }
}
