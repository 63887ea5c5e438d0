/*
 * Wraps another PlaybackSource and forwards position, end state, listener acceptance, duration and
 * seek to it unchanged, while keeping an ImmutableList built from the list passed in.
 */
package unnamed;

import java.util.List;

public final class FilteredSource implements PlaybackSource {
    public final PlaybackSource source;
    public final ImmutableList filter;

    public FilteredSource(PlaybackSource playbackSource, List list) {
        this.source = playbackSource;
        this.filter = ImmutableList.copyOf(list);
    }

    @Override
    public final long position() {
        return this.source.position();
    }

    @Override
    public final boolean isEnded() {
        return this.source.isEnded();
    }

    @Override
    public final boolean accept(Listener listener) {
        return this.source.accept(listener);
    }

    @Override
    public final long duration() {
        return this.source.duration();
    }

    @Override
    public final void seek(long j) {
        this.source.seek(j);
    }
}
