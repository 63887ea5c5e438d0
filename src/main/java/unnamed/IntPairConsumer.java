/*
 * Event that forwards its two stored ints to a listener's onPositionDiscontinuity; invoke casts
 * its argument, so that argument must be a PlayerListener.
 */
package unnamed;

public final class IntPairConsumer implements ListenerEvent {
    public final int first;
    public final int second;

    public IntPairConsumer(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object player) {
        ((PlayerListener) player).onPositionDiscontinuity(first, second);
    }
}
