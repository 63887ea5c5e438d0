package unnamed;

import android.content.Context;

/**
 * The app-wide services, one set per process: the diagnostics collector. The engine registers
 * the refresher that makes it report diagnostics; with none registered a refresh does not happen.
 */
public final class AppGraph {
    public static final Companion Companion = new Companion();

    public final Context context;
    public final DiagnosticsCollector diagnostics;
    public volatile kotlin.jvm.functions.Function0 refresher;

    public AppGraph(Context context) {
        this.context = context;
        this.diagnostics = new DiagnosticsCollector(() -> {
            kotlin.jvm.functions.Function0 current = refresher;
            return current != null ? current.invoke() : Boolean.FALSE;
        });
    }

    public static final class Companion {
        private volatile AppGraph instance;

        public final AppGraph get(Context context) {
            AppGraph graph = instance;
            if (graph == null) {
                synchronized (this) {
                    graph = instance;
                    if (graph == null) {
                        Context appContext = context.getApplicationContext();
                        graph = new AppGraph(appContext != null ? appContext : context);
                        instance = graph;
                    }
                }
            }
            return graph;
        }
    }
}
