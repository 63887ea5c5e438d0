package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per process: watches what the overlay windows depend on (the "draw over other apps"
 * permission and the displays) and runs its listeners on the main thread when either changes.
 */
public final class SystemWatcher implements DisplayManager.DisplayListener, AppOpsManager.OnOpChangedListener {
    public static final Companion Companion = new Companion();
    public static SystemWatcher instance;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public SystemWatcher(Context context) {
        this.context = context;
        DisplayManager displays = context.getSystemService(DisplayManager.class);
        if (displays != null) {
            displays.registerDisplayListener(this, handler);
        }
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        if (appOps != null) {
            appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, context.getPackageName(), this);
        }
    }

    public static final class Companion {
        public final synchronized SystemWatcher get(Context context) {
            if (instance == null) {
                instance = new SystemWatcher(context.getApplicationContext());
            }
            return instance;
        }
    }

    public final void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public final void notifyListeners() {
        for (Runnable listener : listeners) {
            handler.post(listener);
        }
    }

    @Override
    public final void onOpChanged(String op, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            notifyListeners();
        }
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        notifyListeners();
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        notifyListeners();
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        notifyListeners();
    }
}
