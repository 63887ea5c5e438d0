package unnamed;

import android.media.SoundPool;
import android.os.SystemClock;

import kotlin.Pair;

/**
 * Marks a SoundPool sample as loaded and plays the request that waited for it, unless that
 * request is older than STALE_AFTER_MS: a UI sound that late no longer belongs to its action.
 */
public final class LoadListener implements SoundPool.OnLoadCompleteListener {
    public static final long STALE_AFTER_MS = 500L;

    public final SoundHapticsPlugin plugin;

    public LoadListener(SoundHapticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 is success; a failed sample stays unloaded and its queued play is dropped.
        Pair pending = plugin.pendingPlays.remove(Integer.valueOf(sampleId));
        if (status != 0) {
            return;
        }
        plugin.loadedSamples.add(Integer.valueOf(sampleId));
        if (pending == null) {
            return;
        }
        long requestedAt = ((Number) pending.getSecond()).longValue();
        if (SystemClock.uptimeMillis() - requestedAt > STALE_AFTER_MS) {
            return;
        }
        plugin.playIfAllowed(soundPool, (String) pending.getFirst(), sampleId);
    }
}
