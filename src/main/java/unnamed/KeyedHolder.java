/*
 * Mutable holder identified only by its key. equals and hashCode use the key alone, so dirty,
 * pinned and listeners do not affect identity. A null key makes hashCode throw.
 */
package unnamed;

public final class KeyedHolder {

    public final Object key;
    public boolean dirty;
    public boolean pinned;
    public ListenerBag listeners;

    public KeyedHolder(Object key) {
        this.key = key;
        this.listeners = new ListenerBag();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && KeyedHolder.class == obj.getClass() && this.key.equals(((KeyedHolder) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
