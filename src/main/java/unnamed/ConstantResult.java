/*
 * Availability that is always ready, is never removed and returns itself as its identity.
 */
package unnamed;

public final class ConstantResult extends LinkedListHead implements Availability {
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final ConstantResult identity() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }
}
