package unnamed;

import android.content.Context;

/** Makes the speech gate of a voice session; context is set when the plug-in is attached. */
public final class SpeechGateFactory {
    public Context context;
}
