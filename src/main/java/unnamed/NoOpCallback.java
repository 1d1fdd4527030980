package unnamed;

public class NoOpCallback extends LightweightException {
    /**
     * Single shared instance. The private constructor leaves getInstance as the only way to obtain
     * one.
     */
    private static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {

    }

    public static NoOpCallback getInstance() {
        return INSTANCE;
    }
}
