/*
 * Fold step counting ThreadContextElements from zero: none gives 0, one gives that element, more
 * give a count.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        // With one element held, the as? Int cast fails and 1 is used, so a second element gives
        // 2.
        val number = countOrElement as? Int ?: 1
        if (number == 0) element else number + 1
    } else {
        countOrElement
    }
}
