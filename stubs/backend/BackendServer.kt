// Stand-in for the app's backend API (the URLs in ApiService, TokenUtil, AppRepository and FeedBackAct), its geo lookup and a node's VPN endpoint, on the JDK's HttpServer.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * Serves every path the app requests on 127.0.0.1, in the envelope the app's converter for that
 * path reads. Data come from the JSON files beside this source (classpath `/backend/`, else the
 * folder named by the system property `seaproxy.backend.data`, default `stubs/backend`).
 */
object BackendServer {
    private const val TOKEN = "middleground/dotcloud/apply/versions1/gaintoken"
    private const val INSTALL = "middle/pop/software/versions1/purchasers/installInfo"
    private const val ADS = "middleoffice/terrace/utility/version1/posterlist"
    private const val NODES = "middleground/pop/handset/release1.0/nodepoint/getlisting"
    private const val EVENT = "central/terrace/handset/v1/party/recorder"
    private const val APP_CONFIG = "central/dotcloud/appliance/versions1.0/productconfig"
    private const val IP_VALUES = "system/paas/apps/edition1.0/ip/values"
    private const val GEO_API = "center/openapi/utility/edition1.0/geoIp/getinfo"
    private const val CONNECT_CONFIG = "central/opensite/application/version1/nameserver/getconfig"
    private const val FEEDBACK = "central/opensite/software/version1/fellow/comment"
    private const val GEO = "geoip/"

    private val gson = Gson()
    private val loopback = InetAddress.getLoopbackAddress()
    private val settings = data("backend.json").asJsonObject
    private val tokens = ConcurrentHashMap<String, Long>()
    private val vpnClients = Collections.synchronizedSet(HashSet<Socket>())
    private var server: HttpServer? = null
    private var vpn: ServerSocket? = null

    // what the app sent, in order of arrival: event logs, install logs, paid values (query
    // params) and feedback
    val events: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    val installs: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    val paidValues: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    val feedback: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    // lifetime of a token issued from now on
    var tokenTtlMillis: Long = settings.get("tokenTtlSeconds").asLong * 1000

