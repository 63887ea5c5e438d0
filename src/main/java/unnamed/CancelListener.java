/*
 * Treats cancelling the dialog, as by back press or a touch outside it, as a refusal: onCancel
 * builds a "denied" report and answers the stored request through the callback.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Map;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ImeMonitor callback;
    public final Dispatcher request;

    public CancelListener(ImeMonitor callback, Dispatcher request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Map args = ImeTraceParser.buildReportNow("denied");
        this.callback.respond(request, args);
    }
}
