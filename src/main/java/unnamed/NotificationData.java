package unnamed;

/** The status notification's title and text; retryable adds the Retry action. Compared by value so an unchanged status is not posted again. */
public final class NotificationData {
    public final String title;
    public final String text;
    public final boolean retryable;

    public NotificationData(String title, String text, boolean retryable) {
        this.title = title;
        this.text = text;
        this.retryable = retryable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationData)) {
            return false;
        }
        NotificationData o = (NotificationData) other;
        return title.equals(o.title) && text.equals(o.text) && retryable == o.retryable;
    }

    @Override
    public int hashCode() {
        return (title.hashCode() * 31 + text.hashCode()) * 31 + Boolean.hashCode(retryable);
    }
}
