/*
 * Contract to initialize with a context, config and callback, and to replace the callback later.
 */
package unnamed;

import android.content.Context;

public interface PlatformBinder {
    void initialize(Context context, PlatformConfig config, PlatformCallback callback);

    void setCallback(PlatformCallback callback);
}
