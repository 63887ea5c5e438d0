package unnamed;

import android.view.View;

/**
 * A view that fades in over the second half of an animation.
 */
public final class FadeOverlay {
    public final View view;

    public FadeOverlay(View view) {
        this.view = view;
    }
}
