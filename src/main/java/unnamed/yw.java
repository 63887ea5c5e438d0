package unnamed;

/**
 * Tells whether a capture session configuration is to be skipped.
 */
public interface yw {
    boolean shouldSkip(CaptureSessionConfig captureSessionConfig);
}
