package unnamed;

/**
 * What the last OCR observation of the companion projection read: the app in front, the frame id,
 * the uptime it was observed at and the frame's fingerprint. A later validate request compares the
 * screen against it.
 */
public final class ObservationStamp {
    public final ForegroundApp app;
    public final long frameId;
    public final long observedAt;
    public final byte[] fingerprint;

    public ObservationStamp(ForegroundApp app, long frameId, long observedAt, byte[] fingerprint) {
        this.app = app;
        this.frameId = frameId;
        this.observedAt = observedAt;
        this.fingerprint = fingerprint;
    }
}
