/*
 * Holds one string per language key, each starting as an empty string.
 */
package com.common.api.response

import com.google.gson.annotations.SerializedName

class SNames {
    var pt: String = ""
    var en: String = ""
    var cn: String = ""
    var fr: String = ""
    var es: String = ""
    var sa: String = ""

    /**
     * Because in is a Kotlin keyword, this property reads the JSON key in.
     */
    @SerializedName("in")
    var langIn: String = ""
    var id: String = ""
    var ir: String = ""

}
