package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Collects the flow of camera ids while collecting is set; job is the running collection. */
public final class CameraIdCollector {
    public final Object collecting = new AtomicBoolean(false);
    public Object job;
}
