/*
 * Copies the three fields of an SDK paid value into an app-owned class. The getters return the
 * same fields under the names the upload uses.
 */
package unnamed

/**
 * The paid value of one ad impression, as ApiService.uploadIpValue sends it: coin is the currency,
 * preciseKind the precision type and publicityValues the value in micros of the currency unit.
 */
class AdValue(val valueMicros: Long, val currencyCode: String, val precisionType: Int) {
    constructor(value: com.google.android.gms.ads.AdValue) : this(value.valueMicros, value.currencyCode, value.precisionType)

    fun getCoin(): String = currencyCode

    fun getPreciseKind(): Int = precisionType

    fun getPublicityValues(): Long = valueMicros
}
