package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** One share to another app: whether it has finished, and the result still waiting for it. */
public final class ShareSession {
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public volatile ResultCallback5 pending;
}
