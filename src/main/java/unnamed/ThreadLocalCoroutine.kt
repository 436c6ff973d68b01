/*
 * Wraps a continuation in a ScopedCoroutine whose context always carries
 * UndispatchedContextMarker, and keeps in a per-instance ThreadLocal the context and previous
 * thread-context value that must be restored later. The init block records that pair when the
 * continuation's interceptor is not a CoroutineDispatcher. afterResume first restores and clears
 * any recorded pair, then switches to the continuation's own thread context, resumes it, and
 * restores the saved value unless an undispatched completion reports nothing left to clear.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * 协程线程上下文管理类
 */
class ThreadLocalCoroutine<T : Any?> (context: CoroutineContext, continuation: Continuation<T>) :
    ScopedCoroutine<T>(if (context[UndispatchedContextMarker] == null) context.plus(UndispatchedContextMarker) else context, continuation) {
    @JvmField
    var threadLocal = ThreadLocal<Pair<CoroutineContext, Any?>?>()

    init {
        // This applies only when the interceptor is not a CoroutineDispatcher. The old value is
        // saved for afterResume to restore.
        if (continuation.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val oldValue: Any? =
                updateThreadContext(context, null)
            restoreThreadContext(context, oldValue)
            setThreadContext(context, oldValue)
        }
    }

    /**
     * 移除线程上下文信息
     */
    fun clearContext(): Boolean {
        // Returns true only when a saved pair was present and is now removed; afterResume uses
        // this to decide whether it must still restore the thread context.
        if (threadLocal.get() == null) {
            return false
        }
        threadLocal.set(null)
        return true
    }

    /**
     * 设置线程上下文信息
     */
    fun setThreadContext(context: CoroutineContext, oldValue: Any?) {
        threadLocal.set(context to oldValue)
    }

    /**
     * 在resume前恢复原来的线程上下文信息并移除
     */
    override fun afterResume(state: Any?) {
        val threadStateToRecover = threadLocal.get()
        if (threadStateToRecover != null) {
            restoreThreadContext(
                threadStateToRecover.first,
                threadStateToRecover.second
            )
            threadLocal.set(null)
        }
        val completionState = recoverResult(state, continuation)
        val context: CoroutineContext = continuation.context

        // 切换到续体的线程上下文，resume 之后再恢复
        val oldValue: Any? = updateThreadContext(context, null)
        // NO_THREAD_ELEMENTS means nothing was switched, so no undispatched completion is looked
        // up and the finally block restores directly.
        val undispatchedCompletion: ThreadLocalCoroutine<*>? =
            if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(
                continuation,
                context,
                oldValue
            ) else null
        try {
            continuation.resumeWith(completionState)
            return
        } finally {
            if (undispatchedCompletion == null || undispatchedCompletion.clearContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }
}
