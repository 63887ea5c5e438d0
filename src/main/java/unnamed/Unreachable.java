package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Thrown where a when or switch matched no branch; it never returns. */
public final class Unreachable {
    private Unreachable() {
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }
}
