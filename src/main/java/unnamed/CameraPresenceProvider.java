package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

/**
 * Follows which cameras are present: the current list, the parts that must follow each change
 * (factory, repository, listeners) and the pending retry of a failed read.
 */
public final class CameraPresenceProvider {
    public final Object lock = new Object();
    public final AtomicBoolean started = new AtomicBoolean(false);
    public RefreshTrigger refresher;
    public CameraSource cameraFactory;
    public CameraRepo cameraRepository;
    public RemovalValidator removalValidator;
    public List currentCameras = new ArrayList();
    public ScheduledFuture retryFuture;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /** The ids of the cameras opened through this provider. */
    public final LinkedHashSet<String> activeIds = new LinkedHashSet<>();
    /** Told the added and the removed cameras after each change. */
    public final CopyOnWriteArrayList<Function2> changeObservers = new CopyOnWriteArrayList<>();

    public final void addCamera(String cameraId) {
        synchronized (lock) {
            activeIds.add(cameraId);
        }
    }

    public final void removeCamera(String cameraId) {
        synchronized (lock) {
            activeIds.remove(cameraId);
        }
    }

    public final void notifyChanged(Set added, Set removed) {
        for (Function2 observer : changeObservers) {
            observer.invoke(added, removed);
        }
    }
}
