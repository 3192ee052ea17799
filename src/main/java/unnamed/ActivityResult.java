/*
 * Holds an activity's result code and optional Intent, shows the code readably in toString and
 * writes both to a Parcel. Reading back is left to the shared TypedParcelCreator selected by tag
 * 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    /**
     * Built with tag 1, so the matching read logic lives in TypedParcelCreator rather than in this
     * class.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new TypedParcelCreator((byte) 1);
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        String result;
        switch (this.resultCode) {
            // -1 and 0 are the values of Activity.RESULT_OK and RESULT_CANCELED; any other code,
            // e.g. 5, prints as "5".
            case -1:
                result = "RESULT_OK";
                break;
            case 0:
                result = "RESULT_CANCELED";
                break;
            default:
                result = String.valueOf(this.resultCode);
        }

        return "ActivityResult{resultCode=" + result + ", data=" + this.data + '}';
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.resultCode);
        Intent intent = this.data;
        // A 1/0 presence flag comes before the Intent so a reader can tell a null data from a
        // written one.
        out.writeInt(intent != null ? 1 : 0);
        if (intent != null) {
            intent.writeToParcel(out, flags);
        }

    }
}
