package unnamed;

import android.graphics.Bitmap;
import kotlin.jvm.functions.Function2;

/** A callback of several owners, chosen by kind. Kind 9: the ARGB color of the bitmap's pixel at (x, y). */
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
            case 9:
                return ((Bitmap) target).getPixel((Integer) first, (Integer) second);
            default:
                throw new IllegalStateException("ChangeListener kind " + kind);
        }
    }
}
