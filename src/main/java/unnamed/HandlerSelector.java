package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Picks the activity that handles an intent among the exported ones that resolve it. */
public final class HandlerSelector {
    private HandlerSelector() {
    }

    /**
     * Handlers of another package than the intent's own are left out. With none left there is no
     * choice (null); with one it is chosen; with several, the default handler is chosen when
     * preferDefault is set and it is among them, else the choice is ambiguous.
     */
    public static HandlerChoice select(List<SystemHandlerId> handlers, SystemHandlerId defaultHandler, String packageName, boolean preferDefault) {
        ArrayList<SystemHandlerId> candidates = new ArrayList<>();
        for (SystemHandlerId handler : handlers) {
            if (packageName == null || packageName.equals(handler.packageName)) {
                candidates.add(handler);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        if (candidates.size() == 1) {
            return new SingleHandler(candidates.get(0));
        }
        if (preferDefault && defaultHandler != null && candidates.contains(defaultHandler)) {
            return new SingleHandler(defaultHandler);
        }
        return AmbiguousHandlers.INSTANCE;
    }
}
