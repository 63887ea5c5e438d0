package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The system-keyboard probe of DiagnosticsPlugin: follows the attached activity (and whether it is
 * in front) and holds the one request that may be pending. inFlight is set while the keyboard
 * trace is being read.
 */
public final class ImeMonitor implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public boolean hasFocus;
    public ImeRequest pending;
    public final AtomicBoolean inFlight = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stops following the activity; a pending request is answered "cancelled".
     */
    public final void detachActivity() {
        Activity current = this.activity;
        if (current != null) {
            current.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        this.activity = null;
        this.hasFocus = false;
        cancel();
    }

    /**
     * Answers the request with map once, if it is still the pending one, and closes its dialog.
     */
    public final void finish(ImeRequest request, Map map) {
        if (this.pending != request) {
            return;
        }
        this.pending = null;
        this.inFlight.set(false);
        if (request.timeout != null) {
            handler.removeCallbacks(request.timeout);
        }
        Dialog dialog = request.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        request.result.success(map);
    }

    public final void cancel() {
        ImeRequest request = this.pending;
        if (request != null) {
            request.cancelled = true;
            finish(request, ImeTraceParser.buildReportNow("cancelled"));
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            this.hasFocus = true;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            this.hasFocus = false;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            detachActivity();
        }
    }
}
