package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps the chat panel's input above the keyboard (API 30+): the panel's bottom padding grows by
 * the height the IME covers.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final ChatPanelView panel;
    private int basePadding = -1;

    public InsetsListener(ChatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        if (this.basePadding < 0) {
            this.basePadding = view.getPaddingBottom();
        }
        int imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), this.basePadding + imeBottom);
        return insets;
    }
}
