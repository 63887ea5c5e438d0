package unnamed;

import android.content.Context;

/** The runtime installer's plug-in state: the application context, set when it is attached. */
public final class InstallerPlugin {
    public Context appContext;
}
