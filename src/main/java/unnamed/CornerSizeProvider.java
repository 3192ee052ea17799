package unnamed;

public interface CornerSizeProvider extends com.google.android.material.shape.CornerSize {}
