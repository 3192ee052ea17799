/*
 * Parcelable.Creator shared by many parcelable types, where a byte fixed at construction picks
 * which type is rebuilt. createFromParcel reads fields in a fixed order for each type, and that
 * order must match how each type was written. newArray uses the same code-to-type mapping for
 * typed arrays. Codes 0 to 12 have their own branches, and any other code falls back to ParcelImpl
 * in both methods.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Selects the branch in both methods, so one code always means the same type for reading and
     * for arrays.
     */
    public final byte type;

    public TypedParcelCreator(byte type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        byte type = this.type;
        Intent intent = null;
        switch (type) {
            case 0:
                ParcelableFlagHolder parcelableFlagHolder = new ParcelableFlagHolder();
                parcelableFlagHolder.flags = parcel.readInt();
                return parcelableFlagHolder;
            case 1:
                int resultCode = parcel.readInt();
                // An int flag comes before the optional Intent: zero means no intent was written
                // and the result data holds null.
                if (parcel.readInt() != 0) {
                    intent = (Intent) Intent.CREATOR.createFromParcel(parcel);
                }
                return new ActivityResultData(resultCode, intent);
            case 2:
                // The constructor consumes its own fields from the parcel first, so the checked
                // byte must be read after it, not before.
                ParcelableBooleanHolder parcelableBooleanHolder = new ParcelableBooleanHolder(parcel);
                parcelableBooleanHolder.checked = parcel.readByte() != 0;
                return parcelableBooleanHolder;
            case 3:
                return new ParcelableStateA(parcel);
            case 4:
                return new ParcelableStateB(parcel);
            case 5:
                ParcelableSettings settings = new ParcelableSettings();
                // These defaults are set before reading, but the reads below overwrite every one
                // of them, including visible.
                settings.alpha = 255;
                settings.number = -2;
                settings.maxCharacterCount = -2;
                settings.maxNumber = -2;
                settings.visible = Boolean.TRUE;
                settings.resourceId = parcel.readInt();
                // Each boxed value comes through readSerializable and is cast, so a null written
                // for a field comes back as null. A value of another type fails with
                // ClassCastException.
                settings.backgroundColor = (Integer) parcel.readSerializable();
                settings.textColor = (Integer) parcel.readSerializable();
                settings.textAppearance = (Integer) parcel.readSerializable();
                settings.shapeAppearance = (Integer) parcel.readSerializable();
                settings.shapeAppearanceOverlay = (Integer) parcel.readSerializable();
                settings.textShapeAppearance = (Integer) parcel.readSerializable();
                settings.textShapeAppearanceOverlay = (Integer) parcel.readSerializable();
                // The order of reads from here to the end must match the writer exactly. One read
                // out of place shifts every later field onto the wrong data.
                settings.alpha = parcel.readInt();
                settings.text = parcel.readString();
                settings.number = parcel.readInt();
                settings.maxCharacterCount = parcel.readInt();
                settings.maxNumber = parcel.readInt();
                settings.contentDescription = parcel.readString();
                settings.contentDescriptionNumberless = parcel.readString();
                settings.quantityStringsResource = parcel.readInt();
                settings.gravity = (Integer) parcel.readSerializable();
                settings.horizontalOffset = (Integer) parcel.readSerializable();
                settings.verticalOffset = (Integer) parcel.readSerializable();
                settings.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                settings.verticalOffsetWithText = (Integer) parcel.readSerializable();
                settings.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                settings.additionalVerticalOffset = (Integer) parcel.readSerializable();
                settings.largeFontVerticalOffset = (Integer) parcel.readSerializable();
                settings.horizontalPadding = (Integer) parcel.readSerializable();
                settings.verticalPadding = (Integer) parcel.readSerializable();
                settings.visible = (Boolean) parcel.readSerializable();
                settings.locale = (Locale) parcel.readSerializable();
                settings.autoAdjust = (Boolean) parcel.readSerializable();
                return settings;
            case 6:
                ParcelableItem parcelableItem = new ParcelableItem();
                parcelableItem.name = parcel.readString();
                parcelableItem.code = parcel.readInt();
                return parcelableItem;
            case 7:
                ParcelableList parcelableList = new ParcelableList();
                // Placeholder values that are replaced below by the parcel's contents in the same
                // read pass.
                parcelableList.primaryId = null;
                parcelableList.keys = new ArrayList();
                parcelableList.results = new ArrayList();
                parcelableList.active = parcel.createStringArrayList();
                parcelableList.added = parcel.createStringArrayList();
                // States come back as an array through ParcelableStateA.CREATOR, while results and
                // items below come back as typed lists through their own creators.
                parcelableList.states = parcel.createTypedArray(ParcelableStateA.CREATOR);
                parcelableList.index = parcel.readInt();
                parcelableList.primaryId = parcel.readString();
                parcelableList.keys = parcel.createStringArrayList();
                parcelableList.results = parcel.createTypedArrayList(ParcelableStateB.CREATOR);
                parcelableList.items = parcel.createTypedArrayList(ParcelableItem.CREATOR);
                return parcelableList;
            case 8:
                return new ParcelableRecord(parcel);
            case 9:
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // A missing IntentSender makes this throw NullPointerException, but the fill-in
                // Intent read next may be null.
                Objects.requireNonNull(readParcelable);
                IntentSender intentSender = (IntentSender) readParcelable;
                Intent fillIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                // The flag mask and flag values are two separate ints, read in that order after
                // the fill intent.
                int flagMask = parcel.readInt();
                int flagValues = parcel.readInt();
                return new ParcelableIntentSender(intentSender, fillIntent, flagMask, flagValues);
            case 10:
                ParcelableValue parcelableValue = new ParcelableValue(parcel);
                // Reads a boxed value written with writeValue and casts it to Integer, so a null
                // value stays null.
                parcelableValue.value = (Integer) parcel.readValue(ParcelableValue.class.getClassLoader());
                return parcelableValue;
            case 11:
                ParcelableWithIcon parcelableWithIcon = new ParcelableWithIcon();
                parcelableWithIcon.id = parcel.readInt();
                parcelableWithIcon.icon = (ParcelableIcon) parcel.readParcelable(ParcelableWithIcon.class.getClassLoader());
                return parcelableWithIcon;
            case 12:
                ParcelableCounter parcelableCounter = new ParcelableCounter(parcel);
                parcelableCounter.count = parcel.readInt();
                return parcelableCounter;
            default:
                // Any code above 12, and any negative byte, rebuilds a ParcelImpl from the parcel.
                return new ParcelImpl(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must stay in step with createFromParcel so the array element type matches the objects
        // created for the same code.
        switch (this.type) {
            case 0:
                return new ParcelableFlagHolder[i];
            case 1:
                return new ActivityResultData[i];
            case 2:
                return new ParcelableBooleanHolder[i];
            case 3:
                return new ParcelableStateA[i];
            case 4:
                return new ParcelableStateB[i];
            case 5:
                return new ParcelableSettings[i];
            case 6:
                return new ParcelableItem[i];
            case 7:
                return new ParcelableList[i];
            case 8:
                return new ParcelableRecord[i];
            case 9:
                return new ParcelableIntentSender[i];
            case 10:
                return new ParcelableValue[i];
            case 11:
                return new ParcelableWithIcon[i];
            case 12:
                return new ParcelableCounter[i];
            default:
                return new ParcelImpl[i];
        }
    }
}
