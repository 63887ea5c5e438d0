package unnamed;

import android.graphics.Rect;

public final class RectHolder {
    public RectHolder(AttributeReader attributeReader) {
        new Rect();
    }

    public static RectHolder create(AttributeReader root, int orientation) {
        if (orientation != 0) {
            if (orientation == 1) {
                return new RectHolder(root);
            }
            Logger3.warn("invalid orientation");
            return null;
        }
        return new RectHolder(root);
    }
}
