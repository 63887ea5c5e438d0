/*
 * Callback that tells whether a window display feature touches the top or left edge of its area.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class EdgeFeatureFilter extends LambdaBase implements Callback {
    public static final EdgeFeatureFilter INSTANCE = new EdgeFeatureFilter(1);

    public final Boolean isAtEdge(SidecarDisplayFeature feature) {
        boolean z = false;
        // True when left or top is 0, so a rect at (0, 500) counts and one at (10, 20) does not.
        if (feature.getRect().left == 0 || feature.getRect().top == 0) {
            z = true;
        }
        return Boolean.valueOf(z);
    }

    @Override
    public final Object invoke(Object p0) {
        return isAtEdge((SidecarDisplayFeature) p0);
    }

    public EdgeFeatureFilter(int arity) {
        super(arity);
    }
}
