package unnamed;

/**
 * A provider of camera results, made by the provider it wraps each time it is asked.
 */
public final class CameraResults {
    public final Provider provider;

    public CameraResults(Provider provider) {
        this.provider = provider;
    }
}
