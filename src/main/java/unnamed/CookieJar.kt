package unnamed

import okhttp3.Cookie
import okhttp3.HttpUrl

interface CookieJar {
  /**
   * Saves [cookies] from an HTTP response to this store.
   */
  fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>)

  /**
   * Load cookies from the jar for an HTTP request to [url]. This method returns a possibly
   * empty list of cookies for the network request.
   */
  fun loadForRequest(url: HttpUrl): List<Cookie>

  companion object {
    @JvmField
    val NO_COOKIES: CookieJar = NoCookies()

    // Discards every saved cookie and always returns an empty list.
    class NoCookies : CookieJar {
      override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
      }

      override fun loadForRequest(url: HttpUrl): List<Cookie> = emptyList()
    }
  }
}
