package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** A hold that a tool's outcome hands out; the first connection to claim its slot owns it. */
public final class ToolLease {
    public final AtomicReference slot = new AtomicReference();
}
