/*
 * A predicate over sidecar display features that accepts only those whose type code is 1 or 2. The
 * Object overload casts its argument and delegates, so the filter can be used wherever a generic
 * Function1 is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldOrHingeFilter extends LambdaBase implements Function1 {
    public static final FoldOrHingeFilter INSTANCE = new FoldOrHingeFilter(1);

    public final Boolean invoke(SidecarDisplayFeature sidecarDisplayFeature) {
        return Boolean.valueOf(sidecarDisplayFeature.getType() == 1 || sidecarDisplayFeature.getType() == 2);
    }

    @Override
	public final Object invoke(Object p1) {
		// Any argument that is not a SidecarDisplayFeature fails here with a ClassCastException.
		return invoke((SidecarDisplayFeature) p1);
	}

	public FoldOrHingeFilter(int i) {
        super(i);
    }
}
