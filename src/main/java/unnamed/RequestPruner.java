package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera device manager's queue of requests (RequestEvents) not yet handled; before each pass
 * it is pruned (ConnectionListener mode 24) so that requests made moot by later ones are dropped.
 */
public final class RequestPruner {
    public final List requests = new ArrayList();
}
