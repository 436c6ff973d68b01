package unnamed

internal val processorCount = Runtime.getRuntime().availableProcessors()

@Suppress("NOTHING_TO_INLINE")
internal inline fun getSystemProperty(name: String): String? =
    try {
        // When a security manager forbids the read, null is returned, the same as for an unset
        // property.
        System.getProperty(name)
    } catch (e: SecurityException) {
        null
    }
