package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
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

    /** Mode 15: the action ring's icon paints (line and dot) and its icon path cache. */
    public Object linePaint;
    public Object dotPaint;
    public Object pathCache;

    /**
     * Mode 5: draws the floating ball's app icon clipped to a circle. Mode 15: the action ring's
     * icon paints, with the paths cached per icon.
     */
    public MultiPurposeHelper(int mode) {
        if (mode == 15) {
            android.graphics.Paint line = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            line.setStyle(android.graphics.Paint.Style.STROKE);
            line.setStrokeWidth(1.8F);
            line.setStrokeCap(android.graphics.Paint.Cap.ROUND);
            line.setStrokeJoin(android.graphics.Paint.Join.ROUND);
            this.linePaint = line;
            this.dotPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            this.pathCache = new java.util.HashMap();
        } else {
            this.primary = new android.graphics.Path();
        }
    }

    /** Mode 5: the drawable, size px square around (cx, cy), clipped to a circle, at the alpha (0 to 1). */
    public final void drawClippedIcon(android.graphics.Canvas canvas, android.graphics.drawable.Drawable icon, float cx, float cy, float size, float alpha) {
        android.graphics.Path clip = (android.graphics.Path) this.primary;
        float half = size / 2.0F;
        clip.reset();
        clip.addCircle(cx, cy, half, android.graphics.Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        icon.setBounds(Math.round(cx - half), Math.round(cy - half), Math.round(cx + half), Math.round(cy + half));
        icon.setAlpha(Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F));
        icon.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** A speech bubble outline on the 24-unit icon grid: a rounded body with a tail at the bottom left. */
    public static void addBubble(android.graphics.Path path) {
        path.addRoundRect(new android.graphics.RectF(4.0F, 4.5F, 20.0F, 16.5F), 3.5F, 3.5F, android.graphics.Path.Direction.CW);
        path.moveTo(8.0F, 16.5F);
        path.lineTo(6.5F, 20.0F);
        path.lineTo(11.0F, 16.5F);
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
     * Mode 16: hands a phone task to the operator, the operator model the Dart side runs: calls
     * operatorInvoke on dsh/phone/operator (on the main thread) with the invocation's id and the
     * task's goal; the Dart side's answer ({text, isError}) is the invocation's outcome.
     */
    public final void invokeOperator(Handler main, Map<String, Object> arguments, ResultCallback5 answer) {
        main.post(() -> ((MethodChannel) tertiary).invokeMethod("operatorInvoke", arguments, answer));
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
