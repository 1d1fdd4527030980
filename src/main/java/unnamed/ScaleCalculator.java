package unnamed;

public class ScaleCalculator {
    /**
     * Result is targetWidth / scale * srcHeight, truncated: 300 / 200 * 100 gives 150.
     */
    public int scaleByRatio(float targetWidth, int scale, float srcHeight) {
        return (int) ((targetWidth / ((float) scale)) * srcHeight);
    }

    public int scaleByRatioCopy(float targetWidth, int scale, float srcHeight) {
        return (int) ((targetWidth / ((float) scale)) * srcHeight);
    }
}
