/*
 * Enumerates three modes, ACCESSIBILITY, APPLICATION and NONE, and wraps their values() once into
 * a shared entries list.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum AccessibilityMode {
    ACCESSIBILITY,
    APPLICATION,
    NONE;

    private static final EnumEntries entries = new EnumEntriesImpl(values());

    AccessibilityMode() {
    }
}
