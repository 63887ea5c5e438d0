package unnamed;

/**
 * A mutable slot for one value that a method shares with the lambdas and tasks it starts (the way
 * Kotlin boxes a captured var). kind is the tag the shrinker gave the merged holder; every kind
 * holds its value the same way.
 */
public final class FlowSource {
    public final int kind;
    public Object value;

    public FlowSource(int kind) {
        this.kind = kind;
    }
}
