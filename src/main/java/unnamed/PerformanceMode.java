package unnamed;

/**
 * Process-wide performance mode: whether the thermal state asks for lightweight work; null while
 * no thermal listener runs.
 */
public final class PerformanceMode {
    public static volatile Boolean lightweight;

    private PerformanceMode() {
    }
}
