/*
 * Reacts to a configuration map whose "type" entry equals "status" by scheduling
 * PetOverlayController's status runnable on its main handler 300 ms later; any other type, or no
 * entry, does nothing.
 */
package unnamed;

import java.util.Map;

public final class StatusEventHandler implements ConfigListener {
    @Override
    public final void onConfigured(Map configuration) {
        Object type = configuration.get("type");
        if (Equality.areEqual(type, "status")) {
            PetOverlayController.mainHandler.postDelayed(PetOverlayController.statusRunnable, 300L);
        }
    }
}
