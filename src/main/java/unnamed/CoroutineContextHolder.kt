/*
 * Exposes an optional coroutine context held by an implementing object.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineContextHolder {
    val coroutineContext: CoroutineContext?
}
