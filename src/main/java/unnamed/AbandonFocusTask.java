package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

/**
 * Work posted for later, chosen by kind. Kind 12: the assistant's unlock activity, once shown over
 * the lock screen, asks the keyguard to be dismissed; when it is, the companion assistant opens
 * (EntryActivity, action COMPANION_ASSISTANT). The activity finishes either way.
 */
public final class AbandonFocusTask implements Runnable {
    public final int kind;
    public final Object target;

    public AbandonFocusTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12: {
                Activity activity = (Activity) this.target;
                KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
                if (keyguard == null || !keyguard.isKeyguardLocked()) {
                    openAssistant(activity);
                    return;
                }
                keyguard.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
                    @Override
                    public void onDismissSucceeded() {
                        openAssistant(activity);
                    }

                    @Override
                    public void onDismissCancelled() {
                        activity.finish();
                    }

                    @Override
                    public void onDismissError() {
                        activity.finish();
                    }
                });
                return;
            }
            case 21:
                // A surface output that can no longer be handed to the processor is closed.
                ((OutputTarget) this.target).close();
                return;
            default:
                throw new IllegalStateException("AbandonFocusTask kind " + this.kind);
        }
    }

    static void openAssistant(Activity activity) {
        activity.startActivity(new Intent("io.github.taldafen.dsh_app.action.COMPANION_ASSISTANT")
                .setClassName(activity.getPackageName(), "io.github.taldafen.dsh_app.shortcuts.EntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
