package unnamed;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function2;

/**
 * Decides which bridge requests go through: the active requests, the handler allowed calls go
 * to, and the refusal stored for a request until it is read.
 */
public final class RefusalGate {
    public final ActiveRequests activeRequests = new ActiveRequests();
    public final CallHandler handler;
    public volatile ObjectPair pendingRefusal;
    public volatile boolean open = true;

    public RefusalGate(CallHandler handler) {
        this.handler = handler;
    }

    /** A request is allowed while the gate is open and the request is active. */
    public final boolean isAllowed(RequestKey key) {
        return open && activeRequests.isActive(key);
    }

    /** The requests that are active, by id. */
    public static final class ActiveRequests {
        private final Set<Long> ids = new HashSet<>();

        public final synchronized void add(RequestKey key) {
            ids.add(key.id);
        }

        public final synchronized void remove(RequestKey key) {
            ids.remove(key.id);
        }

        public final synchronized boolean isActive(RequestKey key) {
            return key != null && ids.contains(key.id);
        }
    }

    /** Handles an allowed call for its request. */
    public interface CallHandler {
        Object handle(IncomingCall call, RequestKey key);
    }
}
