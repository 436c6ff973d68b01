/*
 * Result contract for connect config requests. serverId is empty when the caller leaves it out.
 * Status sets apart success and four kinds of failure.
 */
package unnamed

/**
 * The result of a connect config request: protocol code, config text, status and server id.
 */
abstract class ConnectCallback {
    enum class Status {
        SUCCESS,
        BUSYERROR,
        NODEERROR,
        TOKENERROR,
        FILENULLERROR
    }

    abstract fun onResult(code: Int?, config: String?, status: Status, serverId: String = "")
}
