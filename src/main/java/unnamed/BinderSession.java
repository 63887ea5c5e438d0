/*
 * Binder proxy that passes its binder, string and int straight to BaseProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BaseProxy {
    public BinderSession(IBinder binder, String str, int i) {
        super(binder, str, i);
    }
}
