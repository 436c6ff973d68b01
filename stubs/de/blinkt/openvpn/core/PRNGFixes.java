// Stand-in for de.blinkt.openvpn.core.PRNGFixes (ics-openvpn): the fixes concern Android 4.1-4.3 only, so on this runtime there is nothing to apply.
package de.blinkt.openvpn.core;

public final class PRNGFixes {
    private PRNGFixes() {
    }

    public static void apply() {
    }
}
