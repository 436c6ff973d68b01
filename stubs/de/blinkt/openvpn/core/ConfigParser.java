// Stand-in for de.blinkt.openvpn.core.ConfigParser (ics-openvpn): reads OpenVPN config text (remote, port, proto) into a VpnProfile.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {
    private final List<String[]> remotes = new ArrayList<>();
    private String port;
    private String proto;

    /** Reads the options line by line; comments and inline blocks such as {@code <ca>...</ca>} are skipped. */
    public void parseConfig(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        String inlineEnd = null;
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (inlineEnd != null) {
                if (line.equals(inlineEnd)) inlineEnd = null;
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                inlineEnd = "</" + line.substring(1);
                continue;
            }
            String[] args = line.split("\\s+");
            switch (args[0]) {
                case "remote":
                    if (args.length > 1) remotes.add(args);
                    break;
                case "port":
                    if (args.length > 1) port = args[1];
                    break;
                case "proto":
                    if (args.length > 1) proto = args[1];
                    break;
                // Every other option is dropped without a check, whereas ics-openvpn keeps them in
                // the profile and throws ConfigParseError on ones it cannot take.
                default:
                    break;
            }
        }
    }

    /** The first {@code remote} gives server and port ({@code port} or 1194 when it names none); proto defaults to udp. */
    public VpnProfile convertProfile() {
        VpnProfile profile = new VpnProfile("converted Profile");
        String[] remote = remotes.isEmpty() ? null : remotes.get(0);
        String p = proto;
        if (remote != null) {
            profile.mServerName = remote[1];
            profile.mServerPort = remote.length > 2 ? remote[2] : (port != null ? port : "1194");
            if (remote.length > 3) p = remote[3];
        }
        profile.mUseUdp = p == null || p.startsWith("udp");
        return profile;
    }
}
