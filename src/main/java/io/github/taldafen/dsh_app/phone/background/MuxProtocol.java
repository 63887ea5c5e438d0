/*
 * Adds and checks a multiplexing header on Bundles: version 1, a peer id that must be a canonical
 * UUID string, a positive request id, and on the opening probe an in-flight limit of 3. optIn
 * builds a probe that isOptIn accepts, capability stamps the header on an ok reply, and
 * acknowledge checks it. request and wrap then tag each payload, and unwrap validates and strips
 * the tag. Failed checks go through Logger3.fail and return null or 0.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import unnamed.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import unnamed.CollectionUtils;
import unnamed.Equality;
import unnamed.Failures;
import unnamed.Logger3;
import unnamed.Preconditions2;

public final class MuxProtocol {
    public static final MuxProtocol INSTANCE = new MuxProtocol();

    private static final Set<String> header = CollectionUtils.setOf(new String[]{"requestMuxVersion", "peerInstance", "requestId"});

    /**
     * header holds what wrap adds and unwrap strips. reserved adds maxInFlight, and no caller
     * payload may use a reserved key.
     */
    private static final Set<String> reserved = SetsKt.plus(header, "maxInFlight");

    private static final Set<String> optInKeys = CollectionUtils.setOf(new String[]{"op", "requestMuxVersion", "maxInFlight", "peerInstance"});

    private MuxProtocol() {
    }

    public static final void acknowledge(Bundle response, String peer) {
        // Accepts only when ok is exactly Boolean.TRUE and peer(response) names the expected peer.
        if (Equality.areEqual(response.get("ok"), Boolean.TRUE) && Equality.areEqual(peer(response), peer)) {
            return;
        }
        Logger3.fail("identityChanged");
    }

    public static final Bundle capability(Bundle bundle, String peer) {
        if (Equality.areEqual(bundle.get("ok"), Boolean.TRUE)) {
            bundle.putInt("requestMuxVersion", 1);
            bundle.putInt("maxInFlight", 3);
            bundle.putString("peerInstance", peer);
        }
        return bundle;
    }

    public static final String capabilityPeer(Object request, Object maxInFlight, Object peer) {
        if ((request instanceof Integer) && request.equals(1) && (maxInFlight instanceof Integer) && maxInFlight.equals(3) && (peer instanceof String)) {
            Object obj;
            try {
                // Round-tripping through UUID rejects any non-canonical spelling. An uppercase id
                // parses, but toString gives lowercase, so the comparison fails. A parse exception
                // becomes a failure Result and counts as false.
                obj = Result.constructor_impl(Boolean.valueOf(Equality.areEqual(UUID.fromString((String) peer).toString(), peer)));
            } catch (Throwable th) {
                obj = Failures.createFailure(th);
            }
            boolean zBooleanValue = ((Boolean) (Result.isFailure_impl(obj) ? Boolean.FALSE : obj)).booleanValue();
            if (zBooleanValue) {
                return (String) peer;
            }
            Logger3.fail("identityChanged");
            return null;
        }
        Logger3.fail("identityChanged");
        return null;
    }

    public static final boolean destroyed(Bundle request, Bundle response) {
        return Equality.areEqual(request.get("op"), "destroy") && Equality.areEqual(response.get("ok"), Boolean.TRUE);
    }

    public static final boolean global(Bundle request) {
        return CollectionsKt.contains(CollectionUtils.setOf(new String[]{"destroy", "grantSecureSettings"}), request.get("op"));
    }

    public static final boolean hasHeader(Bundle bundle) {
        // Returns true if any reserved key is present, even one alone, so peer then demands a full
        // valid header.
        Iterator<String> it = reserved.iterator();
        while (it.hasNext()) {
            if (bundle.containsKey(it.next())) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isOptIn(Bundle request, String expectedPeer) {
        // The key set must equal optInKeys exactly, so an extra field such as requestId, or a
        // missing one, rejects the probe.
        return Equality.areEqual(request.keySet(), optInKeys) && Equality.areEqual(request.get("op"), "probe") && Equality.areEqual(peer(request), expectedPeer);
    }

    public static final Bundle optIn(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("op", "probe");
        bundle.putInt("requestMuxVersion", 1);
        bundle.putInt("maxInFlight", 3);
        bundle.putString("peerInstance", str);
        return bundle;
    }

    public static final String peer(Bundle bundle) {
        if (!hasHeader(bundle)) {
            return null;
        }
        return capabilityPeer(bundle.get("requestMuxVersion"), bundle.get("maxInFlight"), bundle.get("peerInstance"));
    }

    public static final Bundle request(Bundle actions, String str, long j) {
        Iterator<String> it = actions.keySet().iterator();
        while (it.hasNext()) {
            // Any reserved key in the caller's payload aborts the request, which keeps payload
            // keys separate from header keys.
            if (reserved.contains(it.next())) {
                Preconditions2.fail("reserved transport field");
                return null;
            }
        }
        return wrap(actions, str, j);
    }

    public static final long responseId(Object request, Object peer, Object requestId, String expectedPeer) {
        // Zero is returned on failure, so only ids of 1 or more are valid. The version must be an
        // Integer and the id a Long, as wrap writes them.
        if ((request instanceof Integer) && request.equals(1) && Equality.areEqual(peer, expectedPeer) && (requestId instanceof Long) && ((Number) requestId).longValue() > 0) {
            return ((Number) requestId).longValue();
        }
        Logger3.fail("identityChanged");
        return 0L;
    }

    public static final FramedMuxSession.Reply<Bundle> unwrap(Bundle bundle, String peer) {
        // maxInFlight belongs only to the probe exchange, so an ordinary reply that carries it is
        // rejected.
        if (bundle.containsKey("maxInFlight")) {
            Logger3.fail("identityChanged");
            return null;
        }
        long jResponseId = responseId(bundle.get("requestMuxVersion"), bundle.get("peerInstance"), bundle.get("requestId"), peer);
        // Works on a copy so the received Bundle keeps its header. For example,
        // {requestMuxVersion=1, peerInstance=p, requestId=7, ok=true} yields Reply(7, {ok=true}).
        Bundle bundle2 = new Bundle(bundle);
        Iterator<String> it = header.iterator();
        while (it.hasNext()) {
            bundle2.remove(it.next());
        }
        Unit unit = Unit.INSTANCE;
        return new FramedMuxSession.Reply<>(jResponseId, bundle2);
    }

    public static final Bundle wrap(Bundle actions, String peer, long reqId) {
        Bundle bundle = new Bundle(actions);
        bundle.putInt("requestMuxVersion", 1);
        bundle.putString("peerInstance", peer);
        bundle.putLong("requestId", reqId);
        return bundle;
    }
}
