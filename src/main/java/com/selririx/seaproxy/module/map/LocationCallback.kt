/*
 * Takes the result of a location lookup and writes it into the MapAct views, then points the
 * activity's WebView at a map centred on the returned coordinates. A null result is ignored. The
 * IP and flag change only when present, so values MapAct set earlier stay.
 */
package com.selririx.seaproxy.module.map

import com.common.api.response.LocalGeo
import java.util.Locale
import unnamed.FlagImageLoader
import unnamed.GeoCallback

class LocationCallback(private val act: MapAct) : GeoCallback {

    override fun onGeo(geo: LocalGeo?) {
        if (null == geo) {
            return
        }

        if (null != geo.ip) {
            act.binding.ipText.text = geo.ip
        }

        if (null != geo.country_code) {
            FlagImageLoader.load(act, act.binding.flagImage, geo.country_code?.lowercase(Locale.getDefault()))
        }

        act.binding.cityText.text = geo.city
        act.binding.regionText.text = geo.region
        act.binding.latitudeText.text = geo.latitude
        act.binding.longitudeText.text = geo.longitude

        act.mapUrl = "https://www.google.com/maps/@" + geo.latitude + "," + geo.longitude + ",8z"
        act.webView?.loadUrl(act.mapUrl)
    }
}
