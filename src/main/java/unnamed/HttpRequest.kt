/*
 * Builds OkHttp requests through a fluent builder and runs them as suspend calls or flows.
 * HttpRequest collects the method, URL, query pairs, headers, body and cache mode. toConverted
 * pairs it with a ResponseConverter as an HttpAwait, whose await runs the request on the IO
 * dispatcher and retries failures by its own rule. The extension functions wrap the same path in a
 * single-value Flow and add flow-level retry. All requests share one OkHttpClient and one
 * JsonConverter, which build attaches as a tag.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * There is only one mode. build maps it to CacheControl.FORCE_NETWORK, and a null cacheMode leaves
 * OkHttp's default cache behaviour.
 */
enum class CacheMode {
    ONLY_NETWORK
}

object ContentType {
    /**
     * toMediaType throws IllegalArgumentException for a string that is not a valid media type.
     */
    fun parse(contentType: String): MediaType = contentType.toMediaType()
}

/**
 * One HTTP request on OkHttp: query params, headers and body, run with a response converter.
 */
class HttpRequest private constructor(private val method: String, private val url: String) {
    /**
     * A list of pairs rather than a map, so a key may repeat and order is kept. A null value
     * becomes a query name with no value, e.g. "?flag" instead of "?flag=x".
     */
    private val params = ArrayList<Pair<String, String?>>()
    /**
     * Each header name holds one value: a later addAllHeader replaces an earlier value for the
     * same name, and build sets each with header(), which also replaces.
     */
    private val headers = LinkedHashMap<String, String>()
    private var body: RequestBody? = null
    private var cacheMode: CacheMode? = null

    companion object {
        /**
         * One client for every request, so OkHttp's connection pool and dispatcher are shared
         * across calls.
         */
        private val client = OkHttpClient()
        private val converter = JsonConverter()
        private val JSON = "application/json; charset=utf-8".toMediaType()

        fun get(url: String) = HttpRequest("GET", url)
        fun post(url: String) = HttpRequest("POST", url)
        fun postJson(url: String) = HttpRequest("POST", url)
        fun postBody(url: String) = HttpRequest("POST", url)
    }

    // query parameters
    fun params(key: String, value: Any?) = apply { params.add(key to value?.toString()) }
    fun params(map: Map<String, String>) = apply { map.forEach { (k, v) -> params(k, v) } }
    fun addParam(key: String, value: Any?) = params(key, value)

    fun addAllHeader(map: Map<String, String>) = apply { headers.putAll(map) }

    fun upJson(json: String) = setBody(json)
    /**
     * Encodes the string as a UTF-8 JSON body; calling it again replaces the earlier body.
     */
    fun setBody(json: String) = apply { body = json.toRequestBody(JSON) }
    fun setBody(bytes: ByteArray, contentType: MediaType) = apply { body = bytes.toRequestBody(contentType) }

    fun setCacheMode(mode: CacheMode) = apply { cacheMode = mode }

    fun <T> toConverted(converter: ResponseConverter<T>) = HttpAwait(this, converter)

    private fun build(): Request {
        // toHttpUrl throws IllegalArgumentException on a malformed URL. build runs only inside
        // execute, so a bad url fails at await time, not when the builder is created.
        val httpUrl = url.toHttpUrl().newBuilder()
        params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v) }
        // The tag lets code that receives the Request, such as an interceptor, get the shared
        // JsonConverter by its class.
        val builder = Request.Builder().url(httpUrl.build()).tag(JsonConverter::class.java, converter)
        headers.forEach { (k, v) -> builder.header(k, v) }
        if (cacheMode == CacheMode.ONLY_NETWORK) builder.cacheControl(CacheControl.FORCE_NETWORK)
        // A POST without a body sends an empty one, because OkHttp's post needs a non-null body.
        // Any method other than POST becomes GET, and its body is ignored.
        if (method == "POST") builder.post(body ?: ByteArray(0).toRequestBody(null)) else builder.get()
        return builder.build()
    }

    // runs the request once on the IO dispatcher and converts its response
    internal suspend fun <T> execute(converter: ResponseConverter<T>): T? = withContext(Dispatchers.IO) {
        // use closes the response after the converter returns, so the converter must read the body
        // inside this call. execute throws IOException on network failure, and await may retry
        // that.
        client.newCall(build()).execute().use { converter.parseResponse(Response(it)) }
    }
}

/**
 * A converted request to await, with its retry rule.
 */
class HttpAwait<T>(private val request: HttpRequest, private val converter: ResponseConverter<T>) {
    /**
     * Zero by default, so await runs the request once and rethrows the first error.
     */
    private var retryCount = 0L
    private var delayMillis = 0L
    /**
     * The default rejects every error, so without a retry call nothing is retried, whatever
     * retryCount is.
     */
    private var predicate: (Throwable) -> Boolean = { false }

    // a failed call is run again up to retryCount times, delayMillis apart, while predicate accepts the error
    fun retry(retryCount: Long, delayMillis: Long, predicate: (Throwable) -> Boolean) = apply {
        this.retryCount = retryCount
        this.delayMillis = delayMillis
        this.predicate = predicate
    }

    /**
     * A request runs at most retryCount plus one times. With retryCount 2 and delayMillis 500, a
     * call that always fails runs three times, waits 500 ms before the second and third runs, then
     * rethrows the third error.
     */
    suspend fun await(): T? {
        var attempt = 0L
        while (true) {
            try {
                return request.execute(converter)
            } catch (e: Exception) {
                // CancellationException is always rethrown, so cancelling the coroutine is never
                // retried as a failure. Because the count is checked first, predicate is not asked
                // once the retries are used up.
                if (e is CancellationException || attempt >= retryCount || !predicate(e)) throw e
                attempt++
                delay(delayMillis)
            }
        }
    }
}

// one emission: the converted result; a result without data fails the flow
fun <T> HttpAwait<T>.toFlow(): Flow<T> = flow { emit(await() ?: throw IllegalStateException("Response has no data")) }

/**
 * The same as toConverted, under another name.
 */
fun <T> HttpRequest.toAwait(parser: ResponseConverter<T>): HttpAwait<T> = toConverted(parser)

/**
 * The flow is cold, so each collection runs the request again. Combined with Flow.retry, each
 * flow-level retry re-runs await with its own retries as well.
 */
fun <T> HttpRequest.toFlow(converter: ResponseConverter<T>): Flow<T> = toConverted(converter).toFlow()

// retries the flow up to times times, period ms apart, while predicate accepts the error
fun <T> Flow<T>.retry(times: Long, period: Long, predicate: (Throwable) -> Boolean): Flow<T> =
    retryWhen { cause, attempt -> (attempt < times && predicate(cause)).also { if (it) delay(period) } }
