/*
 * Obtains and caches an access token and builds the request headers that carry it. getHeaders
 * calls getToken, which reuses the cached token until two minutes before expiry and otherwise
 * encrypts device-info JSON from getDsInfo and posts it, caching a non-empty token from the reply.
 * checkServerDate stores the server-to-device clock skew in AppInfoPrefs, and getDsInfo and
 * getToken add that skew to local time, so their timestamps follow the server clock once a skew is
 * stored.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.common.api.response.SToken
import java.net.ConnectException
import kotlinx.coroutines.flow.firstOrNull
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object TokenUtil {

    /**
     * Held only in memory and replaced through setCachedToken, which getToken calls after a
     * successful fetch.
     */
    private var cachedToken: SToken? = null

    fun checkServerDate(dateStr: String) {
        // Pattern for HTTP-style dates with weekday name, day, month name, year, time and zone;
        // Locale.US keeps the English names parseable on any device locale.
        val sdf1: DateFormat = SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US)

        val localTime: Long = Calendar.getInstance().getTimeInMillis()

        var date: Date? = null
        try {
            date = sdf1.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date != null) {
            val serverTime = date.getTime()
            val diff = serverTime - localTime
            // Only skew over one minute is stored; e.g. a server 90 s ahead stores 90000. A
            // smaller skew resets it to 0, so a corrected clock drops an old skew.
            if (abs(diff) > 60 * 1000) {
                AppInfoPrefs.getInstance()
                    .putLong("key_difference_time", diff)
            } else {
                AppInfoPrefs.getInstance().putLong("key_difference_time", 0L)
            }

            Logger.log(diff.toString(),"TOKEN_DATE_DIFF")
        }

        Logger.log(date.toString(),"TOKEN_DATE_PARSE")
    }

    fun buildDsInfoJson(context: Context): String {
        try {
            // Any failure, such as NameNotFoundException from getDsInfo, yields an empty string,
            // which getToken still encrypts and sends.
            return JsonConverter().toJson(getDsInfo(context))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return ""
    }

    fun getCachedToken(): SToken? {
        return cachedToken
    }

    fun setCachedToken(cachedToken: SToken?) {
        this.cachedToken = cachedToken
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getDsInfo(context: Context): HashMap<String,String> {
        val t = Calendar.getInstance().getTimeInMillis()
        // Adjusted by the stored skew, e.g. local 1000000 ms with skew 90000 gives "1090000".
        val timeStamp = (t + getTimeDifference()).toString()

        val dsInfo = HashMap<String,String>()
        dsInfo.put("appId", AppAPI.appId)
        dsInfo.put("packageName", context.packageName)
        dsInfo.put("deviceId", DeviceInfo.getDeviceId(context))
        dsInfo.put("moduleNum", AppInfoPrefs.getVersionName(context))
        dsInfo.put("timeStamp", timeStamp)
        dsInfo.put("upgradeNames", AppInfoPrefs.getVersionCode(context).toString())
        return dsInfo
    }

    fun getTimeDifference(): Long {
        return AppInfoPrefs.getInstance()
            .getLong("key_difference_time")
    }

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun getToken(context: Context): String? {
        val cachedTokenStr = cachedToken
        if (cachedTokenStr != null) {
            // 提前两分钟视为过期
            val localTime = Calendar.getInstance().getTimeInMillis() + (60 * 2) * 1000 + getTimeDifference()
            // With zero skew, a token expiring three minutes from now is reused, while one
            // expiring in one minute triggers a new request.
            if (localTime <= cachedTokenStr.expireTime) {
                return cachedToken?.token
            }
        }
        val dsInfo = buildDsInfoJson(context)
        val body = RequestEncryptor.encrypt(
            dsInfo,
            AppAPI.appKey
        )

        Logger.log(body, "TOKEN_GET_BODY")

        var result: String? = null
        // The retry predicate accepts only ConnectException, so other failures are not matched by
        // it.
        val token: SToken? =
            HttpRequest.postBody(AppAPI.API + "middleground/dotcloud/apply/versions1/gaintoken")
                .setBody(body.toByteArray(), ContentType.parse("application/json")).setCacheMode(
                    CacheMode.ONLY_NETWORK)
                .toFlow(TokenResponseConverter<SToken>(typeOf<SToken>().javaType))
                .retry(3.toLong(), 1000.toLong()) { t: Throwable -> t is ConnectException }.firstOrNull()

        // A missing or empty token leaves the cache untouched and makes getToken return null.
        if (token != null && token.token?.isNotEmpty() == true) {
            setCachedToken(token)
            result = token.token
            Logger.log("***", "TOKEN_GET_TK")
            Logger.log(token.expireTime.toString(), "TOKEN_GET_EXT")
        }

        return result
    }

    suspend fun getHeaders(context: Context): HashMap<String, String>? {
        val header = HashMap<String, String>()
        val token = getToken(context)
        // No token means no headers at all, so callers get null instead of a map without
        // Authorization.
        if (token == null) {
            return null
        }
        try {
            // If a version lookup throws, the catch below returns the map with only the entries
            // added before it.
            header.put("Authorization", token)
            header.put("PackageName", context.packageName)
            header.put("versionName", AppInfoPrefs.getVersionName(context))
            header.put("versionCode", AppInfoPrefs.getVersionCode(context).toString())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return header
    }
}
