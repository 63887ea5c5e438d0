/*
 * Handles a dialog being cancelled by acting on a target object that classId selects. With classId
 * 0 the target is a ShowSession, and the handler finishes that session's pending request as
 * DISMISSED. With any other classId the target is a CompletableFuture, and the handler completes
 * it with false.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.CompletableFuture;

public final class CancelHandler implements DialogInterface.OnCancelListener {

    public final int classId;
    public final Object target;

    public CancelHandler(int i, Object obj) {
        this.classId = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ShowSession showSession = (ShowSession) obj;
                // The request is finished only while it still belongs to this session, so a cancel
                // that arrives after the request has moved on is ignored.
                if (showSession.request.belongsTo(showSession)) {
                    PendingRequest.finish(showSession.request, OutcomeStatus.DISMISSED, null, null, 6);
                    return;
                }
                return;
            default:
                ((CompletableFuture) obj).complete(Boolean.FALSE);
                return;
        }
    }
}
