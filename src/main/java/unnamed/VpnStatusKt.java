package unnamed;

import java.util.ArrayList;
import java.util.Set;

public abstract class VpnStatusKt {

    /**
     * Lazily built set of reason ids that are reported as a trial that is over when the trial has
     * ended; the static block creates it once per class load.
     */
    public static final LazyValue blockedDeviceSet;

    static {
        ByteKeySource initializer = new ByteKeySource((byte) 16);
        blockedDeviceSet = new LazyValue(initializer);
    }

    /**
     * Picks the notification title line for the given connection state.
     * Returns null for a state it does not know.
     */
    public static final String buildTitle(CoreStatus requestInfo) {
        // Every check uses a null-safe equals, so a null state matches none of them and falls
        // through to the last branch.
        ConnectionState state = requestInfo.state;
        if (AppUtils.equalsNullSafe(state, ConnectionState.notConnected)) {
            return "Not connected";
        } else if (AppUtils.equalsNullSafe(state, ConnectionState.connecting)) {
            return "Connecting...";
        } else if (AppUtils.equalsNullSafe(state, ConnectionState.connected)) {
            return "Connected";
        } else if (AppUtils.equalsNullSafe(state, ConnectionState.reconnecting)) {
            return "Reconnecting...";
        } else if (AppUtils.equalsNullSafe(state, ConnectionState.blocked)) {
            // The blocked title adds the short title from findBlockReason, for example "Blocked:
            // data used up".
            return "Blocked: " + findBlockReason(requestInfo.reasonId, requestInfo.trialOver).title;
        } else if (AppUtils.equalsNullSafe(state, ConnectionState.vpnOn)) {
            return "VPN is on";
        } else {
            ErrorReporter.unreachable();
            return null;
        }
    }

    /**
     * Gives a short plain-words title and a detail line for a reason id.
     */
    public static final BlockMessage findBlockReason(String reasonId, boolean trialEnded) {
        BlockMessage result = null;

        // The trial check runs first, so a reason in the set with trialEnded true gives "Trial
        // over" even when a later case would also match.
        if (trialEnded && ((Set) blockedDeviceSet.getValue()).contains(reasonId)) {
            result = new BlockMessage(
                    "Trial over",
                    "Your free trial is used up. Contact your seller to go on."
            );
        } else if (reasonId.equals((String) BlockReasons.deviceNotAllowed.getValue()) || reasonId.equals((String) BlockReasons.deviceBlocked.getValue())) {
            result = new BlockMessage(
                    "this device is not allowed",
                    "Open this app and wait a minute. If it stays blocked, send your Device ID to your seller: Settings, Device ID."
            );
        } else if (reasonId.equals((String) BlockReasons.deviceUnverified.getValue())) {
            result = new BlockMessage(
                    (String) BlockReasons.deviceUnverifiedTitle.getValue(),
                    "Open this app and wait a moment. If it stays blocked, contact your seller. Your Device ID is in Settings."
            );
        } else if (reasonId.equals((String) BlockReasons.deviceLimit.getValue())) {
            // The title is the deviceLimit value itself, not a fixed phrase.
            result = new BlockMessage(
                    (String) BlockReasons.deviceLimit.getValue(),
                    "Disconnect another device of this plan."
            );
        }

        // The second group runs only when the first matched nothing; any id that matches no case
        // gets the generic "refused by the server" message.
        if (result == null) {
            if (AppUtils.equalsNullSafe(reasonId, (String) BlockReasons.dataUsedUp.getValue())) {
                result = new BlockMessage(
                        "data used up",
                        "Contact your seller for more data. If your plan renews, the VPN reconnects by itself."
                );
            } else if (AppUtils.equalsNullSafe(reasonId, BlockReasons.subscriptionExpired())) {
                result = new BlockMessage(
                        "subscription expired",
                        "Contact your seller to renew."
                );
            } else if (AppUtils.equalsNullSafe(reasonId, (String) BlockReasons.dailyLimit.getValue())) {
                result = new BlockMessage(
                        "daily limit reached",
                        "Today's data is used up. It starts again at midnight on the server's clock, and the VPN reconnects by itself."
                );
            } else if (AppUtils.equalsNullSafe(reasonId, (String) BlockReasons.weeklyLimit.getValue())) {
                result = new BlockMessage(
                        "weekly limit reached",
                        "This week's data is used up. The week starts again on the server's clock, and the VPN reconnects by itself."
                );
            } else if (AppUtils.equalsNullSafe(reasonId, (String) BlockReasons.monthlyLimit.getValue())) {
                result = new BlockMessage(
                        "monthly limit reached",
                        "This month's data is used up. The month starts again on the server's clock, and the VPN reconnects by itself."
                );
            } else {
                result = new BlockMessage(
                        "refused by the server",
                        "Try again later, or contact your seller."
                );
            }
        }

        return result;
    }

