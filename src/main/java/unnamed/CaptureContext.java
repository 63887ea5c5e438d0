package unnamed;

/**
 * What a capture callback is handed when a capture starts.
 */
public interface CaptureContext {
}
