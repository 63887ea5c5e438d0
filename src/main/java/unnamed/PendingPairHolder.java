package unnamed;

/**
 * Two values held together. Kind 0: the bubble queue (first: the seen keys, second: the one
 * bubble waiting). Kind 1: the accessibility overlay probe (first: the service that failed to
 * add a window, second: when, as a Long).
 */
public final class PendingPairHolder {
    /** How long a failed accessibility overlay counts against that service. */
    public static final long PROBE_WINDOW_MS = 60000L;
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public PendingPairHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        if (kind == 0) {
            this.first = new SeenKeys();
        }
    }

    /** The failure time recorded for this service when it is still recent, else null. */
    public final Long probeAt(Object service, long now) {
        Object failedAt = second;
        if (service != null && service == first && failedAt instanceof Long && now - (Long) failedAt < PROBE_WINDOW_MS) {
            return (Long) failedAt;
        }
        return null;
    }

    /** The waiting bubble while it has not expired. */
    public final PetBubble activeAt(long now) {
        PetBubble bubble = (PetBubble) second;
        if (bubble != null && bubble.untilMs > now) {
            return bubble;
        }
        return null;
    }

    public final void clear() {
        second = null;
    }
}
