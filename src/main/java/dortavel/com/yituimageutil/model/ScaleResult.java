package dortavel.com.yituimageutil.model;

/** Scale steps from ScaleCalculator: one step of {@code scale}, or {@code preScale} then {@code scale}. */
public class ScaleResult {
    public boolean singleStep;
    public double preScale;
    public double scale;
}
