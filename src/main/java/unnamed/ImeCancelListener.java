package unnamed;

import android.content.DialogInterface;

/**
 * The prompt closed with back: the user declined, and the request is answered "denied".
 */
public final class ImeCancelListener implements DialogInterface.OnCancelListener {
    public final ImeMonitor monitor;
    public final ImeRequest request;

    public ImeCancelListener(ImeMonitor monitor, ImeRequest request) {
        this.monitor = monitor;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        request.cancelled = true;
        monitor.finish(request, ImeTraceParser.buildReportNow("denied"));
    }
}
