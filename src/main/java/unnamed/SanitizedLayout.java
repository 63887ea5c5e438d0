package unnamed;

import java.util.List;

/**
 * A frame's OCR layout with its sensitive lines left out (layout), the boxes to mask on the image
 * (regions) and whether some secret value could not be placed (unresolved).
 */
public final class SanitizedLayout {
    public final List layout;
    public final List regions;
    public final boolean unresolved;

    public SanitizedLayout(List layout, List regions, boolean unresolved) {
        this.layout = layout;
        this.regions = regions;
        this.unresolved = unresolved;
    }
}
