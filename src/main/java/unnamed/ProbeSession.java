package unnamed;

import android.util.Log;

/**
 * The launcher-icon probe of debuggable builds (CommandReceiver kind 7): secondary is the
 * MethodChannelHandler that "set" and "state" go to, tertiary the latch of a running "hold".
 * Each step is logged under the sequence tag the shell sent.
 */
public final class ProbeSession {
    public static final String TAG = "DshIconProbe";

    public final Object secondary;
    public Object tertiary;

    public ProbeSession(MethodChannelHandler handler) {
        this.secondary = handler;
    }

    public final void logIconProbe(String seq, String status, Object detail) {
        Log.i(TAG, detail == null ? seq + " " + status : seq + " " + status + " " + detail);
    }
}
