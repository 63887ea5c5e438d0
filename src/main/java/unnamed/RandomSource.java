/*
 * Adapts a java.util.Random that a subclass supplies to the number methods that ClockSource
 * declares.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends ClockSource {
    public abstract Random random();

    public RandomSource() {
        super(0);
    }

    /**
     * Calls random() on every use, so the subclass decides whether one generator is reused. max
     * must be positive, or Random throws IllegalArgumentException; results range from 0 to max
     * minus 1.
     */
    @Override
    public final int nextInt(int max) {
        return random().nextInt(max);
    }

    @Override
    public final long nextLong() {
        return random().nextLong();
    }

    @Override
    public final float nextFloat() {
        return random().nextFloat();
    }
}
