package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * What one capture request is made from: the surfaces it targets, its options, its template
 * type (-1 when none is set), the capture callbacks and the tags it carries.
 */
public final class CaptureSettings {
    public final List surfaces;
    public final OptionConverter options;
    public final int templateType;
    public final List callbacks;
    public final TagMap extras;

    public CaptureSettings(List surfaces, OptionConverter options, int templateType, List callbacks, TagMap extras) {
        this.surfaces = Collections.unmodifiableList(surfaces);
        this.options = options;
        this.templateType = templateType;
        this.callbacks = Collections.unmodifiableList(callbacks);
        this.extras = extras;
    }
}
