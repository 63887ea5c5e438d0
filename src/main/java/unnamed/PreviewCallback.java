package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 11: a decoded preview frame goes to the overlay's screen panel. */
public final class PreviewCallback implements Function1 {
    public final int kind;
    public final Object owner;

    public PreviewCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object frame) {
        OverlayController controller = (OverlayController) owner;
        PhoneOverlayPanel panel = controller.card;
        if (panel != null) {
            panel.setContent((Bitmap) frame, null);
        }
        return Unit.INSTANCE;
    }
}
