/*
 * Value pair of Resources and a Theme. It equals only another exact ThemedResources whose
 * resources are equal and whose themes are equal or both null. resources must be non-null for
 * equals, while Objects.hash accepts null fields.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemedResources {
    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResources(Resources resources2, Resources.Theme theme2) {
        this.resources = resources2;
        this.theme = theme2;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj != null && ThemedResources.class == obj.getClass() && this.resources.equals(((ThemedResources) obj).resources) && Objects.equals(this.theme, ((ThemedResources) obj).theme));
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
