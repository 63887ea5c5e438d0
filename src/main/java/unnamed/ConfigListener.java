/*
 * Callback interface handed a single map of backend support values.
 */
package unnamed;

import java.util.Map;

public interface ConfigListener {
    void onConfigured(Map backendSupport);
}
