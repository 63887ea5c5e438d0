package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A registered listener's entry: the dispatcher its camera state events are posted to. */
public final class ListenerEntry {
    public final Dispatcher dispatcher = new Dispatcher();

    /** Holds the last posted state and hands each posted state to its observers in order. */
    public static final class Dispatcher {
        public final List<kotlin.jvm.functions.Function1<Object, ?>> observers = new ArrayList<>();
        public volatile Object value;

        public final void post(Object state) {
            this.value = state;
            List<kotlin.jvm.functions.Function1<Object, ?>> snapshot;
            synchronized (observers) {
                snapshot = new ArrayList<>(observers);
            }
            for (kotlin.jvm.functions.Function1<Object, ?> observer : snapshot) {
                observer.invoke(state);
            }
        }
    }
}
