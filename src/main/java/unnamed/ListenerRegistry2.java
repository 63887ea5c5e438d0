/*
 * Keeps a lock-guarded list of listeners with a closed flag. notifyListeners works under the lock
 * and does nothing once the registry is closed or when no listener is registered. close flips the
 * flag once under the same lock, so later calls return early, then handles the listeners outside
 * the lock.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Unit;

public final class ListenerRegistry2 implements AutoCloseable {
    public boolean closed;
    public final Object lock = new Object();
    public final FrameQueue listeners = new FrameQueue();

    public final void notifyListeners(StreamRequest streamRequest) {
        streamRequest.getClass();
        synchronized (this.lock) {
            if (!this.closed) {
                Iterator it = this.listeners.iterator();
                if (!it.hasNext()) {
                    return;
                }
                if (it.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            this.closed = true;
            Unit unit = Unit.INSTANCE;
        }
        // Listeners left at close go to Logger3.failUnexpected, and an empty list is just cleared.
        Iterator it = this.listeners.iterator();
        if (!it.hasNext()) {
            this.listeners.clear();
            return;
        }
        it.next().getClass();
        Logger3.failUnexpected();
    }
}
