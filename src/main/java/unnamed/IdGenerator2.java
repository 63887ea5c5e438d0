/*
 * Holds one process-wide AtomicLong counter, starting at zero, shared through a static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator2 {
    public static final AtomicLong counter = new AtomicLong();
}
