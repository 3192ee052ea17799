package unnamed;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/** App icons by package, bounded by their approximate size in bytes. */
public final class IconCache extends LruCache<String, Drawable> {

    public IconCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String packageName, Drawable icon) {
        return Math.max(1, icon.getIntrinsicWidth() * icon.getIntrinsicHeight() * 4);
    }
}
