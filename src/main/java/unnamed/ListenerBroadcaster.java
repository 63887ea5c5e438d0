package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners a graph's events go to, each in turn. */
public final class ListenerBroadcaster {
    public final CopyOnWriteArrayList<kotlin.jvm.functions.Function1> listeners = new CopyOnWriteArrayList<>();

    public final void broadcast(Object event) {
        for (kotlin.jvm.functions.Function1 listener : listeners) {
            listener.invoke(event);
        }
    }
}
