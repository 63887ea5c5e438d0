package unnamed;

/**
 * Where a coordinate tap lands, resolved against a screen; scope is the visual observation the
 * coordinates were read from (null when they come from the node tree alone), target the element
 * under the point.
 */
public final class TargetCoordinates {
    public final VisualScope scope;
    public final TextSource target;

    public TargetCoordinates(VisualScope scope) {
        this(scope, null);
    }

    public TargetCoordinates(VisualScope scope, TextSource target) {
        this.scope = scope;
        this.target = target;
    }
}
