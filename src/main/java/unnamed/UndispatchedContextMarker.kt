/*
 * Finds the ThreadLocalCoroutine that must restore thread-local state for a coroutine started
 * undispatched, by walking the caller-frame chain of the continuation. The marker object is both a
 * context element and its own key, so context[UndispatchedContextMarker] simply tests whether it
 * is present.
 */
package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Context element that marks a context in which a [ThreadLocalCoroutine] runs undispatched.
 */
internal object UndispatchedContextMarker : CoroutineContext.Element, CoroutineContext.Key<UndispatchedContextMarker> {
    /**
     * Returning the object itself is what lets it be looked up with itself as the key.
     */
    override val key: CoroutineContext.Key<*>
        get() = this
}

/**
 * Finds the [ThreadLocalCoroutine] that [continuation] runs inside, up its caller frames, and hands
 * it [context] with [oldValue] to restore after its next resume. Returns null when [context] is not
 * marked undispatched or another coroutine lies between them.
 */
@OptIn(InternalCoroutinesApi::class)
internal fun updateUndispatchedCompletion(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?
): ThreadLocalCoroutine<*>? {
    // A continuation that is not a stack frame has no caller chain to walk.
    if (continuation !is CoroutineStackFrame) return null
    if (context[UndispatchedContextMarker] == null) return null
    var frame: CoroutineStackFrame? = continuation.callerFrame
    // The walk stops at the first ThreadLocalCoroutine. Reaching any other AbstractCoroutine first
    // means a different coroutine owns these frames, so nothing is updated.
    while (frame != null && frame !is ThreadLocalCoroutine<*>) {
        if (frame is AbstractCoroutine<*>) return null
        frame = frame.callerFrame
    }
    // A null frame means the chain ended without reaching a ThreadLocalCoroutine.
    val completion = frame as ThreadLocalCoroutine<*>? ?: return null
    // The found coroutine keeps the context and the old value and restores them itself after its
    // next resume.
    completion.setThreadContext(context, oldValue)
    return completion
}
