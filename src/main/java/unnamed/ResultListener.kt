/*
 * Callback that reports an operation's outcome as one of four result codes.
 */
package unnamed

interface ResultListener{
    enum class ResultCode {
        SUCCESS,
        FAILED,
        FINISH,
        NONE
    }

    fun onResult(result: ResultCode)
}
