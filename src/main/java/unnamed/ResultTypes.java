package unnamed;

import java.util.Collections;
import java.util.Map;

/** Results of the tool server's task dispatch. RESPONSE: a started task is answered with an empty result, as ping is. */
public final class ResultTypes {
    public static final Map RESPONSE = Collections.emptyMap();

    private ResultTypes() {
    }
}
