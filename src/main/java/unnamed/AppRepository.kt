/*
 * Loads the node list, fetches a connection file for the chosen node and re-checks stored
 * settings, sharing state through the MMKV stores "connection_data" and "vpn_settings".
 * initNodeList and checkNodeConfig store the first node's id, which getConnectFile reads as
 * packingId. getConnectFile reports through ConnectCallback, retries through the shared
 * retryCount, and otherwise falls back to loadCachedConnectFile. That fallback reads the file
 * written by saveConnectionInfo and the protocol and serverId saved on each server response.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.selririx.seaproxy.SeaApplication
import com.common.api.response.SServiceConfigure
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class AppRepository {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same repository and the
         * same retryCount.
         */
        val instance: AppRepository by lazy { AppRepository() }
    }

    // 获取连接文件时已重试的次数
    var retryCount: Int = 0

    /**
     * 初始化加载节点列表
     */
    suspend fun initNodeList(context: Context, callback: NodeListCallback? = null) {
        val list = ApiService.getServiceConfig(context)
        if (list?.isNotEmpty() == true) {
            // The first node in the list becomes the stored default, and getConnectFile later
            // sends its id as packingId.
            AppCacheData.peersInfoList = list
            MMKV.mmkvWithID("connection_data").apply {
                encode("id", list.get(0).id)
                encode("nodeName", list.get(0).nodeNames?.en)
                encode("nodeIcon", list.get(0).enSimpleName)
                encode("nodeIp", list.get(0).nodeIp)
            }
            callback?.onNodeList(list)
        } else {
            callback?.onEmpty()
        }
    }

    /**
     * 获取连接文件，失败时重试一次，仍失败则使用本地缓存
     */
    suspend fun getConnectFile(context: Context, callback: ConnectCallback) {
        val mmkv = MMKV.mmkvWithID("connection_data")
        val id = mmkv.decodeLong("id", -1)
        // -1 is the decode default, so it means no node id has ever been stored.
        if (id == -1L) {
            callback.onResult(null, null, ConnectCallback.Status.NODEERROR)
            return
        }

        // A null header map returns without calling the callback, while an empty map reports
        // TOKENERROR.
        val params = TokenUtil.getHeaders(context) ?: return
        if (params.isNotEmpty()) {
            val typeRef = JavaTypes.wrap(ReflectTypes.create(SServiceConfigure::class.java))
            val request = HttpRequest.get(AppConfig.getApiUrl() + "central/opensite/application/version1/nameserver/getconfig")
                .params(params)
                .addParam("softwareKey", AppConfig.getSoftwareKey())
                .addParam("payloadName", SeaApplication.getPayloadName())
                .addParam("pactType", 0)
                .addParam("packingId", id)
                .addParam("nstallTime", AppInfoPrefs.getInstallTime(context))
                .addParam("nationality", CountryUtils.getCountry(context))
            request.toConverted(ServiceConfigureConverter<SServiceConfigure>(typeRef))
                .toFlow()
                .catch { e ->
                    if (ErrorParser.code(e) == 40016) {
                        ApiService.eventLogConnectConfig(context, 400, "SERVER_BUSY : ${ErrorParser.message(e)}")
                        // This busy case skips both the retry and the cache fallback.
                        callback.onResult(null, null, ConnectCallback.Status.BUSYERROR)
                    } else {
                        if (retryCount < 1) {
                            retryCount += 1
                            "retry ing ---------".logD()
                            // The retry sends its result to the same callback, so the caller gets
                            // exactly one onResult from whichever attempt ends the chain.
                            getConnectFile(context, callback)
                        } else {
                            "retry error ---------".logD()
                            loadCachedConnectFile(context, "code: ${ErrorParser.code(e)}, msg: ${ErrorParser.message(e)}", callback)
                        }
                    }
                }.collect { conf ->
                    "load config suc ---------".logD()
                    val mmkv = MMKV.mmkvWithID("connection_data")// 保存服务器下发的协议类型和服务器ID
                    // Protocol and serverId are stored before clientInfo is checked. An empty
                    // response still overwrites them, and a later cache fallback pairs them with
                    // the older file.
                    mmkv.encode("proxy_type_from_server", conf.protocol)
                    mmkv.encode("serverId", conf.serverId)
                    if (conf.clientInfo?.isNotEmpty() == true) {
                        ApiService.eventLogConnectConfig(context, 200)
                        callback.onResult(conf.protocol, conf.clientInfo, ConnectCallback.Status.SUCCESS, conf.serverId.toString())
                    } else {
                        if (retryCount < 1) {
                            retryCount += 1
                            "empty retry ing ---------".logD()
                            getConnectFile(context, callback)
                        } else {
                            "empty retry error use cache---------".logD()
                            loadCachedConnectFile(context, "200, but data is null", callback)
                        }
                    }
                }
        } else {
            callback.onResult(null, null, ConnectCallback.Status.TOKENERROR)
        }
    }

    suspend fun getIpValue(context: Context, local: AdValue, ipValue: String, areaName: String) {
        ApiService.uploadIpValue(context, local, ipValue, areaName)
    }


    /**
     * Nothing is written when clientInfo is empty. For example, ("cfg", "") replaces "file" and
     * keeps the old serverId.
     */
    fun saveConnectionInfo(clientInfo: String, serverId: String) {
        if (clientInfo.isNotEmpty()) {
            val mmkv = MMKV.mmkvWithID("connection_data")
            mmkv.removeValueForKey("file")
            if (serverId.isNotEmpty()) {
                mmkv.encode("serverId", serverId)
            }
            mmkv.encode("file", clientInfo)
        }
    }

    private suspend fun loadCachedConnectFile(context: Context, errorInfo: String, callback: ConnectCallback) {
        val mmkv = MMKV.mmkvWithID("connection_data")
        val connectFile = mmkv.decodeString("file")
        val serverId = mmkv.decodeString("serverId", "")
        // If no protocol was ever stored this is -1, and serverId falls back to "".
        val protocol = mmkv.decodeInt("proxy_type_from_server", -1)
        if (connectFile?.isNotEmpty() == true) {
            "use cached suc".logD()
            ApiService.eventLogConnectConfig(context, 200, "Cache used : $errorInfo")
            callback.onResult(protocol, connectFile, ConnectCallback.Status.SUCCESS, serverId.toString())
        } else {
            ApiService.eventLogConnectConfig(context, 400, "Get_File_Error : $errorInfo")
            callback.onResult(null, null, ConnectCallback.Status.FILENULLERROR)
        }
    }

    suspend fun checkNodeConfig(context: Context) {
        // This reads the same key as getConnectFile, so a missing id triggers the reload below.
        val id = MMKV.mmkvWithID("connection_data").getLong("id", -1)
        if (id == -1L) {
            LogUtils.d("node config check error null")
            val list = ApiService.getServiceConfig(context)
            if (list != null && list.isNotEmpty()) {
                LogUtils.d("node config check error reload suc")
                AppCacheData.peersInfoList = list
                MMKV.mmkvWithID("connection_data").apply {
                    encode("id", list.get(0).id)
                    encode("nodeName", list.get(0).nodeNames?.en)
                    encode("nodeIcon", list.get(0).enSimpleName)
                    encode("nodeIp", list.get(0).nodeIp)
                }
                // The home screen is told to refresh only when a new default node was stored.
                EventBus.get("event_key_home_refresh").post(true)
            } else {
                LogUtils.d("node config check suc")
            }
        }
    }

    suspend fun getLocalInfo(context: Context, ip: String, callback: GeoCallback) {
        var info = ApiService.fetchGeoIp(ip)
        // A missing result or an empty ip triggers the second lookup. If that also returns null,
        // the first result, possibly null, is still passed to onGeo.
        if (info?.ip.isNullOrEmpty()) {
            val data = ApiService.getLocalInfoFromApi(context, ip)
            if (data != null) {
                info = data
            }
        }
        callback.onGeo(info)
    }

    suspend fun checkConfig(context: Context) {
        ConfigLoader.instance.prepare(context)
        checkNodeConfig(context)
        val autoDisconnectTimeFree = MMKV.mmkvWithID("vpn_settings").decodeInt("auto_disconnect_time", 59)
        // 59 serves as the "not loaded" marker. A stored 30 skips the reload, while an absent key
        // or a stored 59 fetches the app config again.
        if (autoDisconnectTimeFree != 59) {
            LogUtils.d("app config check suc")
        } else {
            LogUtils.d("app config check error null")
            // The application context is used here instead of the passed context.
            val info = ApiService.getAppConfig(SeaApplication.appContext)
            if (info != null) {
                LogUtils.d("app config check error reload suc")
                MMKV.mmkvWithID("vpn_settings").apply {
                    encode("auto_refresh_ads_time", info.bannerRefreshTime)
                    encode("auto_disconnect_time", info.autoDisconnectMinute)
                    encode("block_white", info.deviceWhiteList)
                    encode("block_country", info.disableCountries)
                    encode("ad_click_limit", info.userDailyMaxAdsClickNum)
                    encode("ad_impress_limit", info.userDailyMaxAdsShowNum)
                    encode("local_proxy", info.localProxy)
                }
            }
        }
    }
}

/**
 * The string logs itself through LogUtils, and the helper is visible only in this file.
 */
private fun String.logD() = LogUtils.d(this)
