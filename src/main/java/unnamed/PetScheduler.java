package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Schedules the pet overlay's work on the main thread. */
public final class PetScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
