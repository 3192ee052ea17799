/*
 * Turns the VPN core's status and the network's status into an optional user notice.
 * buildVpnNotice first drops states that do not warrant a message. It then picks a first paragraph
 * from the network state, using describeNetworkError to map the core's error code to text. Once
 * attempts reach 60, it appends a line about the VPN blocking traffic, chosen by the blocked-hosts
 * set and the lockdown flag. Both lazy values are static, so all calls share them.
 */
package unnamed;

import java.util.Set;

/*
 * Builds the text shown to the user when the VPN cannot get a connection through.
 */
public abstract class VpnErrorMessages {

    /**
     * Kinds 22 and 23 select the suppliers. The first result is used as a LookupService, the
     * second as a Set of error strings.
     */
    public static final LazyValue validatorLazy = new LazyValue(new KindSupplier((byte) 22));
    public static final LazyValue blockedHostsLazy = new LazyValue(new KindSupplier((byte) 23));

    /*
     * Returns the text cut to 16 characters when it passes the validator, otherwise "".
     */
    public static final String formatOrEmpty(String text) {
        // A null text gives "" without consulting the validator.
        return text != null && ((LookupService) validatorLazy.getValue()).matches(text) ? StringUtils.take(text, 16) : "";
    }

    /**
     * Returns null when no notice should show. Otherwise the VpnNotice's boolean is true only when
     * the blocking line was appended, which needs at least 60 attempts.
     */
    public static final VpnNotice buildVpnNotice(CoreStatus info, NetworkStatus state) {
        long attempts = info.attempts;
        String host = info.lastError;
        boolean off = state.serverVerified;

        // Only connecting states with a repeated, well-formed error produce a notice.
        if (!(AppUtils.equalsNullSafe(info.state, ConnectionState.connecting) || AppUtils.equalsNullSafe(info.state, ConnectionState.reconnecting)) || (host.length() == 0) || info.retryCount < 2 || attempts < 10) {
            return null;
        }
        // The error must come back unchanged from formatOrEmpty, so it has to pass the validator
        // and fit the 16-character cut; a longer or rejected error yields no notice.
        if (!formatOrEmpty(host).equals(host)) {
            return null;
        }

        final String OFFLINE = "No internet connection. The VPN connects when the phone is online.";

        String paragraph;

        ConnectionState st = state.state;
        // No network returns before the attempt count is checked, so the offline text never
        // carries the blocking line and its flag is always false.
        if (AppUtils.equalsNullSafe(st, NetworkKinds.noNetwork)) {
            return new VpnNotice(OFFLINE, false);
        }

        // A captive portal gets its own text with the error in brackets. notValidated adds
        // Android's verdict after the mapped error, and a null state uses the mapped error alone.
        if (!(st instanceof CaptivePortalState)) {
            if (AppUtils.equalsNullSafe(st, NetworkKinds.notValidated)) {
                paragraph = describeNetworkError(info, off).concat(" Android reports that this network has no internet access.");
            } else {
                // Any other non-null state goes to ErrorReporter.unreachable and produces no
                // notice.
                if (st != null) {
                    ErrorReporter.unreachable();
                    return null;
                }
                paragraph = describeNetworkError(info, off);
            }
        } else {
            paragraph = "This Wi-Fi needs a sign-in first." + (((CaptivePortalState) st).portalBlocked ? " The sign-in page cannot open while that setting is on." : "") + " [" + host + "]";
        }

        // Example: 30 attempts gives the first paragraph with the flag false, while 75 attempts
        // adds the blocking line and sets the flag.
        if (attempts < 60) {
            return new VpnNotice(paragraph, false);
        }

        boolean lockdown = state.lockdown;
        // Errors outside the blocked-hosts set get a Disconnect hint, which the lockdown warning
        // replaces when lockdown is on. Errors inside the set suggest another network, followed by
        // either the lockdown warning or a trusted-network caution.
        if (!((Set) blockedHostsLazy.getValue()).contains(host)) {
            String hintNo = "To use the internet without the VPN, tap Disconnect.";
            String l1Network = "Internet is blocked by the VPN. " + (lockdown ? "Android's \"Block connections without VPN\" is on: Disconnect does not bring the internet back until you turn that off in the system settings." : hintNo);
            paragraph = HashUtils.concat(paragraph, "\n", l1Network);
        } else if (lockdown) {
            String msg = "Internet is blocked by the VPN. Try another network." + " Android's \"Block connections without VPN\" is on: Disconnect does not bring the internet back until you turn that off in the system settings.";
            paragraph = HashUtils.concat(paragraph, "\n", msg);
        } else {
            String msg = "Internet is blocked by the VPN. Try another network." + " Disconnect lets apps use this network without the VPN; do that only on a network you trust.";
            paragraph = HashUtils.concat(paragraph, "\n", msg);
        }
        return new VpnNotice(paragraph, true);
    }

