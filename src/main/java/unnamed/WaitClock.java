package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The clock a wait polls on: the time now, a stamp of the last change seen (its sequence and
 * time), and a pause until a change after a given sequence, a time, or cancellation.
 */
public interface WaitClock {
    long nowMs();

    ClockStamp stamp();

    void awaitChange(long sequence, long untilMs, Function0<Boolean> cancelled);
}
