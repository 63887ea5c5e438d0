/*
 * Creates a capture session from a map of outputs. It gathers the Surface values and asks the
 * device to build the session. On success it derives a session map from the outputs and the stored
 * config.
 */
package unnamed;

import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class HighSpeedSessionFactory implements iu {
    public final v73 config;

    public HighSpeedSessionFactory(v73 config, pe3 options) {
        this.config = config;
    }

    @Override
    public final CaptureSessionResult a(uo device, Map map, pu callback) {
        ArrayList arrayList = new ArrayList(map.size());
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            arrayList.add((Surface) ((Map.Entry) it.next()).getValue());
        }
        // On failure the callback is notified through a(), and the fixed result ht5.X is returned
        // instead of a session.
        if (!device.u(arrayList, callback)) {
            Log.w("", "Failed to create ConstrainedHighSpeedCaptureSession from " + device + " for " + callback + "!");
            callback.a();
            return ht5.X;
        }
        wk1 sessionMap = fn4.a(map, this.config);
        return new gu(kotlin.collections.MapsKt.emptyMap(), sessionMap);
    }
}
