package unnamed;

public abstract class VideoUseCaseCheck {
    /** Whether the use case records video: a video capture, or one standing for video capture. */
    public static boolean isVideoUseCase(UseCase useCase) {
        return useCase instanceof VideoCaptureUseCase || useCase.type == UseCaseType.VIDEO_CAPTURE;
    }
}
