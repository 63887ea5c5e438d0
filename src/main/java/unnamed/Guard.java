package unnamed;

/**
 * A condition the overlay checks. Kind 11: the pet is suppressed while current is set. Kind 10:
 * current holds the state entry of the pet's open target (a GuardEntry).
 */
public final class Guard {
    public final int kind;
    public Object current;

    public Guard(int kind) {
        this.kind = kind;
    }

    /** A guard that holds the given value from the start. */
    public Guard(Object current) {
        this.kind = 0;
        this.current = current;
    }

    public final boolean isActive() {
        Object value = current;
        if (value instanceof GuardEntry) {
            return ((GuardEntry) value).live;
        }
        return value != null;
    }

    public final void clear() {
        current = null;
    }
}
