package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/*
 * Adds a straight line to (lastX, lastY), given in the untransformed space of the matrix.
 */
public final class LinePath extends PathStep {

    public float lastX;
    public float lastY;

    @Override public void applyToPath(Matrix matrix, Path path) {
        Matrix matrix2 = this.matrix; // Name collision: param `matrix`

        matrix.invert(matrix2);
        path.transform(matrix2);
        path.lineTo(this.lastX, this.lastY);
        path.transform(matrix);
    }
}
