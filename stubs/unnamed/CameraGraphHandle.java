// Stands in for CameraX camera-pipe's CameraGraph (androidx.camera.camera2.pipe): a graph made for a request.
package unnamed;

public final class CameraGraphHandle {
    public final Request2 request;
    public final CameraGraphId id;

    public CameraGraphHandle(Request2 request, CameraGraphId id) {
        this.request = request;
        this.id = id;
    }
}
