package unnamed;

public class ScaleCalculator {
    /**
     * Result is designValue / designSize * screenSize, truncated: 300 / 200 * 100 gives 150.
     */
    public int scaleByRatio(float designValue, int designSize, float screenSize) {
        return (int) ((designValue / designSize) * screenSize);
    }
}
