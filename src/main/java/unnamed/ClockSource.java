package unnamed;

import android.os.SystemClock;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers (Kotlin's kotlin.random.Random, under the names its callers use) and the
 * monotonic clock the timed executors read. The base draws from the thread's random generator;
 * RandomSource draws from a java.util.Random of its own.
 */
public class ClockSource {
    /** The default source (Kotlin's Random.Default). */
    public static final ClockSource DEFAULT = new ClockSource();
    /** A source that keeps no state and draws from DEFAULT. */
    public static final ClockSource EMPTY = new EmptyNumberSource();

    public ClockSource() {
    }

    public ClockSource(int unused) {
    }

    /** Milliseconds on the monotonic clock. */
    public long now$android_app_arm64Release() {
        return SystemClock.elapsedRealtime();
    }

    public long now() {
        return now$android_app_arm64Release();
    }

    /** An int from 0 (inclusive) to bound (exclusive). */
    public int nextInt(int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }

    public long nextLong() {
        return ThreadLocalRandom.current().nextLong();
    }

    /** A float from 0 (inclusive) to 1 (exclusive). */
    public float nextFloat() {
        return ThreadLocalRandom.current().nextFloat();
    }

    public float floatValue() {
        return nextFloat();
    }

    public int intValue(int bound) {
        return nextInt(bound);
    }

    public long longValue() {
        return nextLong();
    }

    public long secondaryLongValue() {
        return nextLong();
    }

    public long tertiaryLongValue() {
        return nextLong();
    }

    /** The random part (0 to 8 s) of the wait before an idle pet switches animation. */
    public long nextSwitchDelay() {
        return nextInt(8000);
    }

    public long nextDelay() {
        return nextSwitchDelay();
    }
}
