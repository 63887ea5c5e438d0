/*
 * Deferred task that, when run, reports a request code, a delay and a period as an event through
 * the owner's collector. The event is tied to the first entry in the player state's queue.
 */
package unnamed;

public final class ReplyTask implements Runnable {
    public final PlayerHolder owner;
    public final int requestCode;
    public final long delayMs;
    public final long periodMs;

    public ReplyTask(PlayerHolder owner, int requestCode, long delayMs, long periodMs) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
    }

    @Override
    public final void run() {
        ib0 collector = this.owner.collector;
        RealFft playerState = collector.playerState;
        // An empty queue gives null, which is still passed to eventForPeriod.
        lo1 mediaPeriod = playerState.queue.isEmpty() ? null :
                (lo1) ListAccess.first(playerState.queue);
        FrameTiming timing = collector.eventForPeriod(mediaPeriod);
        // Dispatch to listeners as event type 1006
        collector.dispatchEvent(timing, 1006,
                new PeriodEvent(timing, this.requestCode, this.delayMs, this.periodMs));
    }
}
