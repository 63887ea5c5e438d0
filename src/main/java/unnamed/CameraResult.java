package unnamed;

/**
 * A provider of one camera piece, made by the provider it wraps each time it is asked.
 */
public final class CameraResult {
    public final Provider provider;

    public CameraResult(Provider provider) {
        this.provider = provider;
    }
}
