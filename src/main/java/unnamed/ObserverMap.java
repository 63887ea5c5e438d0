package unnamed;

/** The observers of state data, in registration order, from start to end. */
public final class ObserverMap {
    public ObserverEntry start;
    public ObserverEntry end;
    public int size;

    public final ObserverEntry get(Object key) {
        for (ObserverEntry entry = start; entry != null; entry = entry.next) {
            if (entry.key == key) {
                return entry;
            }
        }
        return null;
    }

    /** Unlinks the entry of the key; returns its wrapper, or null when the key had none. */
    public final Object remove(Object key) {
        ObserverEntry entry = get(key);
        if (entry == null) {
            return null;
        }
        if (entry.previous != null) {
            entry.previous.next = entry.next;
        } else {
            start = entry.next;
        }
        if (entry.next != null) {
            entry.next.previous = entry.previous;
        } else {
            end = entry.previous;
        }
        size--;
        return entry.value;
    }
}
