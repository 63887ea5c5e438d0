/*
 * Callback that runs a byte array through the decoder's tracker check, stamped with the current
 * uptime, and records the raw verdict in a shared BooleanHolder. It then returns that verdict
 * gated by two flags.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.os.SystemClock;

public final class ByteArrayValidator implements Function1 {

    public final BooleanHolder holder;
    public final AccessibilityNodeHelper decoder;
    public final boolean strict;
    public final boolean allowEmpty;
    public final boolean allowRaw;

    public ByteArrayValidator(BooleanHolder holder, AccessibilityNodeHelper decoder, boolean strict, boolean allowEmpty, boolean allowRaw) {
        this.holder = holder;
        this.decoder = decoder;
        this.strict = strict;
        this.allowEmpty = allowEmpty;
        this.allowRaw = allowRaw;
    }

    @Override
    public final Object invoke(Object bytes) {
        byte[] data = (byte[])bytes;
        data.getClass();
        boolean accepted = this.decoder.tracker.check(data, SystemClock.uptimeMillis(), this.strict);
        this.holder.value = accepted;
        // The holder keeps the unfiltered result. The returned value is true only when the bytes
        // were accepted and at least one of allowEmpty or allowRaw is set.
        return accepted && (this.allowEmpty || this.allowRaw);
    }
}
