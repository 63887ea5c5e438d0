package unnamed;

/** The use case that hands frames to an analyzer. */
public final class ImageAnalysisUseCase extends UseCase {
    public ImageAnalysisUseCase() {
        super(UseCaseType.IMAGE_ANALYSIS);
    }
}
