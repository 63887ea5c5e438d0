package unnamed;

import kotlin.jvm.functions.Function1;

/** Matches restart times that fell out of the restart window before now (kind 1). */
public final class RestartWindowFilter implements Function1 {
    public final long now;
    public final int kind;

    public RestartWindowFilter(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object time) {
        return now - ((Number) time).longValue() >= RecoveryPolicy.RESTART_WINDOW_MS;
    }
}
