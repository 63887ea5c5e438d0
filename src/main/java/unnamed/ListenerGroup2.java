/*
 * Fans each dispatched event out to a list of EventHandlers in insertion order. The constructor
 * seeds the list with one EventForwarder built from the given context and config.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class ListenerGroup2 implements EventHandler {
    public final ArrayList listeners = new ArrayList<>();

    public ListenerGroup2(Context context, EventConfig config) {
        // A null config throws NullPointerException here, before any handler is added.
        config.getClass();
        listeners.add(new EventForwarder(context, config));
    }

    @Override
    public final void dispatch(EventData data) {
        ArrayList listeners = this.listeners;
        // The size is read once, so a handler added during a dispatch is not reached in that pass.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((EventHandler) listener).dispatch(data);
        }
    }
}
