package unnamed;

/** Makes the source that opens and releases capture sessions. */
public interface CaptureProvider {
    SessionSource createSessionSource();
}
