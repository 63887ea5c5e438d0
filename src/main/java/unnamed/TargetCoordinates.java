package unnamed;

/**
 * Where a coordinate tap lands, resolved against a screen; scope is the visual observation the
 * coordinates were read from (null when they come from the node tree alone).
 */
public final class TargetCoordinates {
    public final VisualScope scope;

    public TargetCoordinates(VisualScope scope) {
        this.scope = scope;
    }
}
