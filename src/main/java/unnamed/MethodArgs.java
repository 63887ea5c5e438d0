package unnamed;

import java.util.Map;

/** The arguments of a channel method call, by name. */
public final class MethodArgs {
    public final Map values;

    public MethodArgs(Map values) {
        this.values = values;
    }
}
