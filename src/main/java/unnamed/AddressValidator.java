/*
 * Checks a ProxyServer entry field by field and reports the first problem as a message string or a
 * Finding. createFinding chains the checks in a fixed order and stops at the first one that yields
 * a message. detectKind runs only the address, port and host checks, on a copy of the entry. Host
 * strings are first sorted by classifyHost into five classes, which validateAddress and
 * getSniWarning map to messages; the last class is tested further with hasPortSuffix, hostPattern
 * and isValidHostname. All message parts and regex patterns come from the static LazyValue fields,
 * read through get().
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.text.Charsets;

public abstract class AddressValidator {
    /**
     * Each field wraps a factory chosen by a byte key; callers read it with get() and cast the
     * result to String for message parts or to LookupService for patterns.
     */
    public static final LazyValue addressPrefix;
    public static final LazyValue hostPrefix;
    public static final LazyValue addressError;
    public static final LazyValue bracketPrefix;
    public static final LazyValue ipv4Tail;
    public static final LazyValue hostTail;
    public static final LazyValue invalidHost;
    public static final LazyValue missingAddress;
    public static final LazyValue ipv4Address;
    public static final LazyValue ipv6Address;
    public static final LazyValue domainTail;
    public static final LazyValue ipv6Bracket;
    public static final LazyValue invalidPort;
    public static final LazyValue pathTooLongPrefix;
    public static final LazyValue pathTooLongSuffix;
    public static final LazyValue pathError;
    public static final LazyValue emptyTokenError;
    public static final LazyValue invalidTokenError;
    public static final LazyValue tokenTooLongError;
    public static final LazyValue pinError;
    public static final LazyValue ipv4Pattern;
    public static final LazyValue hostPattern;
    public static final LazyValue ipv6Pattern;
    public static final LazyValue hostPortPattern;

    static {
        addressPrefix = new LazyValue(new StaticValueFactory((byte) 21));
        hostPrefix = new LazyValue(new StaticValueFactory((byte) 23));
        addressError = new LazyValue(new StaticValueFactory((byte) 28));
        bracketPrefix = new LazyValue(new StaticValueFactory((byte) 29));
        ipv4Tail = new LazyValue(new AddressValueFactory((byte) 0));
        hostTail = new LazyValue(new AddressValueFactory((byte) 1));
        invalidHost = new LazyValue(new AddressValueFactory((byte) 3));
        missingAddress = new LazyValue(new AddressValueFactory((byte) 4));
        ipv4Address = new LazyValue(new AddressValueFactory((byte) 5));
        ipv6Address = new LazyValue(new AddressValueFactory((byte) 6));
        domainTail = new LazyValue(new AddressValueFactory((byte) 2));
        ipv6Bracket = new LazyValue(new AddressValueFactory((byte) 7));
        invalidPort = new LazyValue(new AddressValueFactory((byte) 8));
        pathTooLongPrefix = new LazyValue(new AddressValueFactory((byte) 9));
        pathTooLongSuffix = new LazyValue(new AddressValueFactory((byte) 10));
        pathError = new LazyValue(new AddressValueFactory((byte) 11));
        emptyTokenError = new LazyValue(new AddressValueFactory((byte) 12));
        invalidTokenError = new LazyValue(new AddressValueFactory((byte) 13));
        tokenTooLongError = new LazyValue(new AddressValueFactory((byte) 14));
        pinError = new LazyValue(new StaticValueFactory((byte) 22));
        ipv4Pattern = new LazyValue(new StaticValueFactory((byte) 24));
        hostPattern = new LazyValue(new StaticValueFactory((byte) 25));
        ipv6Pattern = new LazyValue(new StaticValueFactory((byte) 26));
        hostPortPattern = new LazyValue(new StaticValueFactory((byte) 27));
    }

    /**
     * Returns a message for the first problem in the path or host, or null. In mode 2 a non-empty
     * path must pass isValidHostPort, and an entry with neither path nor host is rejected; in
     * other modes an empty host is accepted.
     */
    public static final String validateAddress(final ProxyServer option, final int mode) {
        String _path = option.path;
        if (mode == 2 && !StringUtils.isEmpty(_path) && !isValidHostPort(_path)) {
            return (String) addressError.get();
        }
        String _host = option.host;
        if (StringUtils.isEmpty(_host)) {
            if (mode == 2 && StringUtils.isEmpty(_path)) {
                return (String) missingAddress.get();
            }
        } else {
            // classifyHost returns 1 to 5, and HashUtils.decrement of that value picks the case.
            // Cases 0 to 3 each join addressPrefix with their own tail, and only case 4 can accept
            // the host.
            switch (HashUtils.decrement(classifyHost(_host))) {
                case 0:
                    return HashUtils.concat((String) addressPrefix.get(), (String) ipv4Tail.get());
                case 1:
                    return HashUtils.concat((String) addressPrefix.get(), (String) ipv4Address.get());
                case 2:
                    return HashUtils.concat((String) addressPrefix.get(), (String) ipv6Address.get());
                case 3:
                    return HashUtils.concat((String) addressPrefix.get(), (String) domainTail.get());
                case 4:
                    // A host with exactly one colon, or a bracketed one followed by "]:", carries
                    // a port and is rejected here; for example "example.org:443" stops at this
                    // point.
                    if (hasPortSuffix(_host)) {
                        return HashUtils.concat((String) addressPrefix.get(), (String) ipv6Bracket.get());
                    }
                    if (((LookupService) hostPattern.get()).matches(_host) || isValidHostname(_host)) {
                        return null;
                    }
                    return (String) invalidHost.get();
                default:
                    ErrorReporter.unreachable();
                    return null;
            }
        }
        return null;
    }

    /**
     * The checks run in the order address (mode 2), port, host on a copy made by
     * ProxyServer.copyWith, and the kind of the first failing check is returned. Path, SNI, token
     * and PIN are not checked.
     */
    public static final FindingKind detectKind(final ProxyServer option) {
        ProxyServer dummyOption = ProxyServer.copyWith(option, null, null, "", false, null, 3839);
        if (validateAddress(dummyOption, 2) != null) {
            return FindingKind.ADDRESS;
        }
        if (getPortError(dummyOption) != null) {
            return FindingKind.PORT;
        }
        if (getHostWarning(dummyOption) != null) {
            return FindingKind.HOST;
        }
        return null;
    }

    /**
     * Each later check runs only when every earlier createEntry returned null, so at most one
     * Finding comes back. The order is address, port, path, host (proxyHost), SNI, token, PIN. The
     * scheme from HostUtils.schemeOf decides, through createEntry, whether some kinds count at
     * all.
     */
    public static final Finding createFinding(final ProxyServer option, String str, final int mode, final String path) {
        Finding finding;
        ConnectionProfile assignedScheme = HostUtils.schemeOf(option);
        Finding finding2 = createEntry(assignedScheme, FindingKind.ADDRESS, validateAddress(option, mode));
        if (finding2 == null) {
            Finding finding3 = createEntry(assignedScheme, FindingKind.PORT, getPortError(option));
            if (finding3 == null) {
                // A null or blank path gives no message. Any other path gives one, and the
                // too-long form applies past 128 characters: 129 characters yield
                // pathTooLongPrefix + "128" + pathTooLongSuffix.
                Finding finding4 = createEntry(assignedScheme, FindingKind.PATH, path == null ? null : !FontCacheBase.isBlank(path) ? (path.length() > 128 ? (String) pathTooLongPrefix.get() + "128" + (String) pathTooLongSuffix.get() : (String) pathError.get()) : (String) null);
                if (finding4 == null) {
                    Finding finding5 = createEntry(assignedScheme, FindingKind.HOST, getHostWarning(option));
                    if (finding5 == null) {
                        Finding finding6 = createEntry(assignedScheme, FindingKind.SNI, getSniWarning(option.sni));
                        if (finding6 == null) {
                            FindingKind findingKind = FindingKind.TOKEN;
                            // Trimming first means outer whitespace alone never fails the token,
                            // and an empty result is an error only in mode 2.
                            String _token = StringUtils.trim(str).toString();
                            String tokenError;
                            if (_token.length() == 0) {
                                tokenError = mode == 2 ? (String) emptyTokenError.get() : null;
                            } else {
                                // Inner whitespace is rejected before length is checked. The limit
                                // is on UTF-8 bytes, not characters, so 50 three-byte characters
                                // (150 bytes) exceed 128.
                                int i = 0;
                                while (true) {
                                    if (i >= _token.length()) {
                                        byte[] bytes = _token.getBytes(Charsets.UTF_8);
                                        if (bytes.length > 128) {
                                            tokenError = (String) tokenTooLongError.get();
                                        } else {
                                            tokenError = null;
                                        }
                                        break;
                                    } else if (BaseDelegate.isWhitespace(_token.charAt(i))) {
                                        tokenError = (String) invalidTokenError.get();
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                            }
                            finding = createEntry(assignedScheme, findingKind, tokenError);
                            if (finding == null) {
                                FindingKind findingKind2 = FindingKind.PIN;
                                String _password = option.password;
                                finding = createEntry(assignedScheme, findingKind2, !FontCacheBase.isBlank(FontCacheBase.trim(_password)) ? (String) pinError.get() : null);
                            }
                        } else {
                            finding = finding6;
                        }
                    } else {
                        finding = finding5;
                    }
                } else {
                    finding = finding4;
                }
            } else {
                finding = finding3;
            }
        } else {
            finding = finding2;
        }
        return finding;
    }

    /**
     * A null message means no finding. Kinds with ordinals 4 and 6 are reported only when the
     * scheme equals DirectProfiles.PLAIN; every other kind is always reported.
     */
    public static final Finding createEntry(final ConnectionProfile assignedScheme, final FindingKind findingKind, final String str) {
        boolean isValid;
        if (str == null) {
            return null;
        }
        switch (findingKind.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                isValid = true;
                break;
            case 4:
            case 6:
                isValid = DirectProfiles.PLAIN.equals(assignedScheme);
                break;
            default:
                ErrorReporter.unreachable();
                return null;
        }
        String text = isValid ? str : null;
        if (text != null) {
            return new Finding(findingKind, text);
        }
        return null;
    }

    /**
     * A bracketed string needs "]:" after the bracket, and an unbracketed one needs exactly one
     * colon. So "host:80" counts, but "::1", with two colons, does not and is left to the IPv6
     * checks.
     */
    public static final boolean hasPortSuffix(final String str) {
        if (Strings.startsWithCase(str, "[", false)) {
            return StringUtils.contains(str, "]:", false);
        }
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            if (str.charAt(i2) == ':') {
                i++;
            }
        }
        return i == 1;
    }

    /**
     * Checks option.proxyHost: first the same class checks as getSniWarning. Then, only when
     * proxyHost is set and path is empty, it applies the port and pattern checks that
     * validateAddress uses for host, ending with hostPrefix plus "." when nothing accepts it.
     */
    public static final String getHostWarning(final ProxyServer option) {
        String _sni = option.proxyHost;
        String sniWarning = getSniWarning(_sni);
        if (sniWarning != null) {
            return sniWarning;
        }
        if (!StringUtils.isEmpty(_sni) && StringUtils.isEmpty(option.path)) {
            if (hasPortSuffix(_sni)) {
                return HashUtils.concat((String) hostPrefix.get(), (String) ipv6Bracket.get());
            }
            if (((LookupService) hostPattern.get()).matches(_sni) || isValidHostname(_sni)) {
                return null;
            }
            return HashUtils.concat((String) hostPrefix.get(), ".");
        }
        return null;
    }

    /**
     * Accepts only strings that NetworkRoutes parses as IPv6, optionally in brackets, including
     * forms whose last group is a dotted IPv4 tail. With no colon, lastIndexOf gives -1 and
     * tailStart 0, so the whole string is treated as the tail.
     */
    public static final boolean isValidHostname(final String fqdn) {
        String host = fqdn;
        if (Strings.startsWithCase(fqdn, "[", false) && fqdn.endsWith("]")) {
            host = fqdn.substring(1, fqdn.length() - 1);
        }
        int tailStart = StringUtils.lastIndexOf(host, ':') + 1;
        String substringAfterLast = host.substring(tailStart);
        if (StringUtils.contains(substringAfterLast, '.')) {
            if (NetworkRoutes.parseIpv4(substringAfterLast) == null) {
                return false;
            }
            // Dotted parts with a leading zero are rejected
            List parts = StringUtils.split(substringAfterLast, new char[]{'.'});
            if (!parts.isEmpty()) {
                Iterator it = parts.iterator();
                while (it.hasNext()) {
                    String part = (String) it.next();
                    if (part.length() > 1 && StringUtils.startsWithChar(part, '0')) {
                        return false;
                    }
                }
            }
            // The part before the dotted tail must still parse as IPv6
            if (NetworkRoutes.parseIpv6(host.substring(0, tailStart).concat("0:0")) == null) {
                return false;
            }
        } else if (NetworkRoutes.parseIpv6(host) == null) {
            return false;
        }
        return true;
    }

    /**
     * Null or empty input gives no warning. The first two cases share one message, and case 4,
     * which validateAddress tests further, passes here untouched.
     */
    public static final String getSniWarning(final String str) {
        if (!StringUtils.isEmpty(str)) {
            switch (HashUtils.decrement(classifyHost(str))) {
                case 0:
                case 1:
                    return HashUtils.concat((String) hostPrefix.get(), (String) hostTail.get());
                case 2:
                    return HashUtils.concat((String) hostPrefix.get(), (String) ipv6Address.get());
                case 3:
                    return HashUtils.concat((String) hostPrefix.get(), (String) domainTail.get());
                case 4:
                    break;
                default:
                    ErrorReporter.unreachable();
                    return null;
            }
        }
        return null;
    }

    /**
     * The port is checked unless a path is set and host is empty. It needs one to five characters,
     * each '0' to '9' (':' follows '9' in ASCII), and a value of 1 to 65535. Five digits cap
     * parseInt at 99999, so it cannot overflow. "65536" passes the digit test but fails the range,
     * and "" and "0" fail too.
     */
    public static final String getPortError(final ProxyServer option) {
        String _path = option.path;
        if (StringUtils.isEmpty(_path) || !StringUtils.isEmpty(option.host)) {
            String _port = option.port;
            int length = _port.length();
            if (1 <= length && length < 6) {
                for (int i = 0; i < _port.length(); i++) {
                    char ch = _port.charAt(i);
                    if ('0' > ch || ch >= ':') {
                        return (String) invalidPort.get();
                    }
                }
                int port = Integer.parseInt(_port);
                if (1 <= port && port < 65536) {
                    return null;
                }
            }
            return (String) invalidPort.get();
        }
        return null;
    }

    /**
     * Order matters: an ipv4Pattern hit wins (1), then the bracketPrefix substring (2), then any
     * whitespace (3). Only strings with none of these are split on containing '/' (4) or not (5).
     */
    public static final int classifyHost(String host) {
        if (((LookupService) ipv4Pattern.get()).pattern.matcher(host).find()) {
            return 1;
        }
        if (StringUtils.contains(host, (String) bracketPrefix.get(), false)) {
            return 2;
        }
        int i = 0;
        while (true) {
            if (i >= host.length()) {
                return StringUtils.contains(host, '/') ? 4 : 5;
            } else if (!BaseDelegate.isWhitespace(host.charAt(i))) {
                i++;
            } else {
                return 3;
            }
        }
    }

    /**
     * Any whitespace or control character fails outright. A string in which hostPortPattern finds
     * a match is rejected; otherwise ipv6Pattern must match, with group 1 as the host and group 2
     * as the optional port.
     */
    public static final boolean isValidHostPort(final String str) {
        for (int i = 0; i < str.length(); i++) {
            char it = str.charAt(i);
            if (BaseDelegate.isWhitespace(it) || Character.isISOControl(it)) {
                return false;
            }
        }
        if (!((LookupService) hostPortPattern.get()).pattern.matcher(str).find()) {
            Lookup match = ((LookupService) ipv6Pattern.get()).find(str);
            if (match != null) {
                String hostString = (String) ((GroupValues) match.groupValues()).get(1);
                // A bracketed host must be an IP literal per isValidHostname; an unbracketed host
                // is not checked further here.
                if (!Strings.startsWithCase(hostString, "[", false) || isValidHostname(hostString)) {
                    String portString = (String) ((GroupValues) match.groupValues()).get(2);
                    // An empty port is allowed. Otherwise more than five characters fail before
                    // parsing, and the value must be 1 to 65535.
                    if (portString.length() != 0) {
                        if (portString.length() > 5) {
                            return false;
                        }
                        int port = Integer.parseInt(portString);
                        if (1 > port || port >= 65536) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