    /**
     * Maps the error code of the request to a message; unknown codes get a generic one.
     */
    public static final String describeNetworkError(CoreStatus info, boolean offline) {
        String paragraph;
        String host = info.lastError;

        // Codes are tried in a fixed order and the first equal one wins; each message ends with
        // that code in brackets.
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.dnsFailure.getValue())) {
            paragraph = HashUtils.concat("The server's name could not be found on this network. Try another network. [", (String) BlockReasons.dnsFailure.getValue(), "]");
        } else if (AppUtils.equalsNullSafe(host, BlockReasons.verifyFailed())) {
            paragraph = HashUtils.concat("The server could not be verified on this network. If this happens on every network, tell your seller. [", BlockReasons.verifyFailed(), "]");
        } else if (AppUtils.equalsNullSafe(host, BlockReasons.certMismatch())) {
            paragraph = HashUtils.concat("Something else answered in the server's place, or the server's certificate changed. If this happens on one network only, that network is intercepting: use another. If it happens everywhere, tell your seller. [", BlockReasons.certMismatch(), "]");
        } else if (AppUtils.equalsNullSafe(host, BlockReasons.deviceRejected())) {
            paragraph = HashUtils.concat("The server does not accept this device. Send your Device ID to your seller: Settings, Device ID. [", BlockReasons.deviceRejected(), "]");
        } else if (AppUtils.equalsNullSafe(host, (String) BlockReasons.refused.getValue())) {
            paragraph = HashUtils.concat("The server turned the connection down without saying why. Contact your seller. [", (String) BlockReasons.refused.getValue(), "]");
        } else if (AppUtils.equalsNullSafe(host, BlockReasons.badResponse()) && !info.serverVerified) {
            paragraph = HashUtils.concat("Something other than the VPN server answered. This network may be in the way: try another network. If it happens everywhere, contact your seller. [", BlockReasons.badResponse(), "]");
        } else {
            paragraph = null;
        }

        if (paragraph != null) {
            return paragraph;
        }
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.noRoute.getValue())) {
            return HashUtils.concat("No route to the server from this network. [", (String) BlockReasons.noRoute.getValue(), "]");
        }
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.unreachable.getValue())) {
            return HashUtils.concat("Cannot reach the server. It may be down, or this network may block it: try another network. [", (String) BlockReasons.unreachable.getValue(), "]");
        }
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.tlsFailure.getValue())) {
            return HashUtils.concat("The secure connection could not be set up. This network may be interfering: try another one. [", (String) BlockReasons.tlsFailure.getValue(), "]");
        }
        if (AppUtils.equalsNullSafe(host, BlockReasons.certExpired())) {
            return HashUtils.concat("The server's certificate has expired, or this phone's date is wrong. If the date and time are right, contact your seller. [", BlockReasons.certExpired(), "]");
        }
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.clockSkew.getValue())) {
            return HashUtils.concat("Check the date and time of this phone. [", (String) BlockReasons.clockSkew.getValue(), "]");
        }
        if (AppUtils.equalsNullSafe(host, (String) BlockReasons.timeout.getValue())) {
            return HashUtils.concat("The server is not answering right now. Trying again. [", (String) BlockReasons.timeout.getValue(), "]");
        }
        if (AppUtils.equalsNullSafe(host, BlockReasons.badResponse())) {
            return HashUtils.concat("The server answered in a way this app does not understand. Ask your seller whether there is a newer app. [", BlockReasons.badResponse(), "]");
        }
        // A code that matches none of the checks above falls back to the generic text with the raw
        // code in brackets.
        return HashUtils.concat("Cannot connect right now. [", host, "]");
    }

    /**
     * The reason id recorded for a core error's reason prefix: a known reason stays, "" stays "", and an unknown or
     * missing prefix becomes the default reason.
     */
    public static final String describe(String prefix) {
        return prefix == null ? BlockReasons.defaultReason() : ErrorMessages.allowedOrDefault(prefix, (Set) ErrorMessages.knownReasons.get());
    }
}
