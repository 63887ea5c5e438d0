/*
 * Serves two roles through the same untyped fields, chosen by the constructor. As a PlaybackClock,
 * it reads from an enabled renderer's clock and otherwise from a StandaloneClock, keeping speed
 * settings in step between them. In the polling role, the static methods read callbacks from those
 * fields. closeWhenDue reschedules itself every 100 ms until a deadline and then runs the fallback
 * check. finish emits one result map, and the closed flag stops any further reports.
 */
package unnamed;

import android.content.Context;

import unnamed.Result;

public final class MediaClockSwitcher implements PlaybackClock {
    /**
     * Depending on the constructor, this holds a StandaloneClock, the application context, or a
     * DispatchTask2 that returns Boolean. Every use casts it to the type it expects.
     */
    public final Object stateCheck;
    public final Object openedCheck;
    /**
     * Starts true only in the listener constructor. finish sets it, so it also guards against a
     * second report. In the clock role, it selects the standalone clock.
     */
    public boolean closed;
    public boolean launched;
    /**
     * Holds the renderer after onRendererEnabled, or in the polling role the DispatchTask2 whose
     * Boolean result becomes the notified value.
     */
    public Object fallbackCheck;
    /**
     * Holds the renderer's clock, the ChangeListener used to schedule the next poll, or
     * TimeSource.DEFAULT.
     */
    public Object mediaClock;

    public MediaClockSwitcher(ParametersListener listener, TimeSource timeSource) {
        openedCheck = listener;
        stateCheck = new StandaloneClock(timeSource);
        closed = true;
    }

    /** Closes once the deadline is reached, polling again every 100 ms while the state stays valid and unopened. */
    public static final void closeWhenDue(MediaClockSwitcher switcher, long deadline, ResultCallback callback, boolean closedFlag, boolean busy) {
        if (!switcher.closed) {
            // Polling continues only while stateCheck returns true and openedCheck returns false.
            // In any other case the report goes out with notified false.
            if ((Boolean) ((DispatchTask2) switcher.stateCheck).invoke() && !(Boolean) ((CancellationCheck) switcher.openedCheck).invoke()) {
                // For example, with deadline 5000 and elapsed time 4900, a DeferredClose is
                // scheduled 100 ms later. Once elapsed time reaches 5000 or more, the fallback
                // path runs instead.
                if (((Number) ElapsedRealtimeRef.ELAPSED_REALTIME.invoke()).longValue() >= deadline) {
                    closeWithFallback(switcher, callback, closedFlag, busy);
                    return;
                }
                ((ChangeListener) switcher.mediaClock).invoke(100L, new DeferredClose(switcher, deadline, callback, closedFlag, busy, 1));
                return;
            }
            finish(switcher, callback, closedFlag, busy, false);
        }
    }

    /** Reports the final state once; later calls do nothing. */
    public static final void finish(MediaClockSwitcher switcher, ResultCallback callback, boolean closedFlag, boolean busy, boolean notified) {
        if (switcher.closed) {
            return;
        }
        switcher.closed = true;
        // stateCheck is read again at report time. The reason is "stale" if the state has become
        // invalid by then, and null otherwise.
        Boolean current = (Boolean) ((DispatchTask2) switcher.stateCheck).invoke();
        boolean currentValue = current;
        Pair2 closedPair = new Pair2("closed", closedFlag);
        Pair2 busyPair = new Pair2("busy", busy);
        Object opened = ((CancellationCheck) switcher.openedCheck).invoke();
        Pair2 openedPair = new Pair2("opened", opened);
        Pair2 launchedPair = new Pair2("launched", switcher.launched);
        Pair2 notifiedPair = new Pair2("notified", notified);
        Pair2 currentPair = new Pair2("current", current);
        String reason = !currentValue ? "stale" : null;
        callback.invoke(MapUtils.of(closedPair, busyPair, openedPair, launchedPair, notifiedPair, currentPair, new Pair2("reason", reason)));
    }

