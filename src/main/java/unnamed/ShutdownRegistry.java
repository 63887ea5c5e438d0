package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The controllers using a CameraX instance; each removes itself when it shuts down. */
public final class ShutdownRegistry {
    public final List entries = new ArrayList();
}
