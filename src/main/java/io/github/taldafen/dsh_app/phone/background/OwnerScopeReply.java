/*
 * Checks a reply's version and owner, then reads a pair of boolean flags from it.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.Equality;

public final class OwnerScopeReply {
    public static final OwnerScopeReply INSTANCE = new OwnerScopeReply();

    private OwnerScopeReply() {
    }

    public final boolean matches(String exactOwner, Object request, Object peer) {
        return (request instanceof Integer) && request.equals(1) && Equality.areEqual(peer, exactOwner);
    }

    public final Boolean first(String exactOwner, Object request, Object peer, Object revealed, Object held) {
        if (!matches(exactOwner, request, peer) || !(revealed instanceof Boolean) || !(held instanceof Boolean)) {
            return null;
        }
        // If revealed is true, the result is TRUE; if both are false, it is FALSE. revealed false
        // with held true gives null, as do a mismatched or non-Boolean input.
        if (((Boolean) revealed).booleanValue() || !((Boolean) held).booleanValue()) {
            return (Boolean) revealed;
        }
        return null;
    }
}
