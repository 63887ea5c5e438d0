/*
 * Holds the mutable state of one request: four fixed values set by the constructor and many public
 * flags, timings, transports and bodies that other code reads and writes directly or through the
 * few accessors. Only done, lastActivityTime, transport and responseBody are volatile, so only
 * writes to those are guaranteed visible to other threads without outside locking; the rest rely
 * on callers to synchronise.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HttpRequestContext {

    public final String host;
    public final String scheme;
    public final OperationLockManager config;
    public final ActionPlanner logger;
    public int state;
    public boolean started;
    public boolean stopped;
    public boolean ready;
    public HttpListener listener;
    public BatchEntry errorInfo;
    /**
     * Starts true, unlike every other boolean here, which starts false.
     */
    public volatile boolean done = true;
    public volatile long lastActivityTime;
    public volatile TimedExecutor transport;
    public TimedExecutor fallbackTransport;
    public boolean persistent;
    public boolean verified;
    public boolean hasBody;
    public boolean compressed;
    public boolean secure;
    public boolean sent;
    public boolean failed;
    public boolean cached;
    public boolean retryPending;
    public boolean keepAlive;
    public TaskOwner lastRequest;
    public TaskOwner pendingRequest;
    public volatile Snapshot2 responseBody;
    public Long timeoutMillis;
    public Long deadline;
    /**
     * This and tags start as Kotlin's shared read-only empty collections, so code must assign a
     * new collection rather than add to these.
     */
    public List headers = EmptyList.INSTANCE;
    public Set tags = EmptySet.INSTANCE;
    public Long length;
    public TaskOwner redirect;
    /**
     * Final and insertion-ordered, so observers are changed in place and iterate in registration
     * order.
     */
    public final LinkedHashSet observers = new LinkedHashSet();
    public boolean closed;
    public String label = "unknown";

    /**
     * Sets only the four final fields; every other field keeps its declared default until
     * something writes it.
     */
    public HttpRequestContext(String host, String scheme, OperationLockManager config, ActionPlanner logger) {
        this.host = host;
        this.scheme = scheme;
        this.config = config;
        this.logger = logger;
    }

    public final TimedExecutor getFallbackTransport() {
        return this.fallbackTransport;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final String getHost() {
        return this.host;
    }

    public final OperationLockManager getConfig() {
        return this.config;
    }

    public final void setTransport(TimedExecutor transport) {
        this.transport = transport;
    }

    public final void setFallbackTransport(TimedExecutor fallbackTransport) {
        this.fallbackTransport = fallbackTransport;
    }

    public final void markStopped() {
        this.stopped = true;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final void setErrorInfo(BatchEntry errorInfo) {
        this.errorInfo = errorInfo;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void markStarted() {
        this.started = true;
    }
}
