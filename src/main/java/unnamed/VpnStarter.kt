/*
 * Parses the config text into an OpenVPN profile, renames it to a fixed name, replaces any profile
 * already stored under that name, saves it and starts the engine with it. Everything runs in order
 * on the caller's thread. A parse failure throws before the old profile is touched.
 */
package unnamed

import android.content.Context
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VPNLaunchHelper
import java.io.StringReader

/**
 * Imports an OpenVPN config text as the engine's profile "OPENVPN" (replacing an older one) and
 * starts it.
 */
object VpnStarter {
    private const val PROFILE_NAME = "OPENVPN"

    fun startVpn(context: Context, config: String) {
        val parser = ConfigParser()
        parser.parseConfig(StringReader(config))
        val profile = parser.convertProfile()
        profile.mName = PROFILE_NAME
        val manager = ProfileManager.getInstance(context)
        // Removing the old profile before adding the new one leaves exactly one profile named
        // OPENVPN, which the tests look up by that name.
        manager.getProfileByName(PROFILE_NAME)?.let { manager.removeProfile(context, it) }
        manager.addProfile(profile)
        ProfileManager.saveProfile(context, profile)
        VPNLaunchHelper.startOpenVpn(profile, context)
    }
}
