package unnamed;

/** The use case that takes still pictures. */
public final class ImageCaptureUseCase extends UseCase {
    public ImageCaptureUseCase() {
        super(UseCaseType.IMAGE_CAPTURE);
    }
}
