/*
 * Adapts one captured Bundle to a single-argument call. The index chosen at construction picks
 * which static helper invoke runs. The stored Bundle is always passed first and the call argument
 * second.
 */
package unnamed;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.AdbChannel;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.HostedRelease;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayCore;
import io.github.taldafen.dsh_app.phone.background.PrivilegedDisplayHost;
import io.github.taldafen.dsh_app.phone.background.ShizukuChannel;

public final class BundleCallAdapter implements al0 {

    /**
     * Indexes 1 through 8 treat the argument as a String key. Index 0 and every other value, such
     * as 9 or -1, treat it as a Bundle, so a mismatched argument fails with ClassCastException.
     */
    public final int index;

    public final Bundle requestData;

    public BundleCallAdapter(Bundle requestData, int index) {
        this.index = index;
        this.requestData = requestData;
    }

    @Override
    public final Object invoke(Object obj) {
        int idx = this.index;
        Bundle bundle = this.requestData;
        switch (idx) {
            case 0:
                return AdbChannel.matchesReply(bundle, (Bundle) obj);
            case 1:
                return BackgroundDisplay.getBundleValue(bundle, (String) obj);
            case 2:
                return HostedRelease.bundleValue(bundle, (String) obj);
            case 3:
                return PrivilegedDisplayCore.bundleValue(bundle, (String) obj);
            case 4:
                return PrivilegedDisplayCore.selfCheckBundleValue(bundle, (String) obj);
            case 5:
                return PrivilegedDisplayCore.readSelfCheckProbe(bundle, (String) obj);
            case 6:
                return PrivilegedDisplayCore.coordinateFor(bundle, (String) obj);
            case 7:
                return PrivilegedDisplayHost.bundleValue(bundle, (String) obj);
            case 8:
                return PrivilegedDisplayHost.bundleEntry(bundle, (String) obj);
            // This branch takes every index outside 0 to 8, so an out-of-range index routes to
            // ShizukuChannel.matchesReply instead of failing.
            default:
                return ShizukuChannel.matchesReply(bundle, (Bundle) obj);
        }
    }
}
