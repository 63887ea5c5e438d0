/*
 * Checks a request given as its key set plus a lookup function, returning the owner once every
 * check passes and null at the first one that fails.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.Set;

import unnamed.ArrayOps;
import unnamed.Equality;
import unnamed.FileNameSanitizer;
import kotlin.jvm.functions.Function1;

/**
 * Accepts only the exact self-check probe request and returns its owner uuid.
 */
public final class SelfCheckProbeRequest {
    public static final SelfCheckProbeRequest INSTANCE = new SelfCheckProbeRequest();

    private static final FileNameSanitizer uuid = new FileNameSanitizer(
            "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    private SelfCheckProbeRequest() {
    }

    public static final String owner(Set<String> keys, Function1 get) {
        // The key set must equal the four fields below exactly, so an extra key fails as surely as
        // a missing one.
        if (!keys.equals(fields)) return null;
        if (!Equality.a(get.invoke(Proto.OP), Proto.OP_SELF_CHECK_PROBE)) return null;
        Object receipt = get.invoke(Proto.RELEASE_RECEIPT);
        Object version = get.invoke(Proto.SELF_CHECK_PROBE_VERSION);
        // Both must be the Integer 1; a Long holding 1 fails the instanceof test.
        if (!(receipt instanceof Integer && receipt.equals(1))) return null;
        if (!(version instanceof Integer && version.equals(1))) return null;
        Object value = get.invoke(Proto.OWNER);
        String owner = value instanceof String ? (String) value : null;
        // A non-string owner, or one not matching the hyphenated hex pattern above, gives null.
        if (owner == null || !uuid.matches(owner)) return null;
        return owner;
    }

    private static final Set<String> fields = ArrayOps.u(new String[]{
            Proto.OP,
            Proto.OWNER,
            Proto.RELEASE_RECEIPT,
            Proto.SELF_CHECK_PROBE_VERSION});
}
