/*
 * Handles a click on the IME dialog. If the session is still active with this channel and
 * activity, and the run has neither started nor stopped, the click marks it stopped. It then
 * dismisses the dialog, claims the session's busy flag, sets a 4-second timeout and starts a
 * status task on the "dsh-system-ime" thread. Every other path reports "cancelled", or "busy" when
 * the flag is already taken.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public final class ImeDialogClickListener implements View.OnClickListener {

    public final ImeMonitor session;
    public final Dispatcher channel;
    public final Activity activity;

    public ImeDialogClickListener(ImeMonitor session, Dispatcher channel, Activity activity) {
        this.session = session;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final ImeMonitor session = this.session;
        final Dispatcher channel = this.channel;
        final Activity activity = this.activity;
        boolean cancelled = true;
        // All three must match, so a click from an old dialog or an inactive session ends in the
        // cancelled report.
        if (session.activeChannel == channel && session.activeActivity == activity && session.active) {
            VolatileFlags flags = (VolatileFlags) channel.secondary;
            // Checking and setting under the lock lets only one caller move the flags out of the
            // idle state, so a second click finds stopped set and reports cancelled.
            synchronized (flags) {
                if (!flags.started && !flags.stopped) {
                    flags.stopped = true;
                    cancelled = false;
                }
            }
            if (!cancelled) {
                AlertDialog dialog = (AlertDialog) channel.tertiary;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The swap from false to true succeeds for only one caller at a time. If the flag
                // is already set, the dialog is already gone and the flags are already stopped, so
                // only a "busy" report follows.
                if (!session.busy.compareAndSet(false, true)) {
                    session.reportResult(channel, ImeTraceParser.buildReportNow("busy"));
                    return;
                }
                // The timeout fires 4000 ms after the click and is stored in channel.quaternary,
                // which keeps it reachable from the channel.
                TaskRunner timeout = new TaskRunner(session, channel, 29);
                session.handler.postDelayed(timeout, 4000L);
                channel.quaternary = timeout;
                Threads.post("dsh-system-ime", new ImeStatusTask(activity, session, channel), 21);
                return;
            }
        }
        // Reached when the session no longer matches, or when the flags had already started or
        // stopped.
        session.reportResult(channel, ImeTraceParser.buildReportNow("cancelled"));
    }
}
