package unnamed;

import android.content.Context;

/** Looks up the version of a module installed with the system, and the one bundled in the app (0 when absent). */
public interface ResolveStrategy {
    int findSystem(Context context, String pkg, boolean exact);

    int findApp(Context context, String pkg);
}
