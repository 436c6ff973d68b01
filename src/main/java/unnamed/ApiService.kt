/*
 * Sends the app's backend requests through HttpRequest. Each call first gets headers from
 * TokenUtil and quietly gives up, returning null or nothing, when there are none; it then adds the
 * app id and device id as parameters or JSON and parses the reply with a response converter. Most
 * calls use retry with two extra attempts one second apart, only on ConnectException, and then
 * await the result. installLog and eventLog instead collect a flow and turn errors into log lines.
 * Connection events read the last connection id and server id from the "connection_data" MMKV
 * store, so they report whatever a connection step last stored there.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.selririx.seaproxy.SeaApplication
import com.common.api.response.LocalGeo
import com.common.api.response.SAdInfo
import com.common.api.response.SAppConfig
import com.common.api.response.SLocal
import com.common.api.response.SNames
import com.common.api.response.SServiceInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.net.ConnectException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Backend API calls: remote configs, event and install logs, and IP lookups.
 */
@OptIn(ExperimentalStdlibApi::class)
object ApiService {

    /**
     * Fire-and-forget: each call makes a fresh IO scope, so the caller neither waits for it nor
     * can cancel it. Any exception that escapes the retrying request is printed here instead of
     * reaching the coroutine's handler.
     */
    fun eventLogConnectStatus(context: Context, failure: Int, failureReason: String = "") {
        CoroutineScope(Dispatchers.IO).launch {
            try { reportConnectStatusWithRetry(context, "connect_status", failure, failureReason) }
            catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Unlike eventLogConnectStatus, this goes through the flow-based eventLog, whose catch already
     * logs request errors. So there is no try block and no retry. The failure code is sent as the
     * "condition" value.
     */
    fun eventLogConnectConfig(context: Context, failure: Int, failureReason: String = "") {
        CoroutineScope(Dispatchers.IO).launch {
            reportConnectStatus(context, "connect_config", failure, failureReason)
        }
    }

    // Uploads the install info once; the flag is set after a successful upload.
    suspend fun installLog(context: Context) {
        // Once this flag is set, later calls return at once, so the install info is sent at most
        // once per stored preferences. The flag stays false after an error or missing headers, so
        // the next call tries again.
        if (AppInfoPrefs.get().getBoolean("key_upLoad_install_log", false)) return
        val gpadKey = DeviceInfo.getGpAdsKey(context)
        val area = DeviceInfo.getArea(context)
        val params = hashMapOf<String, String>().apply {
            put("macId", SeaApplication.deviceId)
            put("gpAdsKey", gpadKey)
            put("area", area)
            put("userClassification", "")
            put("appsId", AppConfig.getAppsId())
            // The device string is joined by "|". For example, model Pixel 5 on Android 13 gives
            // "Pixel 5|Android-13|33".
            put("organizationKind", "${Build.MODEL}|Android-${Build.VERSION.RELEASE}|${Build.VERSION.SDK_INT}")
        }
        val json = JsonConverter().toJson(params)
        // With no headers there is no upload and the flag is not changed.
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return
        val header = headerUnsafe
        // The flag is written only inside collect, that is, when the converter emits a value.
        // catch turns request errors into a log line instead of an exception.
        HttpRequest
            .post(AppConfig.getApiUrl() + "middle/pop/software/versions1/purchasers/installInfo")
            .upJson(json)
            .addAllHeader(header)
            .toConverted(object : InstallResponseConverter<String>(typeOf<String>().javaType) {})
            .toFlow()
            .catch { Logger.d("upload installLog error") }
            .collect { Logger.d("upload installLog success"); AppInfoPrefs.get().putBoolean("key_upLoad_install_log", true) }
    }

    /**
     * Returns null when headers are missing. Otherwise it returns the parsed ad list, retrying up
     * to two times one second apart, and only when the failure is a ConnectException.
     */
    suspend fun getAdsConfig(context: Context): ArrayList<SAdInfo>? {
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return null
        val header = headerUnsafe
        // The header map is passed to params here rather than to addAllHeader as in
        // getServiceConfig. adPallet 0 and unitNum -1 are sent as fixed values.
        return HttpRequest
            .get(AppConfig.getApiUrl() + "middleoffice/terrace/utility/version1/posterlist")
            .params(header)
            .params("applyKey", AppConfig.getAppsId())
            .params("macId", SeaApplication.deviceId)
            .params("adPallet", 0)
            .params("unitNum", -1)
            .toConverted(BaseResponseConverter<ArrayList<SAdInfo>>(typeOf<ArrayList<SAdInfo>>().javaType)).retry(retryCount = 2, delayMillis = 1000, predicate = { it is ConnectException }).await()
    }

    /**
     * Uses the same header guard and retry policy as getAdsConfig, but attaches the headers with
     * addAllHeader and parses the reply as a list of service entries carrying SNames.
     */
    suspend fun getServiceConfig(context: Context): List<SServiceInfo<SNames>>? {
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return null
        val header = headerUnsafe
        return HttpRequest
            .get(AppConfig.getApiUrl() + "middleground/pop/handset/release1.0/nodepoint/getlisting")
            .addAllHeader(header)
            .params("appsId", AppConfig.getAppsId())
            .params("prepareId", SeaApplication.deviceId)
            .params("showType", 1)
            .params("theory", 2)
            .toConverted(BaseResponseConverter<ArrayList<SServiceInfo<SNames>>>(typeOf<ArrayList<SServiceInfo<SNames>>>().javaType)).retry(retryCount = 2, delayMillis = 1000, predicate = { it is ConnectException }).await()
    }


    /**
     * Retrying body of connection-status reporting. It writes the fixed fields into the caller's
     * map, so the passed map changes in place, then serialises it and awaits the post. Nothing
     * here catches an error; eventLogConnectStatus's try block does.
     */
    private suspend fun eventLogRetry(
        context: Context,
        name: String,
        params: HashMap<String, String> = hashMapOf(),
        ck: SuccessCallback? = null
    ) {
        // These keys overwrite any caller entries with the same names.
        params["workName"] = name
        params["applyKey"] = AppConfig.getAppsId()
        params["engineId"] = SeaApplication.deviceId
        params["latitudes"] = DeviceInfo.getArea(context)
        params["originateDate"] = System.currentTimeMillis().toString()
        params["renderType"] = LanguageUtils.getSystemLanguage().language
        params["verName"] = "1.1.1"
        params["chanVersion"] = "${Build.MODEL}|Android-${Build.VERSION.RELEASE}|${Build.VERSION.SDK_INT}"

        val json = JsonConverter().toJson(params)
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return
        val header = headerUnsafe
        HttpRequest.post(AppConfig.getApiUrl() + "central/terrace/handset/v1/party/recorder")
            .upJson(json)
            .addAllHeader(header)
            .toConverted(
                BaseResponseConverter<String>(typeOf<String>().javaType)
            ).retry(retryCount = 2, delayMillis = 1000, predicate = { it is ConnectException }).await()
    }

    /**
     * Sends the same payload as eventLogRetry, but once and through a flow. Errors are logged by
     * catch, and ck runs only when a response is emitted.
     */
    private suspend fun eventLog(
        context: Context,
        name: String,
        params: HashMap<String, String> = hashMapOf(),
        ck: SuccessCallback? = null
    ) {
        params["workName"] = name
        params["applyKey"] = AppConfig.getAppsId()
        params["engineId"] = SeaApplication.deviceId
        params["latitudes"] = DeviceInfo.getArea(context)
        params["originateDate"] = System.currentTimeMillis().toString()
        params["renderType"] = LanguageUtils.getSystemLanguage().language
        params["verName"] = "1.1.1"
        params["chanVersion"] = "${Build.MODEL}|Android-${Build.VERSION.RELEASE}|${Build.VERSION.SDK_INT}"

        val json = JsonConverter().toJson(params)
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return
        val header = headerUnsafe
        HttpRequest
            .post(AppConfig.getApiUrl() + "central/terrace/handset/v1/party/recorder")
            .upJson(json)
            .addAllHeader(header)
            .toConverted(object : BaseResponseConverter<String>(typeOf<String>().javaType) {})
            .toFlow()
            .catch { Logger.d("eventLog error: ${it.message}") }
            .collect { Logger.d("eventLog success: $it");ck?.onSuccess() }
    }

    /**
     * Reads the last stored connection id and server id, which default to -1 and an empty string
     * when nothing is stored. It then sends them with the retrying eventLogRetry.
     */
    private suspend fun reportConnectStatusWithRetry(
        context: Context,
        event: String,
        failure: Int,
        reason: String
    ) {
        val mmkv = MMKV.mmkvWithID("connection_data")
        val connectedId = mmkv.getLong("id", -1)
        val serverId = mmkv.decodeString("serverId", "")
        val params = hashMapOf<String, String>().apply {
            put("condition", failure.toString())
            // The id is sent as text, so a missing id goes out as "-1".
            put("hybridNum", "$connectedId")
            put("machineId", serverId ?: "")
            put("loseCause", reason)
        }
        eventLogRetry(context, event, params)
    }

    /**
     * Builds the same four fields as reportConnectStatusWithRetry but hands them to the
     * single-attempt eventLog.
     */
    private suspend fun reportConnectStatus(
        context: Context,
        event: String,
        failure: Int,
        reason: String
    ) {
        val mmkv = MMKV.mmkvWithID("connection_data")
        val connectedId = mmkv.getLong("id", -1)
        val serverId = mmkv.decodeString("serverId", "")
        val params = hashMapOf<String, String>().apply {
            put("condition", failure.toString())
            put("hybridNum", "$connectedId")
            put("machineId", serverId ?: "")
            put("loseCause", reason)
        }
        eventLog(context, event, params)
    }


    /**
     * Fetches the product config for the country given by CountryUtils, with the header map passed
     * through params as in getAdsConfig. Returns null when headers are missing.
     */
    suspend fun getAppConfig(context: Context): SAppConfig? {
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return null
        val header = headerUnsafe
        return HttpRequest
            .get(AppConfig.getApiUrl() + "central/dotcloud/appliance/versions1.0/productconfig")
            .params(header)
            .params("mobilephoneNum", AppConfig.getAppsId())
            .params("implementId", SeaApplication.deviceId)
            .params("landscape", CountryUtils.getCountry(context))
            .toConverted(BaseResponseConverter<SAppConfig>(typeOf<SAppConfig>().javaType)).retry(retryCount = 2, delayMillis = 1000, predicate = { it is ConnectException }).await()
    }

    /**
     * Reports an ad value. The node IP stored under "nodeIp" in "connection_data" is trimmed and
     * sent; when nothing is stored, a null value is passed to params.
     */
    suspend fun uploadIpValue(
        context: Context,
        adValue: AdValue,
        adsPattern: String,
        advertiseKey: String
    ) {
        val path = "system/paas/apps/edition1.0/ip/values"
        val url = AppConfig.getApiUrl() + path
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return
        val header = headerUnsafe
        // Sets a fixed desktop-browser User-Agent on the header map from TokenUtil before
        // attaching it.
        header["User-Agent"] =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.105 Safari/537.36"
        val httpRequest = HttpRequest
            .get(url)
            .addAllHeader(header)

        val serverIp = MMKV.mmkvWithID("connection_data").decodeString("nodeIp")
        httpRequest
            .params("pointIp", serverIp?.trim())
            .params("mobileId", AppConfig.getAppsId())
            .params("adsPattern", adsPattern)
            .params("advertiseKey", advertiseKey)
            .params("state", CountryUtils.getCountry(context))
            .params("hardWareId", SeaApplication.deviceId)
            .params("coin", adValue.getCoin())
            .params("preciseKind", adValue.getPreciseKind())
            .params("publicityValues", adValue.getPublicityValues())
            .params("mendValue", "1")
            .toConverted(
                BaseResponseConverter<String>(
                    typeOf<String>().javaType
                )
            ).retry(
                retryCount = 2,
                delayMillis = 1000,
                predicate = { it is ConnectException })
            .await()
    }

    /**
     * Looks up geo data for an IP on the separate geo host. No token is needed, so this never
     * returns early, and the reply is parsed with DataResponseConverter without retries.
     */
    suspend fun fetchGeoIp(serverIp: String): LocalGeo? {
        val url = AppConfig.getGeoUrl() + "geoip/$serverIp"
        val headerUnsafe = hashMapOf<String, String>()
        headerUnsafe["User-Agent"] =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.105 Safari/537.36"
        val header = headerUnsafe
        return HttpRequest
            .get(url)
            .addAllHeader(header)
            .toConverted(
                DataResponseConverter<LocalGeo>(typeOf<LocalGeo>().javaType)
            ).await()
    }

    /**
     * Returns null if headers are missing or the converted SLocal is null. Otherwise it copies the
     * SLocal fields into a LocalGeo, so callers get the same type as fetchGeoIp.
     */
    suspend fun getLocalInfoFromApi(context: Context, serverIp: String): LocalGeo? {
        val url = AppConfig.getApiUrl() + "center/openapi/utility/edition1.0/geoIp/getinfo"
        val headerUnsafe = TokenUtil.getHeaders(context) ?: return null
        val header = headerUnsafe
        header["User-Agent"] =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.105 Safari/537.36"
        val locale = HttpRequest
            .get(url)
            .addAllHeader(header)
            .params("ipNumer", serverIp)
            .params("mobileId", context.packageName)
            .toConverted(BaseResponseConverter<SLocal>(typeOf<SLocal>().javaType)).await() ?: return null
        // The arguments are positional, so their order must match LocalGeo's constructor.
        return LocalGeo(
            locale.ip,
            locale.city,
            locale.region,
            locale.country,
            locale.latitude,
            locale.longitude,
            locale.countryCode
        )
    }
}
