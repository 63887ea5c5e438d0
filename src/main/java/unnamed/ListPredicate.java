package unnamed;

import kotlin.jvm.functions.Function1;

/** Matches list entries, chosen by kind; kind 6 matches the entry that is the target itself. */
public final class ListPredicate implements Function1 {
    public final int kind;
    public final Object target;

    public ListPredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object entry) {
        switch (kind) {
            default:
                return entry == target;
        }
    }
}
