package unnamed;

import android.os.SystemClock;

import kotlin.jvm.functions.Function1;

/** Measures how long a request took, from the elapsed-realtime start it is given. kind tells the caller. */
public final class TimingHook implements Function1 {
    public final int kind;
    public volatile long lastMillis;

    public TimingHook(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object startedAt) {
        lastMillis = SystemClock.elapsedRealtime() - ((Number) startedAt).longValue();
        return Long.valueOf(lastMillis);
    }
}
