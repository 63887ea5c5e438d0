/*
 * Stores a view's inset handling in view tags and reapplies it. One method calls the apply-insets
 * listener kept in a tag. The other wraps a transformer in a bridge listener, installs it, and
 * falls back to the tagged listener when the transformer is null.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {
    public static void dispatchApplyInsets(WindowInsets windowInsets, View view) {
        View.OnApplyWindowInsetsListener onApplyWindowInsetsListener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_on_apply_window_insets);
        if (onApplyWindowInsetsListener != null) {
            onApplyWindowInsetsListener.onApplyWindowInsets(view, windowInsets);
        }
    }

    public static void setInsetsListener(View view, Transformer3 transformer3) {
        InsetsListenerBridge listener;
        if (transformer3 != null) {
            listener = new InsetsListenerBridge(view, transformer3);
        } else {
            listener = null;
        }
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 the bridge is also kept under the insets-animation tag, and a null
            // listener clears that tag.
            view.setTag(R.id.tag_window_insets_animation_callback, listener);
        }
        // A view tagged as a transition group keeps its current listener, and nothing more is
        // installed.
        if (view.getTag(R.id.tag_transition_group) != null) {
            return;
        }
        if (listener != null) {
            view.setOnApplyWindowInsetsListener(listener);
        } else {
            // Clearing the transformer restores the listener kept in the apply-insets tag, which
            // may itself be null.
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_on_apply_window_insets));
        }
    }
}
