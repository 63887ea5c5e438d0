package unnamed;

import android.content.Context;

/** What a DisplayLaunchTask launches for: the target's session, and the context it launched from. */
public final class LaunchState {
    public final SelfCheckSession session;
    public Context applicationContext;

    public LaunchState(SelfCheckSession session) {
        this.session = session;
    }
}
