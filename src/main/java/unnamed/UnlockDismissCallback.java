/*
 * Finishes a companion unlock activity once the keyguard dismiss request ends, first launching the
 * assist intent when the dismissal succeeds.
 */
package unnamed;

import android.app.KeyguardManager;

import io.github.taldafen.dsh_app.companion.CompanionAssistantUnlockActivity;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

public final class UnlockDismissCallback extends KeyguardManager.KeyguardDismissCallback {
    public final CompanionAssistantUnlockActivity activity;

    public UnlockDismissCallback(CompanionAssistantUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissSucceeded() {
        // Reading the field makes sure EntryActivity is initialized first.
        int state = EntryActivity.state;
        // The launch happens only on success; the error and cancel callbacks below just finish
        // without starting anything.
        activity.startActivity(
                CompanionHelper.createAssistIntent(activity, null, false));
        activity.finish();
    }
    @Override
    public final void onDismissError() { activity.finish(); }
    @Override
    public final void onDismissCancelled() { activity.finish(); }
}
