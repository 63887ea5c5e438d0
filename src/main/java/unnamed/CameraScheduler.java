package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread on which CameraX schedules its camera work; stop() lets it finish what is
 * queued and ends it.
 */
public final class CameraScheduler {
    public final HandlerThread thread;
    public final Handler handler;

    public CameraScheduler(String name) {
        this.thread = new HandlerThread(name);
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public final void stop() {
        thread.quitSafely();
    }
}
