package unnamed;

import android.graphics.Bitmap;
import kotlin.jvm.functions.Function2;

/**
 * A callback of several owners, chosen by kind. Kind 1: a started companion tool call keeps its
 * RunHandle (call id, cancel) in the AtomicReference. Kind 9: the ARGB color of the bitmap's pixel at (x, y). */
public final class ChangeListener implements Function2 {
    public final int kind;
    public final Object target;

    public ChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 1:
                ((java.util.concurrent.atomic.AtomicReference) target).set(new RunHandle((String) first, (kotlin.jvm.functions.Function0) second));
                return kotlin.Unit.INSTANCE;
            case 9:
                return ((Bitmap) target).getPixel((Integer) first, (Integer) second);
            default:
                throw new IllegalStateException("ChangeListener kind " + kind);
        }
    }
}
