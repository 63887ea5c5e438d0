/*
 * Static access to the androidx window sidecar. getSidecar asks SidecarProvider for the
 * implementation bound to the application context, and loadApiVersion parses the sidecar's API
 * version string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

public abstract class WindowSidecarHelper {
    public static SidecarInterface getSidecar(Context context) {
        // Calling getClass makes a null context fail here with a NullPointerException.
        context.getClass();
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public static SemanticVersion loadApiVersion() {
        SemanticVersion sidecarVersion;
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (TextUtils.isEmpty(apiVersion)) {
                sidecarVersion = null;
            } else {
                sidecarVersion = SemanticVersion.INITIAL;
                return VersionParser.parse(apiVersion);
            }
        } catch (NoClassDefFoundError | UnsupportedOperationException e) {
            sidecarVersion = null;
        }
        return sidecarVersion;
    }
}
