package unnamed;

public enum CloseReason {
    APP_CLOSED,
    APP_DISCONNECTED,
    CAMERA2_CLOSED,
    CAMERA2_DISCONNECTED,
    CAMERA2_ERROR,
    CAMERA2_EXCEPTION;

    private static final kotlin.enums.EnumEntries $ENTRIES = new EnumEntriesImpl(values());

    CloseReason() {}
}
