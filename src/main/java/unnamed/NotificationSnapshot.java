package unnamed;

/** What the service last posted: the status, the alert (null when none), and whether notifications were enabled. */
public final class NotificationSnapshot {
    public final NotificationData status;
    public final StringPair alert;
    public final boolean notificationsEnabled;

    public NotificationSnapshot(NotificationData status, StringPair alert, boolean notificationsEnabled) {
        this.status = status;
        this.alert = alert;
        this.notificationsEnabled = notificationsEnabled;
    }

    /** Each set bit of {@code keep} (1 status, 2 alert, 4 notificationsEnabled) keeps the snapshot's own value. */
    public static NotificationSnapshot copy(NotificationSnapshot snapshot, NotificationData status, StringPair alert, boolean notificationsEnabled, int keep) {
        return new NotificationSnapshot((keep & 1) != 0 ? snapshot.status : status, (keep & 2) != 0 ? snapshot.alert : alert,
                (keep & 4) != 0 ? snapshot.notificationsEnabled : notificationsEnabled);
    }
}
