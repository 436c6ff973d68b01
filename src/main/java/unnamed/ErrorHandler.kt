package unnamed

/** Handles a [Throwable]. */
abstract class ErrorHandler : HandlerBase(), (Throwable) -> Unit {
  /**
   * It is also a (Throwable) -> Unit, so it can be passed wherever such a function is expected.
   */
  abstract fun onError(throwable: Throwable)
}
