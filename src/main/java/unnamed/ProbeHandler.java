package unnamed;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

/**
 * Follows what audio the device's output can take (ExoPlayer's audio capabilities receiver): an
 * HDMI plug broadcast gives new capabilities ({@link ProbeEventFactory#create}), and the listener
 * is told each time they change. key holds the playback's audio attributes, holder the device
 * the audio is routed to.
 */
public final class ProbeHandler {
    public final Object context;
    public final Object key;
    public final Object holder;
    public final Function1 listener;
    public int[] capabilities;

    public ProbeHandler(Object context, Object key, Object holder, Function1 listener) {
        this.context = context;
        this.key = key;
        this.holder = holder;
        this.listener = listener;
    }

    /** Keeps the new capabilities and tells the listener, unless they are the ones already known. */
    public final void dispatch(int[] newCapabilities) {
        if (Arrays.equals(newCapabilities, capabilities)) {
            return;
        }
        capabilities = newCapabilities;
        listener.invoke(newCapabilities);
    }
}
