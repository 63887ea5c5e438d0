package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The size in pixels of a companion's page window. */
public final class CompanionGeometry {
    public final int width;
    public final int height;

    public CompanionGeometry(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The layout of a companion shown within the given bounds of its page. */
    public final SpriteLayout captionFor(FrameRect bounds) {
        FloatRect whole = new FloatRect(0.0F, 0.0F, width, height);
        return new SpriteLayout(whole, 1.0F, null, new ArrayList(), whole, new LinkedHashMap(), bounds, 0);
    }
}
