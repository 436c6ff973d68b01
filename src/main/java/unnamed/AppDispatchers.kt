/*
 * Single place that picks the dispatcher for background work, here the shared IO pool.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs its background work on.
 */
object AppDispatchers {
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
