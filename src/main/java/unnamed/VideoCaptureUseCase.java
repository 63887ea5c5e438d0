package unnamed;

/** The use case that records video. */
public final class VideoCaptureUseCase extends UseCase {
    public VideoCaptureUseCase() {
        super(UseCaseType.VIDEO_CAPTURE);
    }
}
