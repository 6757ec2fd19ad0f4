/*
 * Classifies strings as IPv4 or IPv6 literals and resolves host names, all through InetAddress.
 * The two boolean checks first filter characters, so only digit-and-dot or hex-and-colon strings
 * reach the resolver, and then check the family of the resolved address.
 */
package org.pridatra.comm.kits;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class APIPKit {

    private static final String IPV4_CHARS = "0123456789.",
                                IPV6_CHARS = "0123456789ABCDEFabcdef:";

    /**
     * Returns the resolved address text, or the input unchanged when resolution throws.
     */
    public static String hostByName(String name) {
        try {
            name = InetAddress.getByName(name).getHostAddress();
        } catch (Exception ignored) {
        }
        return name;
    }

    public static boolean isIPv4(String source) {
        for (byte c : source.getBytes()) {
            if (IPV4_CHARS.indexOf(c) < 0) {
                return false;
            }
        }
        try {
            InetAddress address = InetAddress.getByName(source);
            if (!(address instanceof Inet4Address)) {
                return false;
            }
            // Requiring the printed address to equal the input rejects any text the parser accepts
            // but writes back in another form.
            if (!address.getHostAddress().equals(source)) {
                return false;
            }
        } catch (UnknownHostException e) {
            return false;
        }
        return true;
    }

    public static boolean isIPv6(String source) {
        for (byte c : source.getBytes()) {
            if (IPV6_CHARS.indexOf(c) < 0) {
                return false;
            }
        }
        try {
            InetAddress.getByName(source);
            if (!(InetAddress.getByName(source) instanceof Inet6Address)) {
                return false;
            }
        } catch (UnknownHostException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns 4 or 6 for the family of the resolved address, and 0 when resolution fails or the
     * family is neither.
     */
    public static int validate(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            if (address instanceof Inet4Address) {
                return 4;
            } else if (address instanceof Inet6Address) {
                return 6;
            } else {
                return 0;
            }
        } catch (Exception ignored) {
            return 0;
        }
    }
}
