// Stands in for CameraX camera-pipe's registry of open camera graphs (androidx.camera.camera2.pipe).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CameraGraphRegistry {
    public final Object lock = new Object();
    public boolean closed;
    public final List<CameraGraphHandle> graphs = new ArrayList<>();

    /** Creates and keeps a graph for the request under the given id; callers hold lock. */
    public CameraGraphHandle createGraph(Request2 request, CameraGraphId id) {
        CameraGraphHandle handle = new CameraGraphHandle(request, id);
        graphs.add(handle);
        return handle;
    }
}
