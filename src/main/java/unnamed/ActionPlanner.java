package unnamed;

import java.util.Set;

/** Plans the phone agent's steps. */
public final class ActionPlanner {
    /** The actions a plan step may take. */
    public static final Set allowedActions = ArrayOps.setOf(new String[]{"open", "key", "tap", "type", "scroll"});

    private ActionPlanner() {
    }
}
