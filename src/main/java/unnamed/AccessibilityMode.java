package unnamed;

public enum AccessibilityMode {
    ACCESSIBILITY,
    APPLICATION,
    NONE;

    private static final EnumEntries entries = new EnumEntriesImpl(values());

    AccessibilityMode() {
    }
}
