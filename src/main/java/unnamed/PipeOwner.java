package unnamed;

import android.os.HandlerThread;

import java.util.concurrent.Executor;

/** A camera pipe instance: its pipeline state (g), its handler thread (f) and its executor (d). */
public final class PipeOwner {
    public final PipelineState g;
    public final HandlerThread f;
    public final Executor d;

    public PipeOwner(PipelineState g, HandlerThread f, Executor d) {
        this.g = g;
        this.f = f;
        this.d = d;
    }
}
