/*
 * Pairs a listener Binding with the Dispatcher it runs on, for use as a key that matches only the
 * same two objects.
 */
package unnamed;

public final class ListenerWrapper {
    public final Binding listener;
    public final Dispatcher executor;

    public ListenerWrapper(Binding binding, Dispatcher dispatcher) {
        this.listener = binding;
        this.executor = dispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerWrapper)) {
            return false;
        }
        ListenerWrapper listenerWrapper = (ListenerWrapper) obj;
        // Compares by identity, not equals(), so two wrappers match only when they hold the very
        // same listener and dispatcher.
        return listener == listenerWrapper.listener && executor == listenerWrapper.executor;
    }

    @Override
    public final int hashCode() {
        // Identical objects always give equal hashes, so this stays consistent with the
        // identity-based equals; a null field throws NullPointerException here.
        int hashCode = listener.hashCode() * 31;
        Dispatcher dispatcher = executor;
        return hashCode + dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "ListenerWrapper(listener=" + listener + ", executor=" + executor + ")";
    }
}
