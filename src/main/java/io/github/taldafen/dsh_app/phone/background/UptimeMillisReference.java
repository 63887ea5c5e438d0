package io.github.taldafen.dsh_app.phone.background;

import android.os.SystemClock;

import unnamed.Callback;
import unnamed.FunctionReferenceAdapter;

/**
 * Clock passed to Timeouts.run. It uses the same uptimeMillis base as the deadline checks in read;
 * that clock does not advance during deep sleep.
 */
final class UptimeMillisReference extends FunctionReferenceAdapter {
    public static final UptimeMillisReference INSTANCE = new UptimeMillisReference();

    public UptimeMillisReference() {
        super(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }
}
