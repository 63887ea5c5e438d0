package unnamed;

public enum CreationState {

    PENDING,
    CREATING,
    CREATED;

    private static final fm0 $ENTRIES =
            new gm0(values());
}
