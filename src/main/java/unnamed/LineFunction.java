package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Line helpers of the group database writer: 1 picks the "Groups:" line of a process status,
 * 2 an nsswitch.conf line without its comment, trimmed.
 */
public final class LineFunction implements Function1 {
    public final int kind;

    public LineFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        String line = (String) value;
        if (kind == 1) {
            return line.startsWith("Groups:");
        }
        int comment = line.indexOf('#');
        return (comment >= 0 ? line.substring(0, comment) : line).trim();
    }
}
