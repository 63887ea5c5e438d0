package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The request parameters every capture of a graph starts with. */
public final class CaptureDefaults {
    public final Map parameters = new LinkedHashMap();
}