    // the TCP port of the VPN endpoint that the node configs name; it echoes every byte back
    var vpnPort = 0
        private set

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 8080)
        println("backend on http://${loopback.hostAddress}:$port/ , VPN endpoint on port $vpnPort")
    }

    // starts the API and the VPN endpoint on 127.0.0.1; port 0 takes a free port; gives the API port
    @Synchronized
    fun start(port: Int = 0): Int {
        stop()
        val socket = ServerSocket(0, 50, loopback)
        vpn = socket
        vpnPort = socket.localPort
        thread(isDaemon = true, name = "backend-vpn") { echo(socket) }
        val http = HttpServer.create(InetSocketAddress(loopback, port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return http.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        vpn?.close()
        vpn = null
        synchronized(vpnClients) { vpnClients.forEach { it.close() }; vpnClients.clear() }
    }

    private fun echo(socket: ServerSocket) {
        while (true) {
            val client = try { socket.accept() } catch (e: IOException) { return }
            vpnClients.add(client)
            thread(isDaemon = true, name = "backend-vpn-client") {
                try {
                    // Unlike an OpenVPN server, which answers with its own handshake and tunnel
                    // traffic, this hands each byte straight back to the sender unread, until the
                    // client's stream ends or a socket error occurs.
                    client.use { it.getInputStream().copyTo(it.getOutputStream()) }
                } catch (e: IOException) {
                } finally {
                    vpnClients.remove(client)
                }
            }
        }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.removePrefix("/")
            val query = query(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (path.startsWith(GEO)) {
                // an empty address asks for the caller's own
                val ip = path.removePrefix(GEO).ifEmpty { ex.remoteAddress.address.hostAddress }
                return reply(ex, 200, geo(ip))
            }
            if (path == TOKEN) return reply(ex, 200, token(body))
            val token = ex.requestHeaders.getFirst("Authorization") ?: query["Authorization"]
            val expiry = token?.let { tokens[it] }
            if (expiry == null || expiry < System.currentTimeMillis()) {
                return reply(ex, 401, mapOf("status" to 401, "message" to "invalid or expired token"))
            }
            val answer: Any = when (path) {
                INSTALL -> {
                    installs.add(fields(body))
                    mapOf("state" to 200, "means" to "ok", "gloss" to "")
                }
                ADS -> base(data("ads.json"))
                NODES -> base(JsonArray().apply { nodes().forEach { add(it.get("node")) } })
                EVENT -> {
                    events.add(fields(body))
                    base("ok")
                }
                APP_CONFIG -> base(data("app_config.json"))
                IP_VALUES -> {
                    paidValues.add(query)
                    base("ok")
                }
                GEO_API -> base(local(geo(query["ipNumer"].orEmpty())))
                CONNECT_CONFIG -> connectConfig(query["packingId"]?.toLongOrNull())
                FEEDBACK -> {
                    feedback.add(fields(body))
                    mapOf("status" to 200, "gen" to "ok", "explanatoryNote" to "")
                }
                else -> return reply(ex, 404, mapOf("status" to 404, "message" to "no such path: $path"))
            }
            reply(ex, 200, answer)
        } catch (e: Exception) {
            reply(ex, 500, mapOf("status" to 500, "message" to e.toString()))
        }
    }

    // the token request: the app's info, encrypted under its app key; a known app id, a device id
    // and a time stamp within 10 minutes of this clock get a token
    private fun token(body: String): Map<String, Any?> {
        val info = try {
            gson.fromJson(decrypt(body.trim(), settings.get("appKey").asString), JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
        val stamp = info?.get("timeStamp")?.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull()
        val now = System.currentTimeMillis()
        if (info == null || info.get("appId")?.takeIf { it.isJsonPrimitive }?.asString != settings.get("appId").asString ||
            info.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString.isNullOrEmpty() ||
            stamp == null || abs(stamp - now) > 10 * 60 * 1000
        ) {
            return mapOf("backState" to 40001, "message" to "bad token request")
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        val expireTime = now + tokenTtlMillis
        tokens[token] = expireTime
        return mapOf("backState" to 200, "detail" to mapOf("nullityTime" to expireTime, "ciphertext" to token), "message" to "")
    }

    private fun decrypt(text: String, key: String): String {
        val bytes = Base64.getDecoder().decode(text)
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(128, bytes, 0, 12))
        return cipher.doFinal(bytes, 12, bytes.size - 12).toString(Charsets.UTF_8)
    }

    // a node's connect config: its OpenVPN text naming this server's VPN endpoint; 40016 when the
    // node's data marks it busy
    private fun connectConfig(id: Long?): Map<String, Any?> {
        val entry = nodes().firstOrNull { it.getAsJsonObject("node").get("bearOut").asLong == id }
            ?: return mapOf("state" to 40004, "explanatoryNote" to "no such node: $id")
        if (entry.get("busy").asBoolean) return mapOf("state" to 40016, "explanatoryNote" to "server busy")
        val name = entry.getAsJsonObject("node").getAsJsonObject("nodeTitle").get("en").asString
        val text = open("client.ovpn").reader(Charsets.UTF_8).use { it.readText() }
            .replace("{node}", name).replace("{host}", loopback.hostAddress).replace("{port}", vpnPort.toString())
        val conf = mapOf(
            "skinnyParam" to text,
            "treatyType" to entry.get("protocol").asInt,
            "serverNum" to entry.get("serverId").asString,
            "usage" to entry.get("usage").asString
        )
        return mapOf("state" to 200, "data" to conf, "explanatoryNote" to "")
    }

    private fun nodes(): List<JsonObject> = data("nodes.json").asJsonArray.map { it.asJsonObject }

    // the geo info of an address from geo.json; an unknown address gives only itself
    private fun geo(ip: String): JsonObject =
        data("geo.json").asJsonArray.map { it.asJsonObject }.firstOrNull { it.get("ip").asString == ip }
            ?: JsonObject().apply { addProperty("ip", ip) }

    // the same geo info under the keys of the API's own lookup
    private fun local(geo: JsonObject): JsonObject {
        val keys = mapOf(
            "ip" to "addrIp", "country" to "state", "country_code" to "commonwealthCode", "city" to "urbanize",
            "latitude" to "latitude", "longitude" to "sway", "timezone" to "dayZone", "isp" to "isp", "region" to "landCode"
        )
        return JsonObject().apply { keys.forEach { (from, to) -> geo.get(from)?.let { add(to, it) } } }
    }

    private fun base(data: Any) = mapOf("status" to 200, "data" to data, "message" to "")

    private fun fields(json: String): Map<String, String> =
        gson.fromJson(json, JsonObject::class.java)?.entrySet()?.associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
            ?: emptyMap()

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun reply(ex: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun data(name: String): JsonElement = open(name).reader(Charsets.UTF_8).use { JsonParser.parseReader(it) }

    private fun open(name: String): InputStream =
        BackendServer::class.java.getResourceAsStream("/backend/$name")
            ?: File(System.getProperty("seaproxy.backend.data", "stubs/backend"), name).inputStream()
}
