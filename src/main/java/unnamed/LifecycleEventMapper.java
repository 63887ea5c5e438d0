/*
 * Pairs three states with one event each, for example STARTED yields ON_RESUME; any other state
 * yields null, and a null state throws NullPointerException from the switch.
 */
package unnamed;

public final class LifecycleEventMapper {
    public static Event2 stateToEvent(LifecycleState state) {
        switch (state) {
            case CREATED:
                return Event2.ON_START;
            case STARTED:
                return Event2.ON_RESUME;
            case INITIALIZED:
                return Event2.ON_CREATE;
            default:
                return null;
        }
    }
}
