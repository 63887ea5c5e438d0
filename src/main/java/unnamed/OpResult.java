package unnamed;

public enum OpResult {
    OK,
    FAILED;

    private static final fm0 $ENTRIES = new gm0(values());

    OpResult() {
    }
}
