package unnamed

/**
 * An API error: the status code the server gave, its message, and the response it came with.
 */
class ApiException(val code: String, message: String?, val response: Response? = null) : Exception(message)
