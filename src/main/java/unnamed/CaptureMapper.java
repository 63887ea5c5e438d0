package unnamed;

/**
 * Turns a dispatched capture request into the metadata that the capture callbacks read.
 */
public final class CaptureMapper {
    private CaptureMapper() {
    }

    public static CaptureMetadata toMetadata(DispatchRequest request) {
        return new CaptureMetadata(request.parameters);
    }
}
