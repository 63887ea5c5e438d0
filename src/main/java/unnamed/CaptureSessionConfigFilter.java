package unnamed;

/**
 * Tells whether a capture session configuration is to be skipped.
 */
public interface CaptureSessionConfigFilter {
    boolean shouldSkip(CaptureSessionConfig captureSessionConfig);
}
