package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.functions.Function0;

/**
 * Merged helper. Built with (handler, activity supplier) it asks the user to confirm from a worker
 * thread: primary is the main-thread Handler, secondary supplies the current Activity, tertiary
 * holds the PendingDialog on screen (cleared and answered false when the activity goes away).
 */
public final class MultiPurposeHelper {
    public Object primary;
    public Object secondary;
    public volatile Object tertiary;

    /**
     * Records a self-check step: a step already listed for the subject is replaced. The mask's
     * bits 3 and 4 leave detail and error out.
     */
    public static void recordStep(java.util.List<java.util.Map<String, Object>> steps, DeviceCommand subject,
            TestStatus status, boolean required, String detail, String error, int mask) {
        java.util.Map<String, Object> step = new java.util.LinkedHashMap<>();
        step.put("id", subject.getWire());
        step.put("status", status.getWire());
        step.put("required", required);
        if ((mask & 8) == 0 && detail != null) step.put("detail", detail);
        if ((mask & 16) == 0 && error != null) step.put("error", error);
        steps.removeIf(existing -> subject.getWire().equals(existing.get("id")));
        steps.add(step);
    }

    public MultiPurposeHelper(Handler handler, Function0 activitySupplier) {
        this.primary = handler;
        this.secondary = activitySupplier;
    }

    /**
     * Mode 16, dsh/phone's operator bridge: primary is the plug-in, secondary the operator state
     * (PreferenceKeys) that holds its invocations, tertiary the dsh/phone/operator channel.
     */
    public MultiPurposeHelper(KeepStateOwner owner, PreferenceKeys state, MethodChannel channel, int mode, boolean unused) {
        this.primary = owner;
        this.secondary = state;
        this.tertiary = channel;
    }

    /**
     * Shows a dialog with the title, message and positive button on the activity and waits for the
     * answer. False when no live activity is attached, when stillValid turns false, or when the
     * dialog is cancelled or dismissed. Must not be called on the main thread.
     */
    public final boolean runOnMainThread(int titleRes, String message, int positiveRes, Function0 stillValid) {
        if (Looper.myLooper() == Looper.getMainLooper() || !Boolean.TRUE.equals(stillValid.invoke())) {
            return false;
        }
        CompletableFuture<Boolean> answer = new CompletableFuture<>();
        ((Handler) primary).post(() -> show(titleRes, message, positiveRes, stillValid, answer));
        boolean confirmed;
        try {
            confirmed = answer.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            confirmed = false;
        } catch (ExecutionException e) {
            confirmed = false;
        }
        return confirmed && Boolean.TRUE.equals(stillValid.invoke());
    }

    /** The same confirmation, under the name the reconcile task calls it by. */
    public final boolean confirm(int titleRes, String message, int positiveRes, Function0 stillValid) {
        return runOnMainThread(titleRes, message, positiveRes, stillValid);
    }

    private void show(int titleRes, String message, int positiveRes, Function0 stillValid, CompletableFuture<Boolean> answer) {
        Activity activity = (Activity) ((Function0) secondary).invoke();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || tertiary != null
                || !Boolean.TRUE.equals(stillValid.invoke())) {
            answer.complete(false);
            return;
        }
        PendingDialog pending = new PendingDialog(activity, answer);
        tertiary = pending;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(positiveRes, (shown, which) -> answer.complete(true))
                .setNegativeButton(android.R.string.cancel, (shown, which) -> answer.complete(false))
                .setOnDismissListener(shown -> {
                    answer.complete(false);
                    if (tertiary == pending) {
                        tertiary = null;
                    }
                })
                .create();
        pending.dialog = dialog;
        dialog.show();
    }
}
