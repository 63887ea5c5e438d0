/*
 * Composite media source that owns child MediaSourceBase sources keyed by Integer id. Each child
 * is stored as a ComponentBundle holding the child, the SourceListener made for it and an
 * EventForwarder for its events. Enable, disable and source-info error checks fan out to every
 * child, and release tears each child down and empties the map. addSource needs handler,
 * sourceScheduler and mediaSourceEventListener to be set before it is called.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CompositeSourceManager extends MediaSourceBase {
    public Handler handler;
    public SourceScheduler sourceScheduler;
    /**
     * Keyed by the id given to addSource; ids must be unique, and releaseSourceInternal clears the
     * map.
     */
    public final HashMap sources = new HashMap();

    public abstract PeriodId wrapState(Object obj, PeriodId cacheManagerItem);

    @Override // unnamed.MediaSourceBase
    public final void onDisabled() {
        Iterator it = this.sources.values().iterator();
        while (it.hasNext()) {
            ComponentBundle bundle = (ComponentBundle) it.next();
            MediaSourceBase messenger = bundle.messenger;

            messenger.disable(bundle.pluginState);
        }
    }

    @Override // unnamed.MediaSourceBase
    public final void onEnabled() {
        Iterator it = this.sources.values().iterator();
        while (it.hasNext()) {
            ComponentBundle bundle = (ComponentBundle) it.next();
            MediaSourceBase messenger = bundle.messenger;

            messenger.enable(bundle.pluginState);
        }
    }

    @Override // unnamed.MediaSourceBase
    public void maybeThrowSourceInfoError() {
        Iterator it = this.sources.values().iterator();
        while (it.hasNext()) {
            ((ComponentBundle) it.next()).messenger.maybeThrowSourceInfoError();
        }
    }

    /**
     * Returns j unchanged; subclasses can override it to shift a child's timestamps.
     */
    public long adjustTimestamp(long j, Object obj) {
        return j;
    }

    /**
     * Returns i unchanged; subclasses can override it to remap a child's index.
     */
    public int adjustIndex(int i, Object obj) {
        return i;
    }

    public final void addSource(Integer num, MediaSourceBase mediaSourceBase) {
        HashMap hashMap = this.sources;
        // Adding a second child under an id already in the map fails this check instead of
        // replacing the first child.
        Assertions.checkArgument(!hashMap.containsKey(num));
        SourceListener sourceListener = new SourceListener(this, num);
        EventForwarder eventForwarder = new EventForwarder(this, num);
        hashMap.put(num, new ComponentBundle(mediaSourceBase, sourceListener, eventForwarder));
        Handler handler = this.handler;
        handler.getClass();
        mediaSourceBase.getClass();
        EventDispatchers eventDispatchers = mediaSourceBase.eventDispatchers;
        eventDispatchers.getClass();
        CopyOnWriteArrayList listeners = eventDispatchers.listeners;
        HandlerEventListener handlerEventListener = new HandlerEventListener();
        handlerEventListener.handler = handler;
        handlerEventListener.listener = eventForwarder;
        // Listeners are attached before prepareSource, so events the child emits while preparing
        // already reach the forwarder.
        listeners.add(handlerEventListener);
        this.handler.getClass();
        EventDispatchers eventDispatchers2 = mediaSourceBase.drmEventDispatchers;
        eventDispatchers2.getClass();
        CopyOnWriteArrayList drmListeners = eventDispatchers2.listeners;
        DrmEventListener drmEventListener = new DrmEventListener();
        drmEventListener.listener = eventForwarder;
        drmListeners.add(drmEventListener);
        SourceScheduler sourceScheduler = this.sourceScheduler;
        SessionHolder2 sessionHolder = this.mediaSourceEventListener;
        Assertions.checkNotNull(sessionHolder);
        // Prepares the child with its own SourceListener, which holds this composite and the
        // child's id; checkNotNull fails if mediaSourceEventListener is unset.
        mediaSourceBase.prepareSource(sourceListener, sourceScheduler, sessionHolder);
        // If nothing is enabled on this composite, the newly prepared child is disabled at once
        // and stays idle until onEnabled enables it.
        if (!this.enabledListeners.isEmpty()) {
            return;
        }
        mediaSourceBase.disable(sourceListener);
    }

    @Override // unnamed.MediaSourceBase
    public void releaseSourceInternal() {
        HashMap hashMap = this.sources;
        Iterator it = hashMap.values().iterator();
        while (it.hasNext()) {
            final ComponentBundle bundle = (ComponentBundle) it.next();
            final MediaSourceBase mediaSourceBase = bundle.messenger;
            SourceListener sourceListener = bundle.pluginState;
            EventForwarder eventForwarder = bundle.manager;
            // Each child is released before its forwarder is removed from both dispatcher lists;
            // the map is cleared only after every child has been handled.
            mediaSourceBase.releaseSource(sourceListener);
            mediaSourceBase.removeDrmEventListener(eventForwarder);
            mediaSourceBase.removeEventListener(eventForwarder);
        }
        hashMap.clear();
    }

    public abstract void onSourceEvent(Object obj, MediaSourceBase mediaSourceBase, SourceTimeline timeline);
}
