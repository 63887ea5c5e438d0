/*
 * A Unit FutureTask that rejected can fail with an exception instead of running it, with no effect
 * once the task is done.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kotlin.Unit;

public final class ProbeJob extends FutureTask<Unit> {
    public ProbeJob(Callable<Unit> callable) {
        super(callable);
    }

    public final void rejected(Exception e) {
        e.getClass();
        setException(e);
    }
}
