package unnamed;

/** The two inputs a build step is bound with. */
public final class BuildInputs {
    public final Object first;
    public final Object second;

    public BuildInputs(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
