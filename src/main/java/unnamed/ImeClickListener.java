package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the probe field asks the system keyboard to show for it; the request gets 4 s to be
 * answered before it reports "timeout".
 */
public final class ImeClickListener implements View.OnClickListener {
    public static final long TIMEOUT_MS = 4000L;

    public final ImeMonitor monitor;
    public final ImeRequest request;
    public final Activity activity;

    public ImeClickListener(ImeMonitor monitor, ImeRequest request, Activity activity) {
        this.monitor = monitor;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (monitor.pending != request || activity.isFinishing()) {
            return;
        }
        if (request.timeout == null) {
            request.timeout = new TaskRunner(monitor, request, -1);
            monitor.handler.postDelayed(request.timeout, TIMEOUT_MS);
        }
        view.requestFocus();
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }
}