    /**
     * Joins the block notice, the reason's detail and the retry text, leaving out empty parts.
     */
    public static final String buildBlockedMessage(CoreStatus requestInfo, String retryText) {
        // Three parts, in order: the fixed notice, the reason's detail and the caller's retry
        // text.
        Iterable parts = ListUtils.listOf(
                new String[] {
                        "Internet is blocked by the VPN.",
                        findBlockReason(requestInfo.reasonId, requestInfo.trialOver).detail,
                        retryText
                }
        );
        ArrayList nonEmptyParts = new ArrayList<>();
        for (Object part : parts) {
            // Parts must be non-null because length is called on each. For example, a retry text
            // of "" leaves only the notice and the detail.
            if (((String) part).length() > 0) {
                nonEmptyParts.add(part);
            }
        }
        // The remaining parts are joined with single spaces; null and 62 are passed as they stand.
        return CollectionUtils.joinToString(
                nonEmptyParts,
                " ",
                null,
                62
        );
    }

    /**
     * Builds the notification title, text and error flag for the current state.
     */
    public static final NotificationData buildStatus(CoreStatus requestInfo, long nowSeconds, NetworkStatus clock) {
        NotificationData result;

        // notConnected is shown with the title "Connecting..." and empty text, not the "Not
        // connected" that buildTitle gives.
        if (AppUtils.equalsNullSafe(requestInfo.state, ConnectionState.notConnected)) {
            result = new NotificationData("Connecting...", "", false);
        } else if (AppUtils.equalsNullSafe(requestInfo.state, ConnectionState.blocked)) {
            // The blocked state always sets the error flag; its text joins the reason detail and
            // the retry hint worked out from nowSeconds.
            result = new NotificationData(
                    buildTitle(requestInfo),
                    buildBlockedMessage(requestInfo, buildRetryText(requestInfo, nowSeconds)),
                    true
            );
        } else {
            // Other states take their text and error flag from the notice built from the clock.
            // With no notice, the text is "" and the flag is false.
            VpnNotice clockWarning = VpnErrorMessages.buildVpnNotice(requestInfo, clock);
            String message;
            if (clockWarning != null) {
                message = clockWarning.message;
            } else {
                message = null;
            }
            boolean error;
            if (clockWarning != null && clockWarning.error) {
                error = true;
            } else {
                error = false;
            }
            result = new NotificationData(buildTitle(requestInfo), message != null ? message : "", error);
        }

        return result;
    }

    /**
     * Builds the status with a default clock.
     */
    public static NotificationData buildStatusSimple(CoreStatus requestInfo, long nowSeconds) {
        // The default clock is a NetworkStatus built with null and two false flags.
        return VpnStatusKt.buildStatus(
                requestInfo, nowSeconds, new NetworkStatus(
                null, false, false
        )
        );
    }

    /**
     * Returns a copy marked as trial over when the license says the trial has ended.
     */
    public static final CoreStatus applyStatusOverride(CoreStatus requestInfo, LicenseInfo statusLicense) {
        // Only a non-null license whose trial has ended changes anything; otherwise the same
        // instance is returned, not a copy.
        if (statusLicense != null && statusLicense.trialEnded) {
            ConnectionState state = requestInfo.state;
            String reasonId = requestInfo.reasonId;
            long retryAt = requestInfo.retryAt;
            int code = requestInfo.code;
            StatusDetails details = requestInfo.details;
            String text = requestInfo.text;
            int count = requestInfo.count;
            long startTime = requestInfo.startTime;
            long endTime = requestInfo.endTime;
            int attempts = requestInfo.attempts;
            boolean active = requestInfo.active;
            int mode = requestInfo.mode;
            boolean pending = requestInfo.pending;
            boolean quiet = requestInfo.quiet;
            // Every field is passed on unchanged except the literal true placed between pending
            // and quiet, which marks the copy as trial over.
            return new CoreStatus(state, reasonId, retryAt, code, details, text, count, startTime, endTime, attempts, active, mode, pending, true, quiet);
        }
        return requestInfo;
    }

    /**
     * Returns a copy of the snapshot with the given status data.
     */
    public static final NotificationSnapshot withStatus(NotificationSnapshot notificationSnapshot, NotificationData data, boolean active) {
        // Notifications stay enabled only when both the snapshot's flag and active are true; null
        // and 2 go to copy as they stand.
        return NotificationSnapshot.copy(notificationSnapshot, data, null, notificationSnapshot.notificationsEnabled && active, 2);
    }

    /**
     * Gives a retry hint from the retry time while the VPN is blocked.
     */
    public static final String buildRetryText(CoreStatus requestInfo, long nowSeconds) {
        // A state other than blocked, or a retryAt of 0 or less, falls through to the empty
        // string, which buildBlockedMessage then drops.
        if (AppUtils.equalsNullSafe(requestInfo.state, ConnectionState.blocked)) {
            long retryAtSeconds = requestInfo.retryAt;
            if (retryAtSeconds > 0L) {
                long waitSeconds = retryAtSeconds - nowSeconds;

                // Minutes are rounded up. For example, retryAt 1000 and now 850 give a wait of 150
                // s and (150+59)/60 = 3, so "Asking again in 3 min.". A wait of exactly 3600 s
                // still reads "60 min.", and 3601 s reads "over an hour".
                return waitSeconds <= 0L
                       ? "Asking again now."
                       : waitSeconds < 60L
                         ? "Asking again in less than a minute."
                         : waitSeconds > 3600L
                           ? "Asking again in over an hour."
                           : "Asking again in " + ((waitSeconds + 59L) / 60L) + " min.";
            }
        }

        return "";
    }
}
