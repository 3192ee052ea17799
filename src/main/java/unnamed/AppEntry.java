package unnamed;

import java.util.Objects;

/** One row of the per-app screen: an app, or a picked package that is no longer installed. */
public final class AppEntry {
    public final String packageName;
    public final String label;
    public final boolean launchable;
    public final boolean installed;

    public AppEntry(String packageName, String label, boolean launchable, boolean installed) {
        this.packageName = packageName;
        this.label = label;
        this.launchable = launchable;
        this.installed = installed;
    }

    /** The label, or the package name when the app has none. */
    public final String displayName() {
        return StringUtils.isBlank(label) ? packageName : label;
    }

    // The screen rebinds its rows only when the list differs by value.
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppEntry)) return false;
        AppEntry it = (AppEntry) other;
        return packageName.equals(it.packageName) && label.equals(it.label) && launchable == it.launchable && installed == it.installed;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(packageName, label, launchable, installed);
    }
}
