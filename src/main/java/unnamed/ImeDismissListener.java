package unnamed;

import android.content.DialogInterface;

/**
 * The prompt's negative button: the request is answered "cancelled".
 */
public final class ImeDismissListener implements DialogInterface.OnClickListener {
    public final ImeMonitor monitor;
    public final ImeRequest request;

    public ImeDismissListener(ImeMonitor monitor, ImeRequest request) {
        this.monitor = monitor;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        request.cancelled = true;
        monitor.finish(request, ImeTraceParser.buildReportNow("cancelled"));
    }
}
