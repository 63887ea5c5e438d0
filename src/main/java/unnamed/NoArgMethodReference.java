/*
 * Implements a no-argument function whose behavior is chosen by a numeric id, so one class serves
 * many bound references, and each case casts the stored receiver to the type it expects. Most ids
 * forward to one method on the receiver, while the larger ones drain a logger's buffer, decide
 * whether any request is still busy, and merge stored and in-memory traces. Side-effect cases
 * return Unit.INSTANCE so every path yields a value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.Result;
import kotlin.Unit;

public final class NoArgMethodReference extends FunctionReferenceBase implements Function0 {
    /**
     * Selects the case run by invoke; it must agree with the receiver's type, or the cast in that
     * case throws ClassCastException.
     */
    public final int id;

    /**
     * The receiver and the other five leading arguments go to FunctionReferenceBase, and invoke
     * reads the receiver back as this.receiver.
     */
    public NoArgMethodReference(final int arity, final Object receiver, final Class<?> owner, final String name, final String signature, final int flags, final int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 28: {
                final FileLogger fileLogger = (FileLogger)this.receiver;
                final List pending;
                // Clearing the writing flag, taking the entries and emptying the buffer with its
                // byte count reset to zero all happen while this lock is held.
                synchronized (fileLogger.lock) {
                    fileLogger.isWriting = false;
                    final DiskBuffer diskBuffer = fileLogger.diskBuffer;
                    final EntryQueue entries = (EntryQueue)diskBuffer.entries;
                    pending = CollectionUtils.toList(entries);
                    entries.clear();
                    diskBuffer.byteCount = 0L;
                }
                // The fallback callback runs after the lock is released and receives the entries
                // taken before the clear.
                fileLogger.fallbackCallback.invoke(pending);
                return Unit.INSTANCE;
            }
            case 27: {
                final ActivityTracker activityTracker = (ActivityTracker)this.receiver;
                boolean busy = true;
                // Busy means some request among the tracked values and the queued ones has a
                // positive state, has started, or lacks a response body while its config settings
                // are enabled.
                synchronized (activityTracker.lock) {
                    final ArrayList requests = CollectionUtils.plus(activityTracker.requests.values(), activityTracker.queued);
                    check: {
                        if (!requests.isEmpty()) {
                            final int size = requests.size();
                            int index = 0;
                            while (index < size) {
                                final Request request = (Request)requests.get(index);
                                index++;
                                if (request.state > 0 || request.started || request.responseBody == null && request.config.settings().enabled) {
                                    // The first match leaves the labeled block and skips the
                                    // assignment below, so busy stays true; an empty or all-idle
                                    // list gives false, as does one request with state 0, not
                                    // started and with a body.
                                    break check;
                                }
                            }
                        }
                        busy = false;
                    }
                }
                return busy;
            }
            case 26: {
                // Merges persisted and in-memory traces keyed by trace id and marks which ones were persisted.
                final ChargeObservers observers = (ChargeObservers)this.receiver;
                Object stored;
                try {
                    // A load failure becomes a failed Result and is treated below as an empty
                    // list, so the merge still runs.
                    stored = Result.constructor_impl(observers.traceStore.loadAll());
                } catch (Throwable e) {
                    stored = KotlinHelpers.createFailure(e);
                }
                final List persisted = (List)(Result.isFailure_impl(stored) ? EmptyItems.INSTANCE : stored);
                final ArrayList persistedIds = new ArrayList<>(CollectionSizes.sizeHint(persisted));
                final Iterator persistedIterator = persisted.iterator();
                while (persistedIterator.hasNext()) {
                    // Each persisted trace is a map, and its trace_id goes into a set that later
                    // decides the persisted flag.
                    persistedIds.add(((Map)persistedIterator.next()).get("trace_id"));
                }
                final Set persistedIdSet = CollectionUtils.toSet(persistedIds);
                final LinkedHashMap byTraceId = new LinkedHashMap<>();
                final TraceTracker tracker = observers.traceTracker;
                final ArrayList inMemory;
                // The clock reading and both in-memory collections are taken under the tracker's
                // lock so they describe one moment, and open records are converted using that same
                // now and false.
                synchronized (tracker.lock) {
                    final long now = ((Number)tracker.clock.invoke()).longValue();
                    final List completed = CollectionUtils.toList(tracker.completed);
                    final ArrayList open = CollectionUtils.plus(tracker.active.values(), tracker.pending);
                    final ArrayList openMaps = new ArrayList<>(CollectionSizes.sizeHint(open));
                    final int openSize = open.size();
                    int openIndex = 0;
                    while (openIndex < openSize) {
                        final Object record = open.get(openIndex);
                        openIndex++;
                        openMaps.add(TraceTracker.toMap((TraceRecord)record, now, false));
                    }
                    inMemory = CollectionUtils.plus(completed, openMaps);
                }
                // Persisted traces are added first, so an in-memory trace with the same trace_id
                // replaces the stored map while LinkedHashMap keeps the key's first position;
                // persisted A plus in-memory A2 (trace_id A) and B gives A2 then B, with only A2
                // marked persisted.
                final ArrayList all = CollectionUtils.plus(persisted, inMemory);
                final int size = all.size();
                int index = 0;
                while (index < size) {
                    final Object item = all.get(index);
                    index++;
                    final Map trace = (Map)item;
                    byTraceId.put(trace.get("trace_id"), trace);
                }
                final Collection traces = byTraceId.values();
                // The merged traces, in insertion order, are capped at 50 by CollectionUtils.limit
                // and then reversed before the flags are added.
                final Iterable recent = CollectionUtils.reversed(CollectionUtils.limit(50, CollectionUtils.toList(traces)));
                final ArrayList result = new ArrayList<>(CollectionSizes.sizeHint(recent));
                final Iterator recentIterator = recent.iterator();
                while (recentIterator.hasNext()) {
                    final PairEntry[] extras = new PairEntry[2];
                    final Map trace = (Map)recentIterator.next();
                    final Boolean wasPersisted = persistedIdSet.contains(trace.get("trace_id"));
                    extras[0] = new PairEntry("persisted", wasPersisted);
                    // lastWriteFailed is read again for each trace, so each entry carries the
                    // store's value at the moment it was built.
                    final Boolean storageError = observers.traceStore.lastWriteFailed;
                    extras[1] = new PairEntry("storage_error", storageError);
                    result.add(MapHelpers.plus(trace, MapHelpers.mapOf(extras)));
                }
                return result;
            }
            // Ids 25 down to 19 each return a single call on the receiver; ids 23 and 21 both call
            // state.
            case 25: {
                return ((SnapshotProvider)this.receiver).snapshot();
            }
            case 24: {
                return ((ControlHub)this.receiver).fetchCache();
            }
            case 23: {
                return ((StatusSource)this.receiver).state();
            }
            case 22: {
                return ((StatusSource)this.receiver).details();
            }
            case 21: {
                return ((StatusSource)this.receiver).state();
            }
            case 20: {
                return ((StatusSource)this.receiver).info();
            }
            case 19: {
                return ((StatusSource)this.receiver).status();
            }
            case 18: {
                ((ChargeObservers)this.receiver).updateReceiver();
                return Unit.INSTANCE;
            }
            // Ids 17 and 15 increment a counter and return the new value boxed as a Long.
            case 17: {
                return ((AtomicLong)this.receiver).incrementAndGet();
            }
            case 16: {
                ((ChargeObservers)this.receiver).notifyStatus();
                return Unit.INSTANCE;
            }
            case 15: {
                return ((AtomicLong)this.receiver).incrementAndGet();
            }
            case 14: {
                return ((ChargeObservers)this.receiver).exportDiagnostics();
            }
            case 13: {
                return ((ChargeObservers)this.receiver).exportState();
            }
            case 12: {
                return Formatters.describe(((ChargeObservers)this.receiver).context);
            }
            case 11: {
                ((ChargeObservers)this.receiver).notifyStatus();
                return Unit.INSTANCE;
            }
            case 10: {
                // learnPhoneSkills wins when stored; otherwise skillSavePrompt is used, and true
                // when neither exists, so storing only skillSavePrompt as false gives false.
                final SharedPreferences preferences = ((ChargeObservers)this.receiver).preferences;
                return preferences.getBoolean("learnPhoneSkills", preferences.getBoolean("skillSavePrompt", true));
            }
            case 9: {
                return SystemInfo.summary();
            }
            case 8: {
                return SystemInfo.snapshot();
            }
            case 7: {
                final NativeMediaPlugin nativeMediaPlugin = (NativeMediaPlugin)this.receiver;
                final OwnerLease lease = nativeMediaPlugin.ownerLease;
                // Owner prints as null without a lease, and player, playing, listening and
                // echoCancelled all read false when their objects are missing.
                final Integer owner = lease != null ? Integer.valueOf(lease.ownerId) : null;
                final MediaClipPlayer player = nativeMediaPlugin.player;
                final boolean hasPlayer = player != null && player.mediaSource != null;
                final boolean playing = player != null && player.playing;
                final SpeechCapture capture = nativeMediaPlugin.speechCapture;
                final boolean listening = capture != null && capture.recognizer != null;
                final boolean echoCancelled = capture != null && capture.echoCancelled;
                final CaptionOverlay overlay = nativeMediaPlugin.captionOverlay;
                // The caption overlay is dereferenced without a check, so it must be present when
                // this id runs.
                final boolean indicator = overlay.indicator != null;
                final boolean caption = overlay.caption != null;
                // Produces text shaped like {owner=3, player=true, playing=false, ...,
                // caption=true}, with the helpers appending each flag followed by the next label.
                final StringBuilder sb = new StringBuilder("{owner=");
                sb.append(owner);
                sb.append(", player=");
                sb.append(hasPlayer);
                sb.append(", playing=");
                KotlinHelpers.appendFlagAndLabel(sb, playing, ", listening=", listening, ", echoCancelled=");
                KotlinHelpers.appendFlagAndLabel(sb, echoCancelled, ", indicator=", indicator, ", caption=");
                return KotlinHelpers.appendFlagAndClose(sb, caption, "}");
            }
            case 6: {
                return ((ValueSource)this.receiver).provider.get();
            }
            case 5: {
                final OverlayController overlayController = (OverlayController)this.receiver;
                // The transition flag is cleared before the handoff; the timeout is rescheduled
                // only when the state machine is enabled, and then the overlay is hidden and the
                // card paused.
                overlayController.transitioning = false;
                overlayController.handoffOverlay();
                final OverlayStateMachine i = overlayController.stateMachine;
                final long uptimeMillis = SystemClock.uptimeMillis();
                if (i.enabled) {
                    i.paused = false;
                    i.scheduleTimeout(uptimeMillis);
                }
                overlayController.updateHidden(true);
                overlayController.cardPaused();
                return Unit.INSTANCE;
            }
            case 4: {
                ((OverlayController)this.receiver).dismiss();
                return Unit.INSTANCE;
            }
            case 3: {
                ((OverlayController)this.receiver).refresh();
                return Unit.INSTANCE;
            }
            case 2: {
                return ((OverlayController)this.receiver).stateSnapshot();
            }
            case 1: {
                return ((OverlayController)this.receiver).stateSnapshot();
            }
            case 0: {
                ((BackgroundProtection)this.receiver).applyProtection();
                return Unit.INSTANCE;
            }
            default:
                // Any unlisted id returns milliseconds from System.nanoTime, which only suits
                // measuring elapsed time; 5,000,000,000 ns gives 5000.
                return System.nanoTime() / 1000000L;
        }
    }
}
