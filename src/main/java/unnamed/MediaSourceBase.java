/*
 * Tracks the callers of a media source and drives its lifecycle hooks. The first prepareSource
 * captures the calling thread's Looper and prepares the source. Later callers are enabled and
 * handed the current timeline once one exists. refreshSourceInfo pushes each new timeline to the
 * callers registered when it starts. When the last caller is released, all state is cleared and
 * releaseSourceInternal runs. onEnabled and onDisabled fire only when the enabled set changes
 * between empty and non-empty. Subclasses supply periods, the media item and the internal prepare
 * and release steps.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaSourceBase {

    public Looper looper;
    public Timeline timeline;
    public SessionHolder2 mediaSourceEventListener;
    public final ArrayList sourceListeners = new ArrayList<>(1);
    public final HashSet enabledListeners = new HashSet<>(1);
    public final EventDispatcher eventDispatchers = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public final EventDispatcher drmEventDispatchers = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public final void disable(SourceCaller mediaSourceCaller) {
        HashSet hashSet = this.enabledListeners;
        // Emptiness is read before the removal, so onDisabled fires only when the set goes from
        // non-empty to empty. Removing a caller from an empty set does nothing.
        boolean zIsEmpty = hashSet.isEmpty();
        hashSet.remove(mediaSourceCaller);
        if (!zIsEmpty) {
            if (hashSet.isEmpty()) {
                onDisabled();
            }
        }
    }

    public void onDisabled() {
    }

    public final void enable(SourceCaller mediaSourceCaller) {
        Looper looper = this.looper;
        // Throws NullPointerException if the source was never prepared, because only prepareSource
        // sets the looper.
        looper.getClass();
        HashSet hashSet = this.enabledListeners;
        boolean zIsEmpty = hashSet.isEmpty();
        hashSet.add(mediaSourceCaller);
        // Only the first enabled caller triggers onEnabled. Adding a second caller while one is
        // already enabled leaves the hook alone.
        if (zIsEmpty) {
            onEnabled();
        }
    }

    public void onEnabled() {
    }

    public Timeline getInitialTimeline() {
        return null;
    }

    public boolean isSingleWindow() {
        return true;
    }

    public final void prepareSource(SourceCaller mediaSourceCaller, TransferListener mediaTransferListener, SessionHolder2 playerId) {
        Looper looperMyLooper = Looper.myLooper();
        Looper looper = this.looper;
        boolean z = true;
        // A source is prepared from one looper only. A null stored looper (the first preparation)
        // or the current thread's looper passes, and any other thread fails checkArgument.
        if (looper != null && looper != looperMyLooper) {
            z = false;
        }
        Assertions.checkArgument(z);
        this.mediaSourceEventListener = playerId;
        Timeline currentTimeline = this.timeline;
        ArrayList arrayList = this.sourceListeners;
        arrayList.add(mediaSourceCaller);
        // For the first caller, the looper is captured and the caller goes straight into the
        // enabled set, without onEnabled, before prepareSourceInternal runs.
        if (this.looper == null) {
            this.looper = looperMyLooper;
            this.enabledListeners.add(mediaSourceCaller);
            prepareSourceInternal(mediaTransferListener);
        } else if (currentTimeline != null) {
            enable(mediaSourceCaller);
            mediaSourceCaller.onSourceInfoRefreshed(this, currentTimeline);
        }
    }

    public final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        ArrayList arrayList = this.sourceListeners;
        int size = arrayList.size();
        int i = 0;
        // size is read once, so callers added while this loop notifies are not reached in this
        // pass.
        while (i < size) {
            Object caller = arrayList.get(i);
            i++;
            ((SourceCaller) caller).onSourceInfoRefreshed(this, timeline);
        }
    }

    public final void releaseSource(SourceCaller mediaSourceCaller) {
        ArrayList arrayList = this.sourceListeners;
        arrayList.remove(mediaSourceCaller);
        // Releasing the last caller resets the looper, the timeline and the listener, so the
        // source can be prepared again from another thread. When callers remain, the released one
        // is only disabled.
        if (arrayList.isEmpty()) {
            this.looper = null;
            this.timeline = null;
            this.mediaSourceEventListener = null;
            this.enabledListeners.clear();
            releaseSourceInternal();
        } else {
            disable(mediaSourceCaller);
        }
    }

    public final void removeDrmEventListener(DrmEventListener drmSessionManagerEventListener) {
        CopyOnWriteArrayList listeners = this.drmEventDispatchers.listeners;
        // CopyOnWriteArrayList iterators read a snapshot, so removing inside the loop does not
        // throw, and each entry whose listener is the same object is removed.
        for (DrmListenerEntry entry : (CopyOnWriteArrayList<DrmListenerEntry>) listeners) {
            if (entry.listener == drmSessionManagerEventListener) {
                listeners.remove(entry);
            }
        }
    }

    public final void removeEventListener(SourceEventListener eventListener) {
        CopyOnWriteArrayList listeners = this.eventDispatchers.listeners;
        // Uses the same snapshot iteration and identity match as the DRM removal, here over the
        // source event dispatcher.
        for (SourceListenerEntry entry : (CopyOnWriteArrayList<SourceListenerEntry>) listeners) {
            if (entry.listener == eventListener) {
                listeners.remove(entry);
            }
        }
    }

    public abstract MediaPeriod createPeriod(PeriodId mediaPeriodId, Allocator allocator, long startPositionUs);

    public abstract MediaItem getMediaItem();

    public abstract void maybeThrowSourceInfoError();

    public abstract void prepareSourceInternal(TransferListener transferListener);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    public abstract void releaseSourceInternal();

    public abstract void setSourceInternal(MediaItem mediaItem);
}
