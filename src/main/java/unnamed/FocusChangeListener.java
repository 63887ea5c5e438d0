/*
 * Focus listener that forwards focus changes for a view tracked by PlatformViewsController.
 * Gaining focus sends "viewFocused" with viewData's id through the controller's sender, if one is
 * set. In mode 0, losing focus also passes that id to b0.b.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Chooses the branch in onFocusChange rather than identifying a view. 0 also handles losing
     * focus, and any other value ignores it.
     */
    public final int viewId;
    public final PlatformViewsController platformViewsController;
    public final ViewData viewData;

    public FocusChangeListener(PlatformViewsController platformViewsController, ViewData viewData, int i) {
        this.viewId = i;
        this.platformViewsController = platformViewsController;
        this.viewData = viewData;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.viewId;
        ViewData viewData = this.viewData;
        PlatformViewsController controller = this.platformViewsController;
        switch (i) {
            case 0:
                int k = viewData.viewId;
                if (hasFocus) {
                    MessageSender sender = (MessageSender) controller.c0.sender;
                    // When no sender is set, the focus gain is dropped without error.
                    if (sender != null) {
                        sender.send("viewFocused", k, null);
                    }
                } else {
                    io.flutter.plugin.editing.b inputPlugin = controller.b0;
                    // Skipped when the controller has no b0, so losing focus then has no effect.
                    if (inputPlugin != null) {
                        inputPlugin.b(k);
                    }
                }
                return;
            default:
                // Losing focus does nothing in this mode.
                if (hasFocus) {
                    CoroutineScope coroutine = controller.c0;
                    int id = viewData.viewId;
                    MessageSender sender = (MessageSender) coroutine.sender;
                    if (sender != null) {
                        sender.send("viewFocused", id, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
