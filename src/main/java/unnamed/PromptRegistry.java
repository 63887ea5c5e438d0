package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The prompts of {@link PhonePromptManager} that wait for an answer. One prompt is up at a time
 * ({@link #current}); each is kept under its request key in {@link #requests} (as owner and gate)
 * until it is decided, so a repeated request with the same key and owner gets the same gate, and a
 * cancel by key finds it. Deadlines run on {@link SystemClock#elapsedRealtime()}.
 */
public final class PromptRegistry {
    public Object lock = new Object();
    public Map requests = new LinkedHashMap<>();
    public RequestGate current;

    /**
     * The pending gate for {@code key} and {@code owner}, or a new one that expires after
     * {@code timeoutMs}; null while another prompt is pending. A null key gets a fresh one.
     */
    public final RequestGate cacheOrCompute(Object key, Object owner, RequestConfig config, long timeoutMs,
            Function0 healthCheck) {
        final RequestGate gate;
        synchronized (lock) {
            if (key != null) {
                ObjectPair existing = (ObjectPair) requests.get(key);
                if (existing != null && Equality.areEqual(existing.first, owner)
                        && ((RequestGate) existing.second).isPending()) {
                    return (RequestGate) existing.second;
                }
            }
            RequestGate active = current;
            if (active != null && active.isPending()) {
                return null;
            }
            Object requestKey = key != null ? key : TokenUtils.generateRandomString(16);
            gate = new RequestGate(requestKey, config, SystemClock.elapsedRealtime() + timeoutMs, new Function0() {
                @Override
                public Object invoke() {
                    return SystemClock.elapsedRealtime();
                }
            }, new Function0() {
                @Override
                public Object invoke() {
                    return TokenUtils.generateRandomString(16);
                }
            }, healthCheck, new StopSignal());
            requests.put(requestKey, new ObjectPair(owner, gate));
            current = gate;
        }
        gate.whenDecided(new Function1() {
            @Override
            public Object invoke(Object decision) {
                synchronized (lock) {
                    ObjectPair entry = (ObjectPair) requests.get(gate.key);
                    if (entry != null && entry.second == gate) {
                        requests.remove(gate.key);
                    }
                    if (current == gate) {
                        current = null;
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        });
        return gate;
    }
}
