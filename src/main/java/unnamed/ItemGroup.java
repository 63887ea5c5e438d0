package unnamed;

import java.util.HashSet;
import java.util.Set;

/** A group of camera sources that completes (its completer and future) when the last one leaves. */
public final class ItemGroup {
    public final Object lock = new Object();
    public final Set<ItemSource> sources = new HashSet<>();
    public TransformInput completer;
    public EncodedResult future;
}
