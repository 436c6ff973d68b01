/*
 * The four states of the VPN connection, including the two in-between ones.
 */
package unnamed

/**
 * The VPN connection state shown by the app, kept globally in SeaApplication.connectionState.
 */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
