package unnamed;

import android.content.Context;

/**
 * The settings of an AudioOutput: the processor chain audio passes through (an AppDispatcher of
 * kind 16) and the audio capabilities source (a CameraCaptureHelper holding the app context).
 * Built once, after which built is set.
 */
public final class AudioSinkBuilder {
    public final Context context;
    public Object processorChain;
    public Object capabilities;
    public boolean built;

    public AudioSinkBuilder(Context context) {
        this.context = context;
    }
}
