package unnamed;

import java.net.InetAddress;
import java.util.Locale;

public final class HostNames {
    /**
     * An IP literal in its canonical form ("0:0:0:0:0:0:0:1" and "[::1]" both give "::1"); any
     * other host lower-cased. An unparsable IPv6 literal gives null.
     */
    public static String canonicalize(String host) {
        if (host.contains(":")) {
            String literal = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
            try {
                // An IP literal is parsed without any name lookup.
                String address = InetAddress.getByName(literal).getHostAddress();
                int scope = address.indexOf('%');
                if (scope >= 0) {
                    address = address.substring(0, scope);
                }
                return address.replaceFirst("(^|:)0(:0)+(:|$)", "::");
            } catch (Exception e) {
                return null;
            }
        }
        return host.toLowerCase(Locale.US);
    }
}
