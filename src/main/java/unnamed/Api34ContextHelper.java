package unnamed;

import android.content.Context;

/**
 * Context calls that exist from API 34: the virtual device a context belongs to.
 */
public final class Api34ContextHelper {
    private Api34ContextHelper() {
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }
}
