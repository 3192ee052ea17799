/*
 * Bundles fifteen request settings into one immutable value: ids, endpoint, policy, dates,
 * headers, flags, and optional connection and cache records. Equality and hashing cover every
 * field, treating five of them as nullable, and toString hides the contents.
 */
package unnamed;

import java.time.LocalDate;
import java.util.List;

public final class RequestConfig {
    public final String appId;
    public final ConnectionInfo clientInfo;
    public final ConnectionInfo serverInfo;
    public final String endpoint;
    public final PrefsPolicy policy;
    public final LocalDate startTime;
    public final LocalDate endTime;
    public final List headers;
    public final boolean retryEnabled;
    public final SecretRecord cacheConfig;
    public final String userAgent;
    public final String locale;
    public final boolean secure;
    public final String region;
    public final boolean verbose;

    /**
     * Fields are stored as given with no checks, yet equals and hashCode dereference appId,
     * endpoint, policy, headers, userAgent, locale and region, so those must not be null.
     */
    public RequestConfig(String appId, ConnectionInfo clientInfo, ConnectionInfo serverInfo, String endpoint, PrefsPolicy policy, LocalDate startTime, LocalDate endTime, List headers, boolean retryEnabled, SecretRecord cacheConfig, String userAgent, String locale, boolean secure, String region, boolean verbose) {
        this.appId = appId;
        this.clientInfo = clientInfo;
        this.serverInfo = serverInfo;
        this.endpoint = endpoint;
        this.policy = policy;
        this.startTime = startTime;
        this.endTime = endTime;
        this.headers = headers;
        this.retryEnabled = retryEnabled;
        this.cacheConfig = cacheConfig;
        this.userAgent = userAgent;
        this.locale = locale;
        this.secure = secure;
        this.region = region;
        this.verbose = verbose;
    }

    @Override
    public final String toString() {
        // A fixed placeholder keeps the endpoint, headers and other settings out of string
        // conversion.
        return "<redacted>";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RequestConfig)) {
            return false;
        } else {
            RequestConfig that = (RequestConfig) other;
            // The five nullable fields go through equalsNullSafe; the others use equals or ==
            // directly.
            return this.appId.equals(that.appId) && AppUtils.equalsNullSafe(this.clientInfo, that.clientInfo) && AppUtils.equalsNullSafe(this.serverInfo, that.serverInfo) && this.endpoint.equals(that.endpoint) && this.policy.equals(that.policy) && AppUtils.equalsNullSafe(this.startTime, that.startTime) && AppUtils.equalsNullSafe(this.endTime, that.endTime) && this.headers.equals(that.headers) && this.retryEnabled == that.retryEnabled && AppUtils.equalsNullSafe(this.cacheConfig, that.cacheConfig) && this.userAgent.equals(that.userAgent) && this.locale.equals(that.locale) && this.secure == that.secure && this.region.equals(that.region) && this.verbose == that.verbose;
        }
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash and multiplies by 31, so field order changes the result;
        // HashUtils folds in the string and boolean fields with the same multiplier.
        int hash = this.appId.hashCode() * 31;
        ConnectionInfo clientInfo = this.clientInfo;
        // A null optional field contributes 0, consistent with equals treating two nulls as equal.
        hash = (hash + (clientInfo == null ? 0 : clientInfo.hashCode())) * 31;
        ConnectionInfo serverInfo = this.serverInfo;
        hash = (hash + (serverInfo == null ? 0 : serverInfo.hashCode())) * 31;
        hash = HashUtils.combineString(this.endpoint, hash, 31);
        hash = (this.policy.hashCode() + hash) * 31;
        LocalDate startTime = this.startTime;
        hash = (hash + (startTime == null ? 0 : startTime.hashCode())) * 31;
        LocalDate endTime = this.endTime;
        hash = (hash + (endTime == null ? 0 : endTime.hashCode())) * 31;
        // The headers hash is folded in first, then retryEnabled.
        hash = HashUtils.combineBoolean((this.headers.hashCode() + hash) * 31, 31, this.retryEnabled);
        SecretRecord cacheConfig = this.cacheConfig;
        hash = (hash + (cacheConfig != null ? cacheConfig.hashCode() : 0)) * 31;
        hash = HashUtils.combineString(this.userAgent, hash, 31);
        hash = HashUtils.combineBoolean(HashUtils.combineString(this.locale, hash, 31), 31, this.secure);
        hash = HashUtils.combineString(this.region, hash, 31);
        // The last field is added with no final multiply, so the result ends with
        // Boolean.hashCode: 1231 for true, 1237 for false.
        return Boolean.hashCode(this.verbose) + hash;
    }
}
