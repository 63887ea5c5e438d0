package io.github.taldafen.dsh_app.phone.background;

import unnamed.Equality;

/** Accepts a root probe only when it succeeded with code 0 and the expected revision. */
public final class RootProbe {
    public static final RootProbe INSTANCE = new RootProbe();

    private RootProbe() {
    }

    /**
     * All three must hold. Code 0 with a different revision, or a reply not marked ok, is
     * rejected.
     */
    public static final boolean accepted(boolean reportedOk, int serverCode, String actualRevision, String expectedRevision) {
        return reportedOk && serverCode == 0 && Equality.a(actualRevision, expectedRevision);
    }
}
