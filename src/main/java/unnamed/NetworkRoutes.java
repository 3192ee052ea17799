package unnamed;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The tunnel's own addresses, the local ranges it can leave out, and the numeric-address helpers. */
public final class NetworkRoutes {
    // The packet engine's documented default tunnel addresses (hev-socks5-tunnel: 198.18.0.1, fc00::1).
    public static final LazyValue tunAddressV4 = new LazyValue(() -> "198.18.0.1");
    public static final LazyValue tunAddressV6 = new LazyValue(() -> "fc00::1");
    /** Private (RFC 1918) and link-local IPv4 ranges. */
    public static final List privateRangesV4 = Collections.unmodifiableList(Arrays.asList(
            new CidrRoute("10.0.0.0", 8), new CidrRoute("172.16.0.0", 12),
            new CidrRoute("192.168.0.0", 16), new CidrRoute("169.254.0.0", 16)));
    /** Unique-local and link-local IPv6 ranges. */
    public static final List privateRangesV6 = Collections.unmodifiableList(Arrays.asList(
            new CidrRoute("fc00::", 7), new CidrRoute("fe80::", 10)));
    public static final List defaultRoutes = Collections.unmodifiableList(Arrays.asList(
            new CidrRoute("0.0.0.0", 0), new CidrRoute("::", 0)));

    private NetworkRoutes() {
    }

    /** Where the packet engine reaches the core's local SOCKS endpoint: loopback, in the server's address family. */
    public static String engineAddress(boolean ipv6) {
        return ipv6 ? "::1" : "127.0.0.1";
    }

    /**
     * The smallest set of blocks that covers the whole address family except the given blocks: for
     * systems that cannot exclude routes.
     */
    public static List complement(List excluded, boolean v6) {
        int bits = v6 ? 128 : 32;
        List<BigInteger[]> ranges = new ArrayList<>();
        for (Object item : excluded) {
            CidrRoute route = (CidrRoute) item;
            byte[] raw = v6 ? parseIpv6(route.address) : parseIpv4(route.address);
            if (raw == null) {
                continue;
            }
            BigInteger size = BigInteger.ONE.shiftLeft(bits - route.prefixLength);
            BigInteger start = new BigInteger(1, raw).divide(size).multiply(size);
            ranges.add(new BigInteger[]{start, start.add(size).subtract(BigInteger.ONE)});
        }
        List result = new ArrayList();
        collect(BigInteger.ZERO, 0, bits, ranges, result);
        return result;
    }

    private static void collect(BigInteger base, int prefix, int bits, List<BigInteger[]> ranges, List out) {
        BigInteger end = base.add(BigInteger.ONE.shiftLeft(bits - prefix)).subtract(BigInteger.ONE);
        boolean overlaps = false;
        for (BigInteger[] range : ranges) {
            if (range[0].compareTo(base) <= 0 && end.compareTo(range[1]) <= 0) {
                return;
            }
            if (range[0].compareTo(end) <= 0 && range[1].compareTo(base) >= 0) {
                overlaps = true;
            }
        }
        if (!overlaps) {
            out.add(new CidrRoute(format(base, bits / 8), prefix));
            return;
        }
        collect(base, prefix + 1, bits, ranges, out);
        collect(base.add(BigInteger.ONE.shiftLeft(bits - prefix - 1)), prefix + 1, bits, ranges, out);
    }

    private static String format(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] bytes = new byte[length];
        int copy = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - copy, bytes, length - copy, copy);
        try {
            return InetAddress.getByAddress(bytes).getHostAddress();
        } catch (UnknownHostException wrongLength) {
            throw new IllegalArgumentException(wrongLength);
        }
    }

    /** The four bytes of a dotted-decimal IPv4 address, or null when it is not one. */
    public static byte[] parseIpv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            String part = parts[i];
            if (part.isEmpty() || part.length() > 3) {
                return null;
            }
            int value = 0;
            for (int j = 0; j < part.length(); j++) {
                char c = part.charAt(j);
                if (c < '0' || c > '9') {
                    return null;
                }
                value = value * 10 + (c - '0');
            }
            if (value > 255) {
                return null;
            }
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    /** The sixteen bytes of a hexadecimal IPv6 address (with at most one "::"), or null when it is not one. */
    public static byte[] parseIpv6(String text) {
        int gap = text.indexOf("::");
        if (gap != text.lastIndexOf("::") && gap >= 0) {
            return null;
        }
        String head = gap >= 0 ? text.substring(0, gap) : text;
        String tail = gap >= 0 ? text.substring(gap + 2) : "";
        List<Integer> front = groups(head);
        List<Integer> back = groups(tail);
        if (front == null || back == null) {
            return null;
        }
        int count = front.size() + back.size();
        if (gap >= 0 ? count > 7 : count != 8) {
            return null;
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < front.size(); i++) {
            bytes[2 * i] = (byte) (front.get(i) >> 8);
            bytes[2 * i + 1] = (byte) (int) front.get(i);
        }
        for (int i = 0; i < back.size(); i++) {
            int at = 8 - back.size() + i;
            bytes[2 * at] = (byte) (back.get(i) >> 8);
            bytes[2 * at + 1] = (byte) (int) back.get(i);
        }
        return bytes;
    }

    private static List<Integer> groups(String text) {
        List<Integer> values = new ArrayList<>();
        if (text.isEmpty()) {
            return values;
        }
        for (String group : text.split(":", -1)) {
            if (group.isEmpty() || group.length() > 4) {
                return null;
            }
            int value = 0;
            for (int i = 0; i < group.length(); i++) {
                int digit = Character.digit(group.charAt(i), 16);
                if (digit < 0) {
                    return null;
                }
                value = value * 16 + digit;
            }
            values.add(value);
        }
        return values;
    }
}
