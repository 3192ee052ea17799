package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The tag list of a server entry in a seller reply. Its key is hidden in this copy: it yields a token naming this class. */
public final class EntryListParser implements ValueSupplier {
    private static final LazyValue listKey = new LazyValue(new EntryListParser());

    /** No list is an empty one; a list that is not an array of strings drops the entry (null). */
    public static List parseList(JSONObject entry) {
        Object raw = entry.opt((String) listKey.get());
        if (raw == null) {
            return EmptyList.INSTANCE;
        }
        if (!(raw instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) raw;
        List items = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (!(item instanceof String)) {
                return null;
            }
            items.add(item);
        }
        return items;
    }

    public static boolean isValid(List items) {
        for (Object item : items) {
            if (StringUtils.isBlank((String) item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get() {
        return "EntryListParser0";
    }
}