    public static final void closeWithFallback(MediaClockSwitcher switcher, ResultCallback callback, boolean closedFlag, boolean busy) {
        // When the state is already invalid, the fallback is not run and the report carries
        // notified false.
        if (!(Boolean) ((DispatchTask2) switcher.stateCheck).invoke()) {
            finish(switcher, callback, closedFlag, busy, false);
            return;
        }
        DispatchTask2 fallback = (DispatchTask2) switcher.fallbackCheck;
        Object result;
        // Any Throwable from the fallback becomes a failure Result. A throwing fallback therefore
        // still produces a report, and that report has notified false.
        try {
            result = Result.constructor_impl(fallback.invoke());
        } catch (Throwable e) {
            result = HashUtils.failure(e);
        }
        Boolean notNotified = Boolean.FALSE;
        // A successful fallback value must be a Boolean, because it is cast and passed on as
        // notified.
        finish(switcher, callback, closedFlag, busy, (Boolean) (Result.isFailure_impl(result) ? notNotified : result));
    }

    @Override
    public void setSpeedSettings(SpeedSettings settings) {
        // The renderer clock may adjust the requested settings. The settings it reports back are
        // the ones copied to the standalone clock, so both clocks agree if the source switches.
        PlaybackClock rendererClock = (PlaybackClock) this.mediaClock;
        if (rendererClock != null) {
            rendererClock.setSpeedSettings(settings);
            settings = ((PlaybackClock) this.mediaClock).getSpeedSettings();
        }
        ((StandaloneClock) stateCheck).setSpeedSettings(settings);
    }

    @Override
    public long getPosition() {
        // While closed, the position comes from the standalone clock. Otherwise mediaClock must
        // hold a non-null PlaybackClock.
        if (closed) {
            return ((StandaloneClock) stateCheck).getPosition();
        }
        PlaybackClock rendererClock = (PlaybackClock) this.mediaClock;
        return rendererClock.getPosition();
    }

    @Override
    public boolean hasSkipped() {
        if (closed) {
            return false;
        }
        PlaybackClock rendererClock = (PlaybackClock) this.mediaClock;
        return rendererClock.hasSkipped();
    }

    @Override
    public SpeedSettings getSpeedSettings() {
        PlaybackClock rendererClock = (PlaybackClock) this.mediaClock;
        if (rendererClock != null) {
            return rendererClock.getSpeedSettings();
        }
        return ((StandaloneClock) stateCheck).speedSettings;
    }

    public void onRendererEnabled(MediaRenderer renderer) {
        try {
            PlaybackClock rendererClock = renderer.getMediaClock();
            if (rendererClock != null) {
                PlaybackClock current = (PlaybackClock) this.mediaClock;
                // Enabling the same clock again does nothing. A different clock while one is
                // already set fails with PlayerFailure.
                if (rendererClock != current) {
                    if (current != null) {
                        IllegalStateException e = new IllegalStateException("Multiple renderer media clocks enabled.");
                        throw new PlayerFailure(2, e, 1000);
                    }
                    this.mediaClock = rendererClock;
                    fallbackCheck = renderer;
                    // The new renderer clock starts from the standalone clock's current speed
                    // settings.
                    SpeedSettings settings = ((StandaloneClock) stateCheck).speedSettings;
                    ((RendererClock) rendererClock).setSpeedSettings(settings);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown as is, without being wrapped, so callers see the original
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Polling-role constructor. closed keeps its default false, so closeWhenDue and finish can
     * still act.
     */
    public MediaClockSwitcher(DispatchTask2 stateCheck, CancellationCheck openedCheck, CloseSettings settings, DispatchTask2 fallbackCheck, ChangeListener scheduler) {
        ElapsedRealtimeRef clock = ElapsedRealtimeRef.ELAPSED_REALTIME;
        this.stateCheck = stateCheck;
        this.openedCheck = openedCheck;
        this.fallbackCheck = fallbackCheck;
        this.mediaClock = scheduler;
    }

    public MediaClockSwitcher(Context context, ContextConfig config) {
        stateCheck = context.getApplicationContext();
        openedCheck = config;
        mediaClock = TimeSource.DEFAULT;
    }

    /**
     * The cast to an unchecked type variable lets any Throwable, checked or not, be thrown without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
