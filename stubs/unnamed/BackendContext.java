// Stands in for Google's datatransport CreationContext (not served): what a backend factory gets
// to create a backend: the application context, a wall clock, a monotonic clock and the backend name.
package unnamed;

import android.content.Context;

public final class BackendContext {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final String backendName;

    public BackendContext(Context applicationContext, Clock wallClock, Clock monotonicClock, String backendName) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }
}
