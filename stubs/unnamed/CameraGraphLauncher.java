// Stands in for CameraX camera-pipe's graph launcher (androidx.camera.camera2.pipe): creates camera graphs in its registry.
package unnamed;

public final class CameraGraphLauncher {
    public final CameraGraphRegistry registry = new CameraGraphRegistry();
}
