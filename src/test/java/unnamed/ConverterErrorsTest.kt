/*
 * Plain JUnit tests that feed hand-built OkHttp responses to the app's response converters and
 * check the ApiException each one raises, read through ErrorParser. Each converter reads its
 * status from a different envelope field (status, backState, state), and the tests pin how each
 * one signals failure, including on HTTP 200.
 */
package unnamed

import com.common.api.response.SServiceConfigure
import com.common.api.response.SToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The response converters' error paths, on responses as OkHttp gives them to HttpRequest. */
class ConverterErrorsTest {
    private fun response(code: Int, json: String): Response {
        // The JsonConverter is attached as a request tag keyed by its class; no request is ever
        // sent.
        val request = Request.Builder().url("http://127.0.0.1/").tag(JsonConverter::class.java, JsonConverter()).build()
        return Response(
            okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("HTTP $code")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        )
    }

    @Test
    fun non200StatusThrowsApiExceptionWithCodeAndMessage() {
        // HTTP 200 with status 500 in the body still throws, with the body's status and message.
        val envelope = assertThrows(ApiException::class.java) {
            BaseResponseConverter<String>(String::class.java).parseResponse(response(200, """{"status":500,"message":"down"}"""))
        }
        assertEquals(500 to "down", ErrorParser.code(envelope) to ErrorParser.message(envelope))
        // A non-200 HTTP code throws with that code.
        val http = assertThrows(ApiException::class.java) {
            BaseResponseConverter<String>(String::class.java).parseResponse(response(401, """{"status":401}"""))
        }
        assertEquals(401, ErrorParser.code(http))
    }

    @Test
    fun emptyDataFailsTheTokenAndGivesNoConfig() {
        val token = assertThrows(ApiException::class.java) {
            // Status 200 with no data: the token converter throws, while the config converter
            // below returns null.
            TokenResponseConverter<SToken>(SToken::class.java).parseResponse(response(200, """{"backState":200,"message":""}"""))
        }
        assertEquals(200, ErrorParser.code(token))
        assertNull(ServiceConfigureConverter<SServiceConfigure>(SServiceConfigure::class.java).parseResponse(response(200, """{"state":200}""")))
    }

    @Test
    fun serverBusyGives40016() {
        val busy = assertThrows(ApiException::class.java) {
            // The state and explanatoryNote of the body become the exception's code and message.
            ServiceConfigureConverter<SServiceConfigure>(SServiceConfigure::class.java)
                .parseResponse(response(200, """{"state":40016,"explanatoryNote":"server busy"}"""))
        }
        assertEquals(40016 to "server busy", ErrorParser.code(busy) to ErrorParser.message(busy))
    }
}
