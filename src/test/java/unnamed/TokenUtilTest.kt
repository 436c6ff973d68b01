/*
 * Robolectric tests of TokenUtil's token cache and server-time handling. Before each test, the app
 * start's own requests are allowed to finish and then the cached token is cleared. getToken is
 * then governed only by the rules under test: a valid token is returned again, and one with under
 * two minutes left is replaced. A server Date more than a minute off shifts the stored time
 * difference, the request timestamp and the expiry check.
 */
package unnamed

import android.content.Context
import com.common.api.response.SToken
import com.selririx.seaproxy.TestEnv
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The token's reuse, expiry and clock-skew rules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TokenUtilTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestEnv.start() }
    }

    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun noToken() {
        // the app's start fetches a token in the background: let it finish, then start from none
        TestEnv.waitUntil("app start requests") {
            AppInfoPrefs.get().getBoolean("key_upLoad_install_log", false) &&
                MMKV.mmkvWithID("vpn_settings").containsKey("local_proxy")
        }
        TokenUtil.setCachedToken(null)
    }

    @After fun finish() = TestEnv.awaitBackgroundWork()

    private fun token() = runBlocking { TokenUtil.getToken(ctx) }

    @Test
    fun validTokenIsReused() {
        val first = token()
        assertNotNull(first)
        assertEquals(first, token())
    }

    @Test
    fun tokenWithinTwoMinutesOfExpiryIsReplaced() {
        // Only 90 seconds are left, under the two-minute margin, so getToken must fetch a new
        // token.
        TokenUtil.setCachedToken(SToken(System.currentTimeMillis() + 90_000, "old"))
        val fresh = token()
        assertNotNull(fresh)
        assertNotEquals("old", fresh)
    }

    @Test
    fun serverClockSkewOverAMinuteShiftsTimeStampAndExpiry() {
        // Formats times as an HTTP Date header does, in GMT with second precision, hence the
        // 5-second tolerances below.
        val http = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
        TokenUtil.checkServerDate(http.format(Date(System.currentTimeMillis() + 30_000)))
        // A 30-second lead is under one minute, so no difference is kept.
        assertEquals(0L, TokenUtil.getTimeDifference())
        TokenUtil.checkServerDate(http.format(Date(System.currentTimeMillis() + 300_000)))
        // A 5-minute lead is kept as a difference of about 300000 ms.
        assertEquals(300_000.0, TokenUtil.getTimeDifference().toDouble(), 5_000.0)
        // The timestamp that getDsInfo gives for requests carries the same shift.
        val stamp = TokenUtil.getDsInfo(ctx)["timeStamp"]!!.toDouble()
        assertEquals(System.currentTimeMillis() + 300_000.0, stamp, 5_000.0)
        // six minutes left by this clock are one by the server's: replaced, and the shifted request is accepted
        TokenUtil.setCachedToken(SToken(System.currentTimeMillis() + 360_000, "old"))
        val fresh = token()
        assertNotNull(fresh)
        assertNotEquals("old", fresh)
        // once the clocks agree again, the stored skew is dropped
        TokenUtil.checkServerDate(http.format(Date()))
        assertEquals(0L, TokenUtil.getTimeDifference())
    }
}
