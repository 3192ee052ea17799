/*
 * Immutable value record holding a profile's text fields, a priority, two lists and a timestamp,
 * with field-by-field equality and hashing. Its string form is fixed to "<redacted>", so field
 * values never show up in string output.
 */
package unnamed;

import java.util.List;

public final class ProfileRecord {
    public final String title;
    public final String author;
    public final String uri;
    public final int priority;
    public final List tags;
    public final List items;
    public final long createdAt;
    public final String summary;

    /**
     * Arguments are stored in order: the second goes to author, the third to uri, the seventh to
     * createdAt and the eighth to summary.
     */
    public ProfileRecord(String title, String createdAt, String iconUrl, int rating, List tags, List items, long publishedAt, String downloadUrl) {
        this.title = title;
        this.author = createdAt;
        this.uri = iconUrl;
        this.priority = rating;
        this.tags = tags;
        this.items = items;
        this.createdAt = publishedAt;
        this.summary = downloadUrl;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            // Strings and lists are compared by calling equals on this object's values, so none of
            // them may be null; priority and createdAt compare by value.
            return other instanceof ProfileRecord && this.title.equals(((ProfileRecord) other).title) && this.author.equals(((ProfileRecord) other).author) && this.uri.equals(((ProfileRecord) other).uri) && this.priority == ((ProfileRecord) other).priority && this.tags.equals(((ProfileRecord) other).tags) && this.items.equals(((ProfileRecord) other).items) && this.createdAt == ((ProfileRecord) other).createdAt && this.summary.equals(((ProfileRecord) other).summary);
        }
        return true;
    }

    public final int hashCode() {
        // Folds every field into a running hash in declaration order with factor 31, covering the
        // same fields that equals compares.
        int source1 = this.title.hashCode() * 31;
        String creatorUid = this.author;
        int authorHash = HashUtils.combineString(creatorUid, source1, 31);
        String uriValue = this.uri;
        int uriHash = HashUtils.combineString(uriValue, authorHash, 31);
        int priorityHash = HashUtils.combineInt(this.priority, uriHash, 31);
        List id = this.tags;
        List externalId = this.items;
        int tagsHash = (id.hashCode() + priorityHash) * 31;
        int itemsHash = HashUtils.combineLong((externalId.hashCode() + tagsHash) * 31, 31, this.createdAt);
        return this.summary.hashCode() + itemsHash;
    }

    public final String toString() {
        return "<redacted>";
    }
}
