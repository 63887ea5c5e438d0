package unnamed;

import android.os.Looper;

/**
 * State as observable data: the current value (once one is set), told to every active observer
 * on the main thread.
 */
public final class StateWrapper {
    public final ObserverMap observers = new ObserverMap();
    public Object value;
    public boolean hasValue;

    public StateWrapper() {
    }

    public StateWrapper(Object initial) {
        this.value = initial;
        this.hasValue = true;
    }

    public static void assertMainThread(String method) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }

    public final void setValue(Object newValue) {
        assertMainThread("setValue");
        value = newValue;
        hasValue = true;
        for (ObserverEntry entry = observers.start; entry != null; entry = entry.next) {
            ObserverBase wrapper = (ObserverBase) entry.value;
            if (wrapper.active) {
                wrapper.observer.onChanged(newValue);
            }
        }
    }

    /** Drops the observer; its wrapper is deactivated and detached from its lifecycle. */
    public final void remove(Object observer) {
        assertMainThread("removeObserver");
        ObserverBase removed = (ObserverBase) observers.remove(observer);
        if (removed != null) {
            removed.detach();
            removed.activeStateChanged(false);
        }
    }

    public final void removeObserver(Observer observer) {
        remove(observer);
    }
}
