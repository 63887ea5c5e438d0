package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the companion float's state report: whether it is ready and has reported its bounds. */
public final class StateBuilder {
    public boolean readySeen;
    public boolean boundsSeen;

    public final Map build() {
        LinkedHashMap state = new LinkedHashMap();
        state.put("ready", readySeen);
        state.put("bounds", boundsSeen);
        return state;
    }
}
