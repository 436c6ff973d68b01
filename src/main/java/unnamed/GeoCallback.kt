/*
 * Declares a callback that receives a LocalGeo result, which may be null.
 */
package unnamed

import com.common.api.response.LocalGeo

interface GeoCallback {
    fun onGeo(geo: LocalGeo?)
}
