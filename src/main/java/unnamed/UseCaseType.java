/*
 * Kinds of camera use case, from image capture to repeating metering.
 */
package unnamed;

public enum UseCaseType {

    IMAGE_CAPTURE,
    PREVIEW,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE,
    STREAM_SHARING,
    METERING_REPEATING
}
