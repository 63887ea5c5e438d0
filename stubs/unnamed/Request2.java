// Stands in for CameraX camera-pipe's CameraGraph.Config (androidx.camera.camera2.pipe): what a graph is made for.
package unnamed;

public final class Request2 {
    public final String cameraId;

    public Request2(String cameraId) {
        this.cameraId = cameraId;
    }
}
