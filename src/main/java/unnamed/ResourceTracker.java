package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ResourceTracker implements AutoCloseable, SlotListener {
    public final SlotRegistry key;
    public final ObserverRegistry sink;
    public final TimelineTracker lock;
    public final LinkedHashMap trackers;
    public final Set active;
    public final Assertions limiter;

    public ResourceTracker(SlotRegistry registry, ObserverRegistry dispatcher) {
        this.key = registry;
        this.sink = dispatcher;
        this.lock = new TimelineTracker(TrackerDefaults.standard);
        IndexedCollection entries = registry.entries;
        LinkedHashMap map = new LinkedHashMap(Json.mapCapacity(entries.count));
        Iterator iterator = ((MapView) entries.entrySet()).iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey();
            int v = ((SlotId) entry.getKey()).value;
            SlotConfig config = (SlotConfig) entry.getValue();
            if (registry.providerAt(v) == null) {
                ErrorLogger.fail("Required value was null.");
                throw null;
            }
            registry.contextAt(v).getClass();
            throw null;
        }
        this.trackers = map;
        Iterable iterable = this.trackers.keySet();
        ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault(iterable));
        Iterator iterator1 = iterable.iterator();
        while (iterator1.hasNext()) {
            SlotProvider provider = this.key.providerAt(((SlotId) iterator1.next()).value);
            if (provider == null) {
                ErrorLogger.fail("Required value was null.");
                throw null;
            }
            list.add(provider);
        }
        this.active = CollectionUtils.toSet(list);
        this.limiter = new Assertions(18);
    }

    @Override
    public final void close() {
        this.sink.close();
        this.lock.close();
        Iterator iterator = this.trackers.values().iterator();
        while (iterator.hasNext()) {
            Iterator iterator2 = ((Collection) ((Map) iterator.next()).values()).iterator();
            while (iterator2.hasNext()) {
                ((TimelineTracker) iterator2.next()).close();
            }
        }
    }

    @Override
    public final void onSlotStarted(SlotView slot, long time, int fileId, int reason) {
        SlotId key = new SlotId(fileId);
        Map map = (Map) this.trackers.get(key);
        if (map != null) {
            if (this.key.contextAt(fileId) == null) {
                ErrorLogger.fail("Required value was null.");
                return;
            }
            TrackerKey items = new TrackerKey(reason);
            if (!map.containsKey(items)) {
                ErrorLogger.fail("Check failed.");
                return;
            }
            Iterator iterator = ((Collection) map.values()).iterator();
            while (iterator.hasNext()) {
                ((TimelineTracker) iterator.next()).advance(time);
            }
        }
    }

    @Override
    public final void onSlotCommitted(SlotView slot, long baseTime, long accTime) {
        slot.getClass();
        CommitSnapshot commit = new CommitSnapshot(slot, baseTime, accTime, this.active);
        this.lock.update(baseTime, accTime, baseTime, commit.summary);
        SampleList samples = commit.samples;
        int size = samples.size();
        for (int i = 0; i < size; i++) {
            SlotSample slotValue = (SlotSample) samples.get(i);
            int fileId = slotValue.slotIndex;
            SlotId key = new SlotId(fileId);
            Map map = (Map) this.trackers.get(key);
            if (map != null) {
                TrackerKey items = new TrackerKey(slotValue.reason);
                TimelineTracker tracker = (TimelineTracker) map.get(items);
                if (tracker != null) {
                    tracker.update(baseTime, accTime, accTime, slotValue);
                    boolean active = slot.getActive().keySet().contains(new SlotId(slotValue.slotIndex));
                    if (!active) {
                        tracker.advance(commit.endTime);
                    }
                } else {
                    ErrorLogger.fail("Required value was null.");
                    return;
                }
            } else {
                ErrorLogger.fail("Required value was null.");
                return;
            }
        }
        CommitNotifier dispatcher = new CommitNotifier(commit);
        Assertions limiter = this.limiter;
        limiter.getClass();
        if (!slot.isReplay()) {
            this.sink.dispatch(slot.getObserver());
        }
        dispatcher.run();
    }

    @Override
    public final void onSlotEnded(SlotView slot, long time, EndReason event) {
        SlotEvent items = new SlotEvent(10);
        this.lock.record(time, items);
        if (!event.isAborted()) {
            Iterator iterator = slot.getActive().keySet().iterator();
            while (iterator.hasNext()) {
                SlotId key = (SlotId) iterator.next();
                int id = key.value;
                SlotId c = new SlotId(id);
                Map last = (Map) this.trackers.get(c);
                if (last == null) continue;
                Iterator iterator2 = ((Collection) last.values()).iterator();
                while (iterator2.hasNext()) {
                    ((TimelineTracker) iterator2.next()).advance(time);
                }
            }
        }
    }

    @Override
    public final void onSlotFailed(SlotView slot, long time, FailureEvent msg) {
        this.lock.record(time, msg);
    }

    @Override
    public final void onMessage(Observation observer) {
        observer.getClass();
        this.sink.dispatch(observer);
    }
}
