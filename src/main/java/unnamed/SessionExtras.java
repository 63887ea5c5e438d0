package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra values a camera session is configured with, by name. */
public final class SessionExtras {
    public final Map values = new LinkedHashMap();
}
