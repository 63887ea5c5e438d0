package unnamed;

public final class PlaybackPositionTracker {
    public final long startPositionUs;
    public final long durationUs;
    public long targetLiveOffsetUs;
    public long minLiveOffsetUs;
    public long maxLiveOffsetUs;
    public long liveEdgeUs;
    public float minPlaybackSpeed;
    public float maxPlaybackSpeed;
    public float playbackSpeed;
    public long lastUpdateUs;
    public long liveOffsetUs;
    public long pendingOffsetUs;
    public long pendingSpeedUs;
    public long pendingPositionUs;

    public PlaybackPositionTracker(long startPositionUs, long durationUs) {
        this.startPositionUs = startPositionUs;
        this.durationUs = durationUs;
        targetLiveOffsetUs = -9223372036854775807L;
        minLiveOffsetUs = -9223372036854775807L;
        maxLiveOffsetUs = -9223372036854775807L;
        liveEdgeUs = -9223372036854775807L;
        minPlaybackSpeed = 0.97F;
        maxPlaybackSpeed = 1.03F;
        playbackSpeed = 1.0F;
        lastUpdateUs = -9223372036854775807L;
        liveOffsetUs = -9223372036854775807L;
        pendingOffsetUs = -9223372036854775807L;
        pendingSpeedUs = -9223372036854775807L;
        pendingPositionUs = -9223372036854775807L;
    }

    public final void updateLiveOffset() {
        long target = this.targetLiveOffsetUs;
        long result;
        if (target != -9223372036854775807L) {
            result = this.minLiveOffsetUs;
            if (result == -9223372036854775807L) {
                long maxOffset = this.maxLiveOffsetUs;
                if (maxOffset != -9223372036854775807L && target < maxOffset) {
                    target = maxOffset;
                }
                result = liveEdgeUs;
                if (result == -9223372036854775807L || target <= result) {
                    result = target;
                }
            }
        } else {
            result = -9223372036854775807L;
        }
        if (liveOffsetUs == result) {
            return;
        }
        liveOffsetUs = result;
        pendingOffsetUs = result;
        pendingSpeedUs = -9223372036854775807L;
        pendingPositionUs = -9223372036854775807L;
        lastUpdateUs = -9223372036854775807L;
    }
}
