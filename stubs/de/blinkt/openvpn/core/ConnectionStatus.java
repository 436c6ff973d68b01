// Stand-in for de.blinkt.openvpn.core.ConnectionStatus (ics-openvpn): the levels VpnStatus reports.
package de.blinkt.openvpn.core;

/**
 * Only four levels exist here, while ics-openvpn's enum also has paused, auth-failed and
 * no-network levels, among others.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
