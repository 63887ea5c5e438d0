package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether a screenshot request has been answered; only the first answer goes out. */
public final class RequestState {
    public final AtomicBoolean completed = new AtomicBoolean(false);
}
