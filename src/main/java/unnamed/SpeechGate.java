/*
 * Voice-activity gate driven by per-frame noise levels. evaluate keeps an adaptive noise floor in
 * threshold, reports START after enough loud frames and END after enough quiet time. seek records
 * when an outside activity flag turned on; that raises the bar for starting and blocks starts soon
 * after. setListener swaps the hangover preset, and reset clears the counters and the active flag.
 */
package unnamed;

public final class SpeechGate implements AudioHandle {
    public final boolean wide;
    public TimeoutPreset mode;
    public double threshold;
    public int count;
    public boolean active;
    public long quiet;
    public long lastActiveTime;

    public SpeechGate(boolean wide) {
        this(wide, TimeoutPreset.NORMAL);
    }

    public SpeechGate(boolean wide, TimeoutPreset mode) {
        mode.getClass();
        this.wide = wide;
        this.mode = mode;
        // NaN marks that the floor will be seeded from the first frame; -1 marks no outside
        // activity period.
        this.threshold = Double.NaN;
        this.lastActiveTime = -1L;
    }

    @Override
    public LifecyclePhase decode(short[] audioBuffer, double noiseLevel, long timestamp) {
        return evaluate(timestamp, noiseLevel);
    }

    // Tracks the noise floor and reports when speech starts or ends.
    public LifecyclePhase evaluate(long timestamp, double noiseLevel) {
        boolean wasActive = this.lastActiveTime >= 0;
        // The first frame seeds the floor at the lower of -60 and the level, so -70 gives -70.
        if (Double.isNaN(this.threshold)) {
            this.threshold = Math.min(-60.0, noiseLevel);
        }
        // Quieter frames pull the floor halfway down at once. Louder frames raise it by only 1%,
        // and only while idle and unflagged, so speech does not lift it.
        if (noiseLevel < this.threshold) {
            this.threshold += (noiseLevel - this.threshold) * 0.5;
        } else if (!this.active && !wasActive) {
            this.threshold += (noiseLevel - this.threshold) * 0.01;
        }
        // With a floor of -70, the idle bar is max(-55, -50) = -50. Once flagged by seek, it is
        // max(-46 or -40, -40) = -40.
        double onThreshold = this.threshold + (wasActive ? (this.wide ? 24.0 : 30.0) : 15.0);
        double effectiveThreshold = Math.max(onThreshold, wasActive ? -40.0 : -50.0);
        if (!this.active) {
            // Within 400 of the flagged start, loud frames are ignored and the count restarts.
            if (wasActive && (timestamp - this.lastActiveTime) < 400L) {
                this.count = 0;
                return LifecyclePhase.NONE;
            }
            this.count = (noiseLevel >= effectiveThreshold) ? (this.count + 1) : 0;
            // Six consecutive loud frames start speech, or ten when flagged; any frame below the
            // bar resets the count.
            if (this.count >= (wasActive ? 10 : 6)) {
                this.active = true;
                this.count = 0;
                this.quiet = 0L;
                return LifecyclePhase.START;
            }
            return LifecyclePhase.NONE;
        }
        // While active, each frame more than 6 below the bar adds 20 to quiet, and reaching the
        // preset's hangover ends speech. A single louder frame clears quiet.
        if (noiseLevel < effectiveThreshold - 6.0) {
            this.quiet += 20L;
            if (this.quiet >= this.mode.getHangoverMs()) {
                this.active = false;
                this.quiet = 0L;
                return LifecyclePhase.END;
            }
        } else {
            this.quiet = 0L;
        }
        return LifecyclePhase.NONE;
    }

    @Override
    public void setListener(TimeoutPreset mode) {
        mode.getClass();
        this.mode = mode;
    }

    @Override
    public void seek(long timestamp, boolean isActive) {
        // Keeps the first timestamp of an active period across repeated calls; going inactive sets
        // it to -1 and drops any partial count.
        lastActiveTime = isActive ? (lastActiveTime >= 0 ? lastActiveTime : timestamp) : -1L;
        if (!isActive) {
            this.count = 0;
        }
    }

    @Override
    public void reset() {
        this.count = 0;
        this.quiet = 0L;
        this.active = false;
    }
}
