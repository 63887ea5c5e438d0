package unnamed;

import java.util.List;
import java.util.Set;

/** Rejects a camera list update that would remove a camera that is still in use. */
public final class RemovalValidator {
    public final Set inUse;

    public RemovalValidator(Set inUse) {
        this.inUse = inUse;
    }

    public final boolean isInvalidRemoval(List cameras, Set missing) {
        for (Object camera : missing) {
            if (inUse.contains(camera)) {
                return true;
            }
        }
        return false;
    }
}
