/*
 * Supplies a fresh IllegalStateException for a missing model output; it returns the exception
 * rather than throwing it.
 */
package unnamed;

import java.util.function.Supplier;

public final class MissingModelOutputSupplier implements Supplier {
    @Override
    public final Object get() {
        return new IllegalStateException("Missing model output");
    }
}
