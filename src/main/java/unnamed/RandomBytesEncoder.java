package unnamed;

import kotlin.jvm.functions.Function1;

/** One class stands in for several one-argument lambdas; kind picks the branch. */
public final class RandomBytesEncoder implements Function1 {
    public final int kind;

    public RandomBytesEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 19:
                // One byte as two lowercase hex digits.
                return String.format("%02x", ((Byte) value).byteValue() & 0xff);
            default:
                return value;
        }
    }
}
