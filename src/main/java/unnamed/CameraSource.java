package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The factory of cameras: which of the reported camera ids it can open. */
public final class CameraSource {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Object lock = new Object();
    public final LinkedHashSet<String> available = new LinkedHashSet<>();
    /** The camera ids this device has. */
    public final LinkedHashSet<String> deviceIds = new LinkedHashSet<>();

    public CameraSource(List<String> deviceIds) {
        this.deviceIds.addAll(deviceIds);
    }

    /** The ids among those given that this factory can open. */
    public final Iterable filterAvailable(List ids) {
        ArrayList<String> result = new ArrayList<>();
        for (Object id : ids) {
            if (deviceIds.contains(id)) {
                result.add((String) id);
            }
        }
        return result;
    }

    /** Takes the reported ids as the available cameras. */
    public final void update(List ids) {
        synchronized (lock) {
            available.clear();
            for (Object id : filterAvailable(ids)) {
                available.add((String) id);
            }
        }
    }

    public final Iterable availableIds() {
        synchronized (lock) {
            return new ArrayList<>(available);
        }
    }
}
