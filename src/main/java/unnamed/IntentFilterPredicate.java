package unnamed;

import android.content.Intent;

/**
 * A predicate for {@link Intent}s.
 */
public interface IntentFilterPredicate {
    /**
     * Compares an {@link Intent} against the filter.
     *
     * @param intent The intent to assess for acceptability.
     * @return True if intent meets the filter's criteria, false otherwise.
     */
    boolean accepts(Intent intent);
}
