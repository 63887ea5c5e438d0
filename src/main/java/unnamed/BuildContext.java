package unnamed;

import java.util.HashMap;
import java.util.Map;

/** What the steps of a build share: the values built so far, by step. */
public final class BuildContext {
    public final Map built = new HashMap();
}
