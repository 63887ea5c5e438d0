package unnamed;

import kotlin.jvm.functions.Function0;

/** setPassthrough on the main thread; answers whether any window changed. */
public final class PassthroughAction implements Function0 {
    public final OverlayController controller;
    public final boolean enabled;
    public final int kind;

    public PassthroughAction(OverlayController controller, boolean enabled, int kind) {
        this.controller = controller;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return controller.applyPassthrough(enabled);
    }
}
