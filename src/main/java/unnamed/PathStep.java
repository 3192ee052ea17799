/*
 * A shared abstract base for Material ShapePath drawing operations; it adds nothing.
 */
package unnamed;

public abstract class PathStep extends com.google.android.material.shape.ShapePath.PathOperation {}
