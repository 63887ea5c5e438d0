package unnamed;

import android.os.Handler;

/** Runs the owner's playback watcher and posts itself again for as long as the watcher asks. */
public final class WatchTask implements Runnable {
    public final AppDispatcher owner;

    public WatchTask(AppDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long delay = ((PlaybackWatcher) owner.tertiaryValue).check();
        if (delay >= 0) {
            ((Handler) owner.primaryValue).postDelayed(this, delay);
        }
    }
}
