/*
 * A ClockSource built with argument 0 whose every value method delegates to the shared
 * ClockSource.DEFAULT, so it keeps no state of its own. It is also Serializable, so it can be
 * stored or sent where a ClockSource is expected.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyNumberSource extends ClockSource implements Serializable {
    @Override
    public final float floatValue() {
        return ClockSource.DEFAULT.floatValue();
    }

    @Override
    public final int intValue(int i) {
        return ClockSource.DEFAULT.intValue(i);
    }

    @Override
    public final long longValue() {
        return ClockSource.DEFAULT.longValue();
    }

    @Override
    public final long secondaryLongValue() {
        return ClockSource.DEFAULT.secondaryLongValue();
    }

    @Override
    public final long tertiaryLongValue() {
        return ClockSource.DEFAULT.tertiaryLongValue();
    }

    public EmptyNumberSource() {
        super(0);
    }
}
