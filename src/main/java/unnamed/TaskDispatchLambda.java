/*
 * Packages one of three deferred actions as a no-argument function, chosen by the constructor used
 * and run by invoke(). Mode 0 checks an open map task, asks the dispatcher and records a handoff
 * receipt, returning it only when dispatch was not blocked. Mode 1 records a blocked executor
 * receipt on a current reminder revision. Mode 2 builds and adds a confirmation card overlay and
 * returns whether it is now showing. Throwables from any path, checked ones included, leave
 * invoke() unwrapped.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;

import org.json.JSONObject;

public final class TaskDispatchLambda implements Function0 {
    // 0: claim a map handoff, 1: block a reminder for its executor, 2: show the confirm overlay
    public final int mode;
    /**
     * owner, arg, text, timestamp and extra mean different things per mode; each branch of invoke
     * casts them back to the types its own constructor took.
     */
    public final Object owner;
    public final Object arg;
    public final String text;
    public final long timestamp;
    public final Object extra;

    public TaskDispatchLambda(CompanionTaskStore owner, CompanionMapKey arg, String text, IntentDispatcher extra, long timestamp) {
        mode = 0;
        this.owner = owner;
        this.arg = arg;
        this.text = text;
        this.extra = extra;
        this.timestamp = timestamp;
    }

    public TaskDispatchLambda(CompanionTaskStore owner, ReminderKey arg, String text, long timestamp, String extra) {
        mode = 1;
        this.owner = owner;
        this.arg = arg;
        this.text = text;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    public TaskDispatchLambda(OverlayController owner, String text, long timestamp, OnceResult handler, RestrictedCategory extra) {
        mode = 2;
        this.owner = owner;
        this.text = text;
        this.timestamp = timestamp;
        // In mode 2, arg holds the OnceResult that the overlay's buttons and ticker settle.
        arg = handler;
        this.extra = extra;
    }

    @Override public final Object invoke() {
        // JSONObject.put declares the checked JSONException, which Function0.invoke cannot
        // declare; the catch hands every throwable to rethrow instead of wrapping it.
        try {
            switch (this.mode) {
                case 0: {
                    CompanionTaskStore store = (CompanionTaskStore) this.owner;
                    CompanionMapKey key = (CompanionMapKey) this.arg;
                    String executorId = this.text;
                    IntentDispatcher dispatcher = (IntentDispatcher) this.extra;
                    long now = this.timestamp;

                    StoredCompanionMap findMapOpenTask = store.findMapOpenTask(key);
                    // Proceeds only for a current task owned by this executor, with no cancel
                    // requested, an operation other than "cancel", and state "queued" or
                    // "waiting". A task in state "running", for example, returns null here.
                    if (findMapOpenTask == null || !findMapOpenTask.current || !findMapOpenTask.executorId.equals(executorId) || findMapOpenTask.cancelRequested || findMapOpenTask.operation.equals("cancel") || !ArrayOps.asList(new String[]{"queued", "waiting"}).contains(findMapOpenTask.state)) {
                        return null;
                    }

                    String[] selectionArgs = new String[]{key.taskId};
                    // Looks for a 'claimed' receipt on the map.handoff step that has no terminal
                    // receipt (returned, failed, blocked or skipped with outcome not_performed)
                    // for the same task revision and attempt. A hit means a claim is still open.
                    Cursor cursor = store.database.rawQuery("SELECT 1 FROM companion_task_receipts c\nWHERE c.task_id=? AND c.step_key='map.handoff' AND c.event_kind='claimed'\n  AND NOT EXISTS(SELECT 1 FROM companion_task_receipts done\n    WHERE done.task_id=c.task_id AND done.task_rev=c.task_rev\n      AND done.step_key=c.step_key AND done.attempt_id=c.attempt_id\n      AND done.event_kind IN ('returned','failed','blocked','skipped')\n      AND done.outcome='not_performed') LIMIT 1", selectionArgs);
                    boolean claimed;
                    // If moveToFirst throws, the cursor is closed through closeFinally and the
                    // throwable propagates; on success it is closed right after.
                    try {
                        claimed = cursor.moveToFirst();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            Closeables2.closeFinally(cursor, th);
                        }
                    }
                    cursor.close();
                    // an open claim means the handoff is already in progress
                    if (claimed) {
                        return null;
                    }

                    // The receipt with a fresh id is built before asking the dispatcher, so the
                    // dispatched and the blocked outcome record the same attempt.
                    TaskReceipt receipt = new TaskReceipt(key, IdGenerator.newId(), executorId, findMapOpenTask.argument);
                    // The dispatcher returns null when the task was dispatched, or a non-null
                    // string that is used as the block reason.
                    String blockReason = (String) dispatcher.invoke(findMapOpenTask);
                    CompanionMapArgument argument = findMapOpenTask.argument;
                    if (blockReason == null) {
                        store.insertHandoffReceipt(receipt, now, argument, (FailureDetails) null);
                        // On success the revision becomes "unknown" with "map_handoff_pending",
                        // and the receipt is returned to the caller.
                        store.updateRevisionState(key, "unknown", "map_handoff_pending", now);
                        return receipt;
                    }

                    // When blocked, the receipt carries failure details built from the reason, the
                    // revision goes back to "waiting", and null is returned, just as when there
                    // was nothing to claim.
                    FailureDetails details = new FailureDetails("not_dispatched", "waiting", "blocked", "not_performed", blockReason);
                    store.insertHandoffReceipt(receipt, now, argument, details);
                    store.updateRevisionState(key, "waiting", blockReason, now);
                    return null;
                }
                case 1: {
                    CompanionTaskStore store = (CompanionTaskStore) this.owner;
                    ReminderKey key = (ReminderKey) this.arg;
                    String executorId = this.text;
                    long timestamp = this.timestamp;
                    String reason = (String) this.extra;
                    // A missing revision, or one that is not current or belongs to another
                    // executor, leaves the store untouched and still returns Unit.
                    StoredReminder byRevision = store.findReminderByRevision(key);
                    if (byRevision == null) {
                        return Unit.INSTANCE;
                    }
                    if (byRevision.current && byRevision.executorId.equals(executorId)) {
                        // The reason is stored wrapped as a JSON object under the key "reason".
                        CompanionTaskStore.insertReceiptWithDefaults(store, key, "executor", IdGenerator.newId(), "blocked", executorId, timestamp, null, new JSONObject().put("reason", reason).toString(), 64);
                        // A revision already in "unknown" stays there; any other state, such as
                        // "running", becomes "failed".
                        store.updateRevisionStateById(key, byRevision.state.equals("unknown") ? "unknown" : "failed", reason, timestamp);
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    String message = this.text;
                    long delay = this.timestamp;
                    OnceResult result = (OnceResult) this.arg;
                    RestrictedCategory category = (RestrictedCategory) this.extra;

                    OverlayController controller = (OverlayController) this.owner;
                    // Shows nothing and returns false if a confirmation is already pending or this
                    // result was already settled.
                    if (controller.pendingConfirm == null && result.result == null) {
                        OnceResult result2 = controller.pendingPollResult;
                        // A previous poll result is stopped and the old handoff overlay dismissed,
                        // so only one card is active.
                        if (result2 != null) {
                            result2.setResult(PollOutcome.STOP);
                        }
                        controller.dismissHandoffOverlay();
                        OverlayTheme theme = controller.buildTheme();
                        // The dark-mode flag is cached together with the theme just built.
                        controller.cachedDarkMode = controller.isDarkTheme();
                        // Deadline on the uptime clock for the ticker: a delay of 5000 ms gives
                        // now + 5000.
                        long uptimeMillis = SystemClock.uptimeMillis() + delay;
                        FrameLayout frameLayout = new FrameLayout(controller.service);
                        frameLayout.setPadding(DensityUtils.dpToPx(controller.service, 6), DensityUtils.dpToPx(controller.service, 4), DensityUtils.dpToPx(controller.service, 6), DensityUtils.dpToPx(controller.service, 8));
                        frameLayout.setClipToPadding(false);
                        LinearLayout card = new LinearLayout(controller.service);
                        card.setOrientation(1);
                        float b = DensityUtils.dpToPx(controller.service, 22);
                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{theme.backgroundColor, theme.backgroundDeep});
                        gradientDrawable.setCornerRadius(b);
                        gradientDrawable.setStroke(1, theme.strokeColor);
                        card.setBackground(gradientDrawable);
                        card.setElevation(DensityUtils.dpToPx(controller.service, 8));
                        card.setPadding(DensityUtils.dpToPx(controller.service, 18), DensityUtils.dpToPx(controller.service, 14), DensityUtils.dpToPx(controller.service, 14), DensityUtils.dpToPx(controller.service, 10));

                        LinearLayout header = new LinearLayout(controller.service);
                        header.setGravity(Gravity.CENTER_VERTICAL);
                        TextView titleText = new TextView(controller.service);
                        PhoneA11yService service = controller.service;
                        String string;
                        // The title string depends on the restricted category, and a null category
                        // has its own string. An unmatched constant calls noWhenBranchMatched and
                        // makes invoke return null.
                        if (category != null) {
                            int resId;
                            switch (category) {
                                case SECRET:
                                    resId = 2131624113;
                                    break;
                                case SYSTEM:
                                    resId = 2131624114;
                                    break;
                                case DENY_LIST:
                                    resId = 2131624110;
                                    break;
                                default:
                                    Logger3.noWhenBranchMatched();
                                    return null;
                            }
                            string = LocaleUtils.getString(service, resId);
                        } else {
                            string = LocaleUtils.getString(service, 2131624115);
                        }
                        titleText.setText(string);
                        titleText.setTextSize(12.0f);
                        titleText.setTextColor(theme.accentColor);
                        titleText.setTypeface(Typeface.DEFAULT_BOLD);
                        // Zero width with weight 1 lets the title take the free space and pushes
                        // the countdown text to the right edge.
                        header.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1.0f));

                        TextView countdown = new TextView(controller.service);
                        countdown.setTextSize(12.0f);
                        countdown.setTextColor(theme.textSecondary);
                        header.addView(countdown);
                        card.addView(header);

                        TextView actionText = new TextView(controller.service);
                        actionText.setText(message);
                        actionText.setTextSize(15.0f);
                        actionText.setTextColor(theme.textPrimary);
                        actionText.setMaxLines(4);
                        actionText.setEllipsize(TextUtils.TruncateAt.END);
                        actionText.setLineSpacing(0.0f, 1.25f);
                        actionText.setPadding(0, DensityUtils.dpToPx(controller.service, 6), 0, DensityUtils.dpToPx(controller.service, 2));
                        card.addView(actionText);

                        TextView hintText = new TextView(controller.service);
                        hintText.setText(LocaleUtils.getString(controller.service, 2131624111));
                        hintText.setTextSize(12.0f);
                        hintText.setTextColor(theme.hintColor);
                        hintText.setPadding(0, 0, 0, DensityUtils.dpToPx(controller.service, 6));
                        card.addView(hintText);

                        LinearLayout actionRow = new LinearLayout(controller.service);
                        actionRow.setGravity(Gravity.CENTER_VERTICAL);
                        // The cancel-style button settles the same result through DismissAction.
                        actionRow.addView(controller.createButton(LocaleUtils.getString(controller.service, 2131624145), theme.textSecondary, theme, new DismissAction(1, result, controller)));
                        View spacer = new View(controller.service);
                        // The weighted spacer pushes the confirm button to the row's right end.
                        actionRow.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1.0f));

                        // GuardedTextView receives a time 600 ms after this moment along with the
                        // controller.
                        long guardUntil = SystemClock.uptimeMillis() + 600L;
                        GuardedTextView guardText = new GuardedTextView(controller, controller.service, guardUntil);
                        guardText.setText(LocaleUtils.getString(controller.service, 2131624102));
                        controller.stylePanelButton(guardText, theme.accentColor, theme.onAccent, theme);
                        guardText.setOnClickListener(new ClickListener(result, controller, 1));
                        actionRow.addView(guardText, new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(controller.service, 44)));
                        card.addView(actionRow);

                        frameLayout.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // The ticker gets the deadline, the countdown view and the result it can
                        // settle.
                        CountdownTicker ticker = new CountdownTicker(uptimeMillis, countdown, controller, result, 1);
                        controller.applyOverlayVisibility(frameLayout);
                        // Overlay params and card position are set before the view is added, so it
                        // appears at its final place.
                        WindowManager.LayoutParams layoutParams = controller.buildOverlayParams(true);
                        controller.positionCard(frameLayout, layoutParams, true);

                        if (controller.addViewSafely(frameLayout, layoutParams)) {
                            // The result may have been settled while the view was being added; the
                            // card is then removed again and false is returned.
                            if (result.result != null) {
                                controller.removeViewSafely(frameLayout);
                                return false;
                            }
                            // Overlay, ticker, pending result and state are all recorded before
                            // the ticker first runs and the entry animation starts.
                            controller.handoffOverlay = new AppDispatcher(frameLayout, layoutParams, ticker, 13);
                            controller.pendingPollResult = result;
                            controller.updateState(HandoffState.HANDOFF);
                            controller.refreshVisibility();
                            ticker.run();
                            controller.animateIn(frameLayout);
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is thrown as is, checked or
     * not; the declared RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
