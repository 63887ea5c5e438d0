/*
 * Creates a CaptureConfig2 for a camera use case and frame id, with a shared default
 * implementation.
 */
package unnamed;

public interface FrameFactory {
    FrameFactoryImpl DEFAULT = new FrameFactoryImpl();

    CaptureConfig2 create(CameraUseCaseType useCase, int frameId);
}
