/*
 * A read-only list over a fixed enum array, where each element's ordinal is used directly as its
 * index. This lets membership and position be answered without scanning.
 */
package unnamed;

import java.io.Serializable;

public final class EnumEntryList extends AbstractListBase implements Serializable {
    public final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        super(0);
        this.entries = entries;
    }

    @Override
    public final int size() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        Object obj;
        if (element instanceof Enum) {
            Enum value = (Enum) element;
            Enum[] enumArr = this.entries;
            int ordinal = value.ordinal();
            if (ordinal >= 0 && ordinal < enumArr.length) {
                obj = enumArr[ordinal];
            } else {
                obj = (Enum) null;
            }
            if (obj == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int index) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        if (index >= 0 && index < length) {
            return enumArr[index];
        }
        ErrorReporter.reportIndexError("index: ", index, ", size: ", length);
        return null;
    }

    @Override
    public final int indexOf(Object element) {
        Object obj;
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        Enum[] enumArr = this.entries;
        if (ordinal >= 0 && ordinal < enumArr.length) {
            obj = enumArr[ordinal];
        } else {
            obj = (Enum) null;
        }
        if (obj == value) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        Object obj;
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        Enum[] enumArr = this.entries;
        if (ordinal >= 0 && ordinal < enumArr.length) {
            obj = enumArr[ordinal];
        } else {
            obj = (Enum) null;
        }
        if (obj == value) {
            return ordinal;
        }
        return -1;
    }
}
