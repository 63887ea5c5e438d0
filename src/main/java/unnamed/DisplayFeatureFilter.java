/*
 * Filters sidecar display features as a one-argument Kotlin function: invoke casts its argument
 * and returns whether the feature's rectangle is non-empty in at least one dimension.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureFilter extends LambdaBase implements Function1 {

    public static final DisplayFeatureFilter NON_EMPTY_FEATURE = new DisplayFeatureFilter(1);

    public DisplayFeatureFilter(int arity) {
        super(arity);
    }

    public final Boolean hasNonEmptyBounds(SidecarDisplayFeature feature) {
        // A 0-by-100 rect passes; false results only when the width and height are both zero.
        return feature.getRect().width() != 0 || feature.getRect().height() != 0;
    }

    @Override
    public final Object invoke(Object obj) {
        return hasNonEmptyBounds((SidecarDisplayFeature) obj);
    }
}
