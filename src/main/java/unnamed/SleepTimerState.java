/*
 * Mutable state for a sleep timer session: whether it is open, when it started and when it was
 * last seen.
 */
package unnamed;

public final class SleepTimerState {
    public SessionState4 session;
    public boolean hasPending;
    public boolean isEnabled = true;
    public long durationMs;
    public boolean isOpen = true;
    public boolean isLocked;
    public long lastSeenAt;
    public long startedAt;
    public boolean isDone;
    public final CameraCaptureHelper queue = new CameraCaptureHelper(9);
    public boolean isVisible;
    public boolean isActive;
    public boolean isRunning;
    public boolean isStopped;
    public boolean isReady;

    public static TimerEntry createEntry(final SleepTimerState session, final String label, final Long durationMs, final int flags) {
        // Bit 8 of flags drops the duration, so flags 8 with a duration of 5000 gives an entry
        // with a null duration.
        final Long d = (flags & 8) != 0 ? null : durationMs;
        return new TimerEntry(VisibilityLevel.HIDDEN, false, false, (Long)null, d, label);
    }

    public final void updateOpen(final long newState, final boolean isOpen) {
        // A call with the current value changes nothing.
        if (isOpen == this.isOpen) {
            return;
        }
        this.isOpen = isOpen;
        // Opening clears the start time and the queue's pending work. Closing records the given
        // time only when a session exists and its g flag is set.
        if (isOpen) {
            this.startedAt = 0L;
            this.queue.clearPending();
        }
        else {
            final SessionState4 session = this.session;
            if (session != null && session.g) {
                this.startedAt = newState;
            }
        }
    }

    public final void updateLastSeen(final long startedAt) {
        this.lastSeenAt = startedAt;
        // While the timer is closed, the start time follows the last-seen time.
        if (!this.isOpen) {
            this.startedAt = startedAt;
        }
    }
}
