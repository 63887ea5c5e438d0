// Stands in for CameraX camera-pipe's CameraGraphId (androidx.camera.camera2.pipe): a graph's name, numbered by counter.
package unnamed;

public final class CameraGraphId {
    public static final CameraGraphIdCounter counter = new CameraGraphIdCounter();
    public final String name;

    public CameraGraphId(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
