/*
 * Immutable value for one tuning setting: a kind, a label, four byte-sized counts, a window size
 * in bytes and an idle TTL in seconds. It renders a short summary and a compact JSON object, and
 * it compares and hashes on all eight fields. toString hides every value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TuningArm {
    public final byte kind;
    public final String label;
    public final byte priority;
    public final byte weight;
    public final byte pool;
    public final byte streams;
    public final int windowBytes;
    public final int idleTtlSeconds;

    /**
     * All numbers except windowBytes and idleTtlSeconds are narrowed to byte, so values outside -128..127 wrap.
     * For example, 200 is stored as -56.
     */
    public TuningArm(int kind, String label, int priority, int weight, int pool, int streams, int windowBytes, int idleTtlSeconds) {

        this.kind = (byte) kind;
        this.label = label;
        this.priority = (byte) priority;
        this.weight = (byte) weight;
        this.pool = (byte) pool;
        this.streams = (byte) streams;
        this.windowBytes = windowBytes;
        this.idleTtlSeconds = idleTtlSeconds;
    }

    public String summary() {
        // Integer division: a windowBytes of 3000 shows as "2K".
        int windowKb = this.windowBytes / 1024;
        return "S:" + this.streams + " P:" + this.pool + " W:" + windowKb + "K";
    }

    /**
     * Writes six numbers under one-letter keys. Kind and label are left out, so two arms that
     * differ only in those give the same JSON. Bytes are written as ints, so a stored priority of
     * -56 appears as -56.
     */
    public String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("a", priority);
        jSONObject.put("w", weight);
        jSONObject.put("p", pool);
        jSONObject.put("s", streams);
        jSONObject.put("r", windowBytes);
        jSONObject.put("t", idleTtlSeconds);
        return jSONObject.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TuningArm)) return false;
        TuningArm that = (TuningArm) other;
        if (!(
                (this.kind == that.kind) &&
                        (this.label.equals(that.label)) &&
                        (this.priority == that.priority) &&
                        (this.weight == that.weight) &&
                        (this.pool == that.pool) &&
                        (this.streams == that.streams) &&
                        (this.windowBytes == that.windowBytes) &&
                        (this.idleTtlSeconds == that.idleTtlSeconds)
        )) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.kind) * 31;
        result = HashUtils.combineString(this.label, result, 31);
        result = HashUtils.combineInt(this.priority, result, 31);
        result = HashUtils.combineInt(this.weight, result, 31);
        result = HashUtils.combineInt(this.pool, result, 31);
        result = HashUtils.combineInt(this.streams, result, 31);
        result = HashUtils.combineInt(this.windowBytes, result, 31);
        return Integer.hashCode(this.idleTtlSeconds) + result;
    }

    /**
     * A fixed placeholder, so logs and string concatenation never show the fields.
     */
    public String toString() {
        return "<redacted>";
    }
}
