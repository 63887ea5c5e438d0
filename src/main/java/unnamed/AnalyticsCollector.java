/*
 * Turns player, playback and load callbacks into listener events, each stamped with a FrameTiming
 * snapshot. Each dispatching callback picks a period: the router's current or reading period, or
 * the one a load callback names. It builds the snapshot through eventForPeriod or eventForWindow
 * and createEvent, then dispatchEvent records the snapshot under the event id and flushes the
 * event to the ListenerSet. The CommandRouter holds the shared period state (a media period queue,
 * a period-to-timeline map, and current, reading and playing ids), and position and timeline
 * callbacks refresh it before building their event. setPlayer must be called before any callback
 * that dispatches, since building a snapshot reads the player.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

public final class AnalyticsCollector implements PlayerListener, StreamEventListener, AnalyticsEventListener {
    public final HandlerFactory clock;
    public ListenerSet listenerSet;
    public final CommandRouter playerState;
    public final Window2 windowHolder;
    public final PeriodInfo periodHolder;
    /**
     * Last FrameTiming passed to dispatchEvent for each event id; a later event with the same id
     * replaces the earlier snapshot.
     */
    public final SparseArray eventTimes;
    public SessionState2 player;
    public HandlerMessenger handler;
    /**
     * Cleared by onPositionInfoChanged when the reason is 1.
     */
    public boolean seekPending;

    public AnalyticsCollector(HandlerFactory clock) {
        // A null clock fails here with a NullPointerException from getClass, before anything is
        // built.
        clock.getClass();
        this.clock = clock;
        String label = Constants2.TAG;
        Looper looper = Looper.myLooper();
        // Listeners start on the constructing thread's looper, or on the main looper when that
        // thread has none; setPlayer later rebuilds the set on the player's looper.
        Looper listenerLooper = looper == null ? Looper.getMainLooper() : looper;
        AnalyticsEvent db = new AnalyticsEvent(7);
        this.listenerSet = new ListenerSet(listenerLooper, clock, db);
        this.periodHolder = new PeriodInfo();
        this.windowHolder = new Window2();
        // The router shares periodHolder with this collector and starts with an empty period queue
        // and an empty period-to-timeline map, so period lookups find nothing until it is filled.
        CommandRouter commandRouter = new CommandRouter();
        commandRouter.period = this.periodHolder;
        ListItr cursor = ImmutableList.emptyIterator;
        commandRouter.mediaPeriodQueue = ArrayImmutableList.EMPTY;
        commandRouter.timelines = ArrayBackedMap.EMPTY;
        this.playerState = commandRouter;
        this.eventTimes = new SparseArray<>();
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        this.dispatchEvent(this.currentEvent(), 1, new AnalyticsEvent(9));
    }

    @Override
    public final void onPositionDiscontinuity(int width, int height) {
        this.dispatchEvent(this.currentEventForPlaylist(), 24, new AnalyticsEvent(14));
    }

    @Override
    public final void onBuffer(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData, int state) {
        // Load callbacks (event ids 1000 to 1004) are stamped against the window and period the
        // loader names, through eventForWindow, not against the player's current period.
        this.dispatchEvent(this.eventForWindow(windowIndex, mediaPeriodId), 1000, new AnalyticsEvent(15));
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
        this.dispatchEvent(this.currentEvent(), 7, new SwitchDispatcher(28));
    }

    public final FrameTiming currentEvent() {
        // Stamps an event against the router's current period, as opposed to
        // currentEventForPlaylist, which uses the reading period.
        return this.eventForPeriod((MediaPeriodKey) this.playerState.currentPeriodId);
    }

    /**
     * A period id found in the router's map is reported against its own timeline and the window
     * that owns the period. Otherwise the event falls back to the player's current item and
     * timeline. Throws NullPointerException if setPlayer has not been called.
     */
    public final FrameTiming eventForPeriod(MediaPeriodKey mediaPeriodId) {
        this.player.getClass();
        Timeline timeline;
        if (mediaPeriodId == null) {
            timeline = null;
        } else {
            timeline = (Timeline) ((ArrayBackedMap) this.playerState.timelines).get(mediaPeriodId);
        }
        if (mediaPeriodId != null && timeline != null) {
            return this.createEvent(timeline, timeline.getPeriodByUid(mediaPeriodId.periodUid, this.periodHolder).windowIndex, mediaPeriodId);
        }
        int windowIndex = this.player.getCurrentMediaItemIndex();
        Timeline currentTimeline = this.player.getCurrentTimeline();
        // An index past the end, such as index 3 in a three-window timeline, is reported against
        // Timeline.EMPTY instead, which also drops any period id in createEvent.
        return this.createEvent(windowIndex >= currentTimeline.getWindowCount() ? Timeline.EMPTY : currentTimeline, windowIndex, null);
    }

    public final FrameTiming createEvent(Timeline timeline, int windowIndex, MediaPeriodKey mediaPeriodId) {
        MediaPeriodKey periodId;
        // When the timeline is empty, the period id is dropped from the event.
        if (timeline.isEmpty()) {
            periodId = null;
        } else {
            periodId = mediaPeriodId;
        }
        this.clock.getClass();
        // The event's time comes from SystemClock.elapsedRealtime; the clock itself is only
        // null-checked.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The event counts as current only when it concerns the timeline and item the player is on
        // right now; only then may the live player position be used.
        boolean isCurrent = timeline.equals(this.player.getCurrentTimeline()) && windowIndex == this.player.getCurrentMediaItemIndex();
        long eventPosition = 0L;
        // For an ad period, the live position is used only when the player is in that same ad
        // group and ad index; any other ad reports position 0.
        if (periodId != null && periodId.isAd()) {
            if (isCurrent && this.player.getCurrentAdGroupIndex() == periodId.adGroupIndex
                    && this.player.getCurrentAdIndexInAdGroup() == periodId.adIndexInAdGroup) {
                eventPosition = this.player.getCurrentPosition();
            }
        } else if (isCurrent) {
            SessionState2 state = this.player;
            state.checkThread();
            eventPosition = state.getCurrentPosition();
        } else if (!timeline.isEmpty()) {
            eventPosition = Constants2.toMillis(timeline.getWindow(windowIndex, this.windowHolder, 0L).defaultPositionUs);
        }
        // Besides the event's own target, the snapshot records where the player actually is: the
        // router's current period, the player's timeline, item index and position, and the total
        // buffered duration converted by Constants2.toMillis.
        MediaPeriodKey currentPeriodId = (MediaPeriodKey) this.playerState.currentPeriodId;
        Timeline currentTimeline = this.player.getCurrentTimeline();
        int currentWindowIndex = this.player.getCurrentMediaItemIndex();
        long currentPosition = this.player.getCurrentPosition();
        SessionState2 state = this.player;
        state.checkThread();
        long bufferedDuration = Constants2.toMillis(state.getTotalBufferedDurationUs());
        return new FrameTiming(elapsedRealtime, timeline, windowIndex, periodId, eventPosition, currentTimeline,
                currentWindowIndex, currentPeriodId, currentPosition, bufferedDuration);
    }

    /**
     * Load callbacks name their own window and period. A period with no known timeline is reported
     * against Timeline.EMPTY with its id kept.
     */
    public final FrameTiming eventForWindow(int windowIndex, MediaPeriodKey mediaPeriodId) {
        // Throws NullPointerException before setPlayer. With no period id, an index beyond the
        // player's timeline falls back to Timeline.EMPTY, as in eventForPeriod.
        this.player.getClass();
        if (mediaPeriodId != null) {
            if ((Timeline) ((ArrayBackedMap) this.playerState.timelines).get(mediaPeriodId) != null) {
                return this.eventForPeriod(mediaPeriodId);
            }
            return this.createEvent(Timeline.EMPTY, windowIndex, mediaPeriodId);
        }
        Timeline timeline = this.player.getCurrentTimeline();
        return this.createEvent(windowIndex >= timeline.getWindowCount() ? Timeline.EMPTY : timeline, windowIndex, null);
    }

    public final FrameTiming currentEventForPlaylist() {
        return this.eventForPeriod((MediaPeriodKey) this.playerState.readingPeriodId);
    }

    public final void dispatchEvent(FrameTiming eventTime, int eventId, Consumer event) {
        // The snapshot is stored before the listener set is asked to queue and flush the event, so
        // eventTimes already holds it for this id.
        this.eventTimes.put(eventId, eventTime);
        this.listenerSet.queueAndFlush(eventId, event);
    }

    public final void setPlayer(SessionState2 player, Looper looper) {
        // The condition passed to Assertions.f holds only when no player is set yet or the
        // router's media period queue is empty.
        Assertions.f(this.player == null || ((ImmutableList) this.playerState.mediaPeriodQueue).isEmpty());
        player.getClass();
        this.player = player;
        // The handler is created on the player's looper through the clock.
        this.handler = this.clock.createHandler(looper, null);
        ListenerSet current = this.listenerSet;
        AnalyticsEvent listenerFactory = new AnalyticsEvent(1);
        HandlerFactory listenerClock = current.clock;
        // The listener set is rebuilt on the player's looper, built from the old set's fields and
        // an invoker for its listeners.
        this.listenerSet = new ListenerSet(current.listeners, looper, listenerClock, listenerFactory, current.checkThread);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        this.dispatchEvent(this.currentEvent(), 6, new AnalyticsEvent(0));
    }

    @Override
    public final void onHeaders(int windowIndex, MediaPeriodKey mediaPeriodId, LoadData loadData) {
        FrameTiming eventTime = this.eventForWindow(windowIndex, mediaPeriodId);
        // The header event captures the snapshot and the load data, unlike the other load
        // callbacks, which pass a fixed AnalyticsEvent.
        this.dispatchEvent(eventTime, 1004, new AnalyticsEvent(eventTime, loadData));
    }

    @Override
    public final void onEvents(ScaledPoint scaledPoint) {
        FrameTiming eventTime = this.currentEventForPlaylist();
        this.dispatchEvent(eventTime, 25, new CallbackAdapter(eventTime, scaledPoint));
    }

    @Override
    public final void onShuffleModeChanged(boolean enabled) {
        this.dispatchEvent(this.currentEvent(), 3, new AnalyticsEvent(0));
    }

    @Override
    public final void onPlayerError(MetadataBundle metadata) {
        this.dispatchEvent(this.currentEvent(), 28, new SwitchDispatcher(27));
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        this.dispatchEvent(this.currentEvent(), 5, new AnalyticsEvent(3));
    }

    @Override
    public final void onVolumeChanged(float volume) {
        this.dispatchEvent(this.currentEventForPlaylist(), 22, new AnalyticsEvent(10));
    }

    @Override
    public final void onReset(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData) {
        this.dispatchEvent(this.eventForWindow(windowIndex, mediaPeriodId), 1002, new AnalyticsEvent(23));
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        this.dispatchEvent(this.currentEventForPlaylist(), 21, new AnalyticsEvent(27));
    }

    @Override
    public final void onRepeatMode(int mode) {
        this.dispatchEvent(this.currentEvent(), 4, new AnalyticsEvent(8));
    }

    @Override
    public final void onEnd(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData) {
        this.dispatchEvent(this.eventForWindow(windowIndex, mediaPeriodId), 1001, new AnalyticsEvent(25));
    }

    @Override
    public final void onError(int windowIndex, MediaPeriodKey mediaPeriodId, IdGenerator2 loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        FrameTiming eventTime = this.eventForWindow(windowIndex, mediaPeriodId);
        // The error event carries the snapshot, load info, load data, the IOException and the
        // cancel flag.
        this.dispatchEvent(eventTime, 1003, new AnalyticsEvent(eventTime, loadInfo, loadData, error, wasCanceled));
    }

    @Override
    public final void onTracksChanged(CueBatch cues) {
        this.dispatchEvent(this.currentEvent(), 27, new AnalyticsEvent(12));
    }

    @Override
    public final void onMetadata(FormatSupport formatSupport) {
        this.dispatchEvent(this.currentEvent(), 2, new AnalyticsEvent(4));
    }

    @Override
    public final void onPositionInfoChanged(int reason, Prefs oldPosition, Prefs newPosition) {
        if (reason == 1) {
            this.seekPending = false;
        }
        SessionState2 player = this.player;
        player.getClass();
        CommandRouter router = this.playerState;
        // The current period is recomputed from the period queue and the playing period before the
        // snapshot is taken, so the event reflects the new position rather than the old one.
        router.currentPeriodId = CommandRouter.findCurrentPeriodId(player, (ImmutableList) router.mediaPeriodQueue,
                (MediaPeriodKey) router.playingPeriodId, (PeriodInfo) router.period);
        FrameTiming eventTime = this.currentEvent();
        this.dispatchEvent(eventTime, 11, new AnalyticsEvent(eventTime, reason, oldPosition, newPosition));
    }

    @Override
    public final void onAudioSessionIdChanged(int reason) {
        SessionState2 player = this.player;
        player.getClass();
        CommandRouter router = this.playerState;
        router.currentPeriodId = CommandRouter.findCurrentPeriodId(player, (ImmutableList) router.mediaPeriodQueue,
                (MediaPeriodKey) router.playingPeriodId, (PeriodInfo) router.period);
        // The router also receives the player's current timeline before event 0 is built, so the
        // snapshot is taken against the refreshed period state.
        router.updateTimeline(player.getCurrentTimeline());
        this.dispatchEvent(this.currentEvent(), 0, new AnalyticsEvent(8));
    }

    @Override
    public final void onDeviceInfoChanged(MediaMetadata mediaMetadata) {
        this.dispatchEvent(this.currentEvent(), 14, new AnalyticsEvent(21));
    }

    @Override
    public final void onCuesChanged(PlayerError playerError) {
        MediaPeriodKey periodId;
        FrameTiming eventTime;
        // The instanceof test also excludes null. An error that names a period is stamped against
        // that period, and any other error against the current period.
        if (playerError instanceof PlayerError && (periodId = playerError.mediaPeriodKey) != null) {
            eventTime = this.eventForPeriod(periodId);
        } else {
            eventTime = this.currentEvent();
        }
        this.dispatchEvent(eventTime, 10, new AnalyticsEvent(2));
    }

    @Override
    public final void onDeviceVolumeChanged(int reason) {
        this.dispatchEvent(this.currentEvent(), 8, new AnalyticsEvent(10));
    }

    @Override
    public final void onCueSet(PlayerError playerError) {
        MediaPeriodKey periodId;
        FrameTiming eventTime;
        if (playerError instanceof PlayerError && (periodId = playerError.mediaPeriodKey) != null) {
            eventTime = this.eventForPeriod(periodId);
        } else {
            eventTime = this.currentEvent();
        }
        // This shares event id 10 with onCuesChanged, so eventTimes keeps only the later of the
        // two snapshots under that id.
        this.dispatchEvent(eventTime, 10, new DispatchAdapter(eventTime, playerError, 6));
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onSkipSilenceChanged(boolean enabled) {
        this.dispatchEvent(this.currentEventForPlaylist(), 23, new AnalyticsEvent(4));
    }

    @Override
    public final void onCues(List cues) {
        // This uses event id 27, like onTracksChanged, so the two overwrite each other's stored
        // snapshot.
        this.dispatchEvent(this.currentEvent(), 27, new AnalyticsEvent(6));
    }

    @Override
    public final void onDeviceVolumeChangedWithFlag(int volume, boolean muted) {
        // Stored under id -1 in eventTimes, like any other id.
        this.dispatchEvent(this.currentEvent(), -1, new SwitchDispatcher(26));
    }

    @Override
    public final void onAudioAttributesChanged(PlaybackParameters playbackParameters) {
        this.dispatchEvent(this.currentEvent(), 12, new SwitchDispatcher(24));
    }

    @Override
    public final void onVideoSizeChanged(CommandSet commands) {
        this.dispatchEvent(this.currentEvent(), 13, new AnalyticsEvent(7));
    }
}
