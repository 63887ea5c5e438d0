package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.EmptySet;

/**
 * The items a collect gathered page by page: how many pages it read, why it stopped (text and
 * kind, none when it reached the end), the packages it saw and the last screen it read.
 */
public final class CollectResult {
    public final List items;
    public final int pages;
    public final String stopReason;
    public final Set packages;
    public final ScreenSnapshot snapshot;
    public final CollectErrorKind stop;

    public CollectResult(List items, int pages, String stopReason, Set packages, ScreenSnapshot snapshot, CollectErrorKind stop) {
        items.getClass();
        this.items = items;
        this.pages = pages;
        this.stopReason = stopReason;
        this.packages = packages == null ? EmptySet.INSTANCE : packages;
        this.snapshot = snapshot;
        this.stop = stop;
    }

    /** A set bit (1 << slot) of mask takes that slot's default (no snapshot) instead of the argument. */
    public CollectResult(List items, int pages, String stopReason, Set packages, ScreenSnapshot snapshot, CollectErrorKind stop, boolean unused, int mask) {
        this(items, pages, stopReason, packages, (mask & 16) != 0 ? null : snapshot, stop);
    }
}
