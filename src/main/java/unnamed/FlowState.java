/*
 * Four flow states; a static list also holds their values in order.
 */
package unnamed;

public enum FlowState {
    CONFIRM,
    HANDOFF,
    EDITING,
    STOPPED;

    private static final EntriesList entries;

    static {
        entries = new EnumValuesList(FlowState.values());
    }
}
