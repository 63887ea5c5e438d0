/*
 * Maps a use-case object to a camera feature value by testing its type in a fixed order, falling
 * back to UNDEFINED when nothing matches.
 */
package unnamed;

public final class CameraTypeMapper {
    public static CameraFeature toCameraType(CameraFeatureType cameraFeatureType) {
        // A null argument fails here with NullPointerException before any type test.
        cameraFeatureType.getClass();
        if (cameraFeatureType instanceof PreviewUseCase) {
            return CameraFeature.PREVIEW;
        }
        if (cameraFeatureType instanceof ImageCaptureUseCase) {
            return CameraFeature.IMAGE_CAPTURE;
        }
        if (cameraFeatureType instanceof ImageAnalysisUseCase) {
            return CameraFeature.IMAGE_ANALYSIS;
        }
        // Video capture is recognised through a helper rather than an instanceof check.
        if (UseCaseUtil.isVideoCapture(cameraFeatureType)) {
            return CameraFeature.VIDEO_CAPTURE;
        }
        return cameraFeatureType instanceof StreamSharingUseCase ? CameraFeature.STREAM_SHARING : CameraFeature.UNDEFINED;
    }
}
