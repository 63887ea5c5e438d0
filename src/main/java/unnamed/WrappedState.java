/*
 * Holds one StateSource2, fixed at construction.
 */
package unnamed;

public final class WrappedState {
    public final StateSource2 state;

    public WrappedState(StateSource2 state) {
        this.state = state;
    }
}
