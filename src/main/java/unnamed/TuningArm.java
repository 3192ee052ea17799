package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TuningArm {
    public final byte kind;
    public final String label;
    public final byte priority;
    public final byte weight;
    public final byte pages;
    public final byte storage;
    public final int memory;
    public final int ttl;

    /**
     * All numbers except memory and ttl are narrowed to byte, so values outside -128..127 wrap.
     * For example, 200 is stored as -56.
     */
    public TuningArm(int kind, String label, int priority, int weight, int pages, int storage, int memory, int ttl) {

        this.kind = (byte) kind;
        this.label = label;
        this.priority = (byte) priority;
        this.weight = (byte) weight;
        this.pages = (byte) pages;
        this.storage = (byte) storage;
        this.memory = memory;
        this.ttl = ttl;
    }

    public String summary() {
        // Integer division: a memory of 3000 shows as "2K".
        int ttlSeconds = this.memory / 1024;
        return "S:" + this.storage + " P:" + this.pages + " W:" + ttlSeconds + "K";
    }

    public String toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        // kind and label are not written, so two entries differing only in those produce the same
        // JSON.
        jSONObject.put("a", priority);
        jSONObject.put("w", weight);
        jSONObject.put("p", pages);
        jSONObject.put("s", storage);
        jSONObject.put("r", memory);
        jSONObject.put("t", ttl);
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
                        (this.pages == that.pages) &&
                        (this.storage == that.storage) &&
                        (this.memory == that.memory) &&
                        (this.ttl == that.ttl)
        )) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Covers the same eight fields as equals, which keeps the hash consistent with it.
        int result = Integer.hashCode(this.kind) * 31;
        result = HashUtils.combineString(this.label, result, 31);
        result = HashUtils.combineInt(this.priority, result, 31);
        result = HashUtils.combineInt(this.weight, result, 31);
        result = HashUtils.combineInt(this.pages, result, 31);
        result = HashUtils.combineInt(this.storage, result, 31);
        result = HashUtils.combineInt(this.memory, result, 31);
        return Integer.hashCode(this.ttl) + result;
    }

    public String toString() {
        // Field values never appear in the string form.
        return "<redacted>";
    }
}
