/*
 * Bundles many small jobs of a phone companion app into one Function0: the constructor stores an
 * integer kind and three untyped operands, and invoke switches on kind, casts the operands and
 * runs one job. The jobs include local and TCP bridge accept loops, a diagnostics tool call, a
 * refusal handshake around request routing, alarm scheduling, an overlay confirm card, watching a
 * runtime's output and port, file picking and chunked reads under upload limits, and the pet
 * menu's actions. Kinds share no state here beyond the objects their operands point to. Each
 * throwable raised inside invoke, checked or not, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.Result;
import kotlin.Unit;

/**
 * This is a single Function0 that does one of many unrelated jobs chosen by kind. The meaning and
 * runtime type of first, second and third depend entirely on kind, and a mismatch fails with
 * ClassCastException in invoke.
 */
public final class BridgeActionTask implements Function0 {

    /**
     * Selects the branch in invoke. Values 3 through 28 each have a case, with 20, 23, 26 and 28
     * delegating to private helpers. Any other value, including 0 to 2 and negatives, falls into
     * the default branch, which stores a pending refusal.
     */
    public final int kind;
    /**
     * Operand whose type depends on kind. For example, it is the PhoneBridge for kinds 18 to 21
     * and the RefusalGate for kinds 25, 27 and the default branch.
     */
    public final Object first;
    /**
     * For kinds 18 and 21 this is a ServerSocket, but for kind 20 it is a LocalServerSocket, so
     * the bridge kinds are not interchangeable even though their first operand matches.
     */
    public final Object second;
    /**
     * Often a token or key. Kind 18 reads its token from a PhoneEndpoint here, while kinds 20 and
     * 21 take the token as a plain String.
     */
    public final Object third;

    /**
     * Kind comes last among the arguments even though it is the first field. No operand is checked
     * when stored, so validation happens only when invoke reaches the matching branch.
     */
    public BridgeActionTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Serves a LocalServerSocket for as long as bridge.isCurrent(token) holds, so replacing the
     * bridge's token stops the loop after its next accept returns. Each accepted client is either
     * handed to handleConnection, refused by uid, or closed unserved. The method returns Unit once
     * the token is stale or accept throws.
     */
    private final Object acceptLoop() throws IOException {
        PhoneBridge bridge = (PhoneBridge) first;
        LocalServerSocket server = (LocalServerSocket) second;
        String token = (String) third;
        // The logger is a Function1 that takes one String line.
        kotlin.jvm.functions.Function1 log = bridge.logger;
        // The token is checked before each accept, after an accept failure and after each accept
        // returns, because the server may have been replaced while accept was blocked.
        while (bridge.isCurrent(token)) {
            LocalSocket client;
            try {
                client = server.accept();
            } catch (Exception e) {
                // A failure while the token is stale is expected when the server is torn down, so
                // only a failure on the current token is logged; the loop ends in both cases.
                if (bridge.isCurrent(token)) {
                    log.invoke("[dsh-app] phone bridge: accept failed: " + e.getMessage());
                }
                break;
            }
            // A client is only served if the token is still current after accept returned.
            if (bridge.isCurrent(token)) {
                int uid = -1;
                try {
                    uid = client.getPeerCredentials().getUid();
                } catch (Exception e) {
                    // uid stays -1, so the connection is refused below
                }
                // only connections from this app's own uid are served
                if (uid != android.os.Process.myUid()) {
                    log.invoke("[dsh-app] phone bridge: refused a connection from uid " + uid);
                    try {
                        // The result of closing a refused client, success or captured failure, is
                        // built and dropped, so a close error cannot end the loop.
                        client.close();
                        Result.constructor_impl(Unit.INSTANCE);
                    } catch (Throwable e) {
                        Failures.failureOf(e);
                    }
                    continue;
                }
                // The streams are fetched here and passed along with the client, the token and a
                // per-client timeout setter.
                InputStream inputStream = client.getInputStream();
                OutputStream outputStream = client.getOutputStream();
                // Each served client gets its own read-timeout setter bound to this bridge and
                // socket.
                bridge.handleConnection(client, inputStream, outputStream, token, new SwitchLambda(bridge, client));
                continue;
            }
            // Reached when the token went stale while accept was blocked. The just-accepted client
            // is closed unserved and the loop exits.
            try {
                client.close();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                Failures.failureOf(e);
            }
            break;
        }
        // Unit is returned on every exit path: a stale token, an accept failure or a stale token
        // after accept.
        return Unit.INSTANCE;
    }

    /**
     * Checks a diagnostics tool call and returns either a ToolOutcome holding JSON or an
     * ErrorResults failure. Only the keys section and refresh are accepted. Section defaults to
     * summary and must be in DiagnosticsCollector.requiredKeys; refresh defaults to true and must
     * be a Boolean. With refresh set, the collector's pending flag serializes refreshes, and the
     * sink is invoked to collect a new snapshot whose sequence must differ from the one stored
     * before.
     */
    private final Object runDiagnostics() {
        PhoneControl dispatcher = (PhoneControl) first;
        Map map = (Map) second;
        RequestData caller = (RequestData) third;
        // The collector comes from the app graph built for the dispatcher's context.
        DiagnosticsCollector collector = AppGraph.Companion.get(dispatcher.context).diagnostics;
        // A missing caller is rejected before any argument is looked at.
        if (caller == null) {
            return ErrorResults.failure("diagnostics_caller_required");
        }
        Set keys = map.keySet();
        // An empty argument map skips the key check and takes both defaults. Any other key rejects
        // the whole call; for example, {section: summary, verbose: true} fails with
        // invalid_arguments.
        if (keys == null || !keys.isEmpty()) {
            for (String key : (Set<String>) keys) {
                // The allowed set, holding only section and refresh, is rebuilt for each key
                // checked.
                if (!CollectionUtils.setOf(new String[]{"section", "refresh"}).contains(key)) {
                    return ErrorResults.failure("invalid_arguments");
                }
            }
        }
        String section;
        // Naming section with a non-String value, such as a number or JSON null, yields null and
        // fails the check below. Leaving the key out gives summary instead.
        if (map.containsKey("section")) {
            Object value = map.get("section");
            if (value instanceof String) {
                section = (String) value;
            } else {
                section = null;
            }
        } else {
            section = "summary";
        }
        Boolean refresh;
        // Same rule as for section: a present but non-Boolean refresh becomes null and is
        // rejected, while an absent one means true.
        if (map.containsKey("refresh")) {
            Object value = map.get("refresh");
            if (value instanceof Boolean) {
                refresh = (Boolean) value;
            } else {
                refresh = null;
            }
        } else {
            refresh = Boolean.TRUE;
        }
        // All three conditions are checked before the pending flag is touched, so invalid calls
        // never block a refresh.
        if (section == null || !DiagnosticsCollector.requiredKeys.contains(section) || refresh == null) {
            return ErrorResults.failure("invalid_arguments");
        }
        // only one refresh may run at a time
        if (refresh && !collector.pending.compareAndSet(false, true)) {
            // A caller that finds a refresh in flight gets diagnostics_busy at once instead of
            // waiting. Calls with refresh false never touch the flag and read whatever snapshot is
            // stored.
            return ErrorResults.failure("diagnostics_busy");
        }
        // The finally clears the flag only when refresh is true. That is exactly when this call
        // set it, since a failed compareAndSet has already returned.
        try {
            // The sequence of the snapshot in place before the refresh is kept so that a refresh
            // that did not replace it can be detected.
            Long previousVersion = null;
            ChannelData previous = (ChannelData) collector.result.value;
            if (previous != null) {
                previousVersion = previous.sequence;
            }
            // A false from the sink ends the call as diagnostics_unavailable. The pending flag is
            // still cleared by the finally.
            if (refresh && !(Boolean) collector.sink.invoke()) {
                return ErrorResults.failure("diagnostics_unavailable");
            }
            // The result is read again after the sink so that the new snapshot is seen. With no
            // snapshot, the stored error string becomes the failure code.
            DiagnosticsResult state = collector.result;
            ChannelData snapshot = (ChannelData) state.value;
            if (snapshot == null) {
                return ErrorResults.failure((String) state.error);
            }
            // a refresh that left the same snapshot in place did not produce new data
            if (refresh && previousVersion != null && snapshot.sequence == previousVersion.longValue()) {
                // For example, a stored sequence of 7 that still reads 7 after the sink ran yields
                // diagnostics_unavailable. A first refresh, with no earlier snapshot, skips this
                // test.
                return ErrorResults.failure("diagnostics_unavailable");
            }
            // Sections maps a section name to its text. A name allowed by requiredKeys can still
            // be missing from a given snapshot.
            String text = (String) ((LinkedHashMap) snapshot.sections).get(section);
            if (text == null) {
                return ErrorResults.failure("diagnostics_section_unavailable");
            }
            // linkedMapOf keeps insertion order, so the JSON lists code, collectedAt, section,
            // text, reportPath and refreshed in that order. Refreshed echoes the requested flag.
            ObjectPair[] fields = new ObjectPair[6];
            fields[0] = new ObjectPair("code", "ok");
            String collectedAt = (String) snapshot.collectedAt;
            fields[1] = new ObjectPair("collectedAt", collectedAt);
            fields[2] = new ObjectPair("section", section);
            fields[3] = new ObjectPair("text", text);
            fields[4] = new ObjectPair("reportPath", "/root/.dsh/dsh-app/diagnostics.md");
            fields[5] = new ObjectPair("refreshed", refresh);
            String json = JsonCodec.encode(MapUtils.linkedMapOf(fields));
            return new ToolOutcome(14, json, false);
        } catch (Exception e) {
            if (e instanceof DiagnosticsException) {
                return ErrorResults.failure(((DiagnosticsException) e).code);
            }
            if (e instanceof InterruptedException) {
                // Re-setting the interrupt lets code further up this thread still see the
                // interrupt that catching the exception cleared.
                Thread.currentThread().interrupt();
                return ErrorResults.failure("diagnostics_interrupted");
            }
            return ErrorResults.failure("diagnostics_failed");
        } finally {
            if (refresh) {
                collector.pending.set(false);
            }
        }
    }

    /**
     * Moves the gate's pending refusal into ref.element and clears it, so a stored refusal is
     * handed out at most once. The stored ErrorCode is returned only if its key is still active in
     * activeRequests and has the same id as the given key; otherwise ref.element becomes null.
     */
    private final Object takePendingRefusal() {
        kotlin.jvm.internal.Ref.ObjectRef ref = (kotlin.jvm.internal.Ref.ObjectRef) first;
        RefusalGate gate = (RefusalGate) second;
        RequestKey key = (RequestKey) third;
        ObjectPair pending = gate.pendingRefusal;
        ErrorCode code;
        if (pending != null) {
            RequestKey pendingKey = (RequestKey) pending.first;
            // the stored refusal only applies to the same, still active request
            if (!gate.activeRequests.isActive(pendingKey) || pendingKey.id != key.id) {
                pending = null;
            }
            if (pending != null) {
                code = (ErrorCode) pending.second;
            } else {
                code = null;
            }
        } else {
            code = null;
        }
        // Clearing the gate unconditionally means a refusal for another or finished request is
        // dropped rather than kept for a later call.
        ref.element = code;
        gate.pendingRefusal = null;
        return Unit.INSTANCE;
    }

    /**
     * Routes the String in second with null as the middle argument and returns whatever route
     * produces, unwrapped.
     */
    private final Object routeRequest() {
        return ((RequestRouter) first).route((String) second, null, (RequestKey) third);
    }

    /**
     * Dispatches on kind. Depending on the job, a branch returns Unit, a Boolean, a result object,
     * a list, a byte array or null. The whole switch sits in one try, so any Throwable, including
     * IOException, InterruptedException and SQLException, leaves invoke unchanged through
     * sneakyThrow.
     */
    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                // Replaces the single scope row: every row of companion_map_scopes is deleted,
                // then one open scope with closed set to 0 is inserted. Unless a caller wraps this
                // in a transaction, a failing insert leaves the table empty, and the SQLException
                // from insertOrThrow propagates.
                case 3:
                    {
                        CompanionTaskStore store = (CompanionTaskStore) first;
                        String scopeId = (String) second;
                        String sourceSessionId = (String) third;
                        SQLiteDatabase database = store.database;
                        // A null where clause deletes all rows, so after a successful insert the
                        // table holds only the scope written here.
                        database.delete("companion_map_scopes", null, null);
                        ContentValues values = new ContentValues();
                        values.put("scope_id", scopeId);
                        values.put("source_session_id", sourceSessionId);
                        values.put("closed", Integer.valueOf(0));
                        database.insertOrThrow("companion_map_scopes", null, values);
                        return Unit.INSTANCE;
                    }
                // Schedules a wakeup alarm at spec.triggerAtMillis through the AlarmManager in
                // holder.alarms.first. Type 0 is RTC_WAKEUP, so triggerAt is wall-clock time.
                case 4:
                    {
                        ServiceHolder holder = (ServiceHolder) first;
                        AlarmTarget target = (AlarmTarget) second;
                        ReminderSpec spec = (ReminderSpec) third;
                        ValueBundle alarms = (ValueBundle) holder.alarms;
                        long triggerAt = spec.triggerAtMillis;
                        AlarmManager manager = (AlarmManager) alarms.first;
                        // From API level S on, setExactAndAllowWhileIdle needs exact-alarm
                        // permission, so without it an inexact alarm at the same time is set
                        // instead. Below S, the exact call is always used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
                            manager.setAndAllowWhileIdle(0, triggerAt, alarms.pendingIntentFor(target));
                        } else {
                            manager.setExactAndAllowWhileIdle(0, triggerAt, alarms.pendingIntentFor(target));
                        }
                        return Unit.INSTANCE;
                    }
                // Compares controller.enabled with the last value seen in lastState. Only a change
                // records the new value and schedules a sync, so repeated calls with an unchanged
                // state schedule nothing.
                case 5:
                    {
                        CompanionScreenSettings controller = (CompanionScreenSettings) first;
                        kotlin.jvm.internal.Ref.BooleanRef lastState = (kotlin.jvm.internal.Ref.BooleanRef) second;
                        Context context = (Context) third;
                        if (controller.enabled != lastState.element) {
                            lastState.element = controller.enabled;
                            SyncScheduler scheduler = SyncScheduler.INSTANCE;
                            // The task and the scheduler get the application context, not the
                            // given context.
                            Context applicationContext = context.getApplicationContext();
                            scheduler.schedule(applicationContext, new ContextTask(applicationContext, 1));
                        }
                        return Unit.INSTANCE;
                    }
                // Leaves card mode for the floating ball: it fades out over 200 ms, has overlay
                // visibility reapplied to its container, fades back in, and is animated to its
                // default position.
                case 6:
                    {
                        OverlayController controller = (OverlayController) first;
                        FloatingBallController animator = (FloatingBallController) second;
                        CapsuleOverlay session = (CapsuleOverlay) third;
                        // The transitioning flag is set before the window is reworked and faded
                        // back in. The capsule's settle runnable follows 48 ms later.
                        controller.transitioning = true;
                        animator.fadeTo(0.0F, false, 200L);
                        FrameLayout container = animator.view;
                        controller.applyOverlayVisibility(container);
                        animator.fadeTo(1.0F, true, 200L);
                        container.postDelayed(new OverlayRunnable(session, 2), 48L);
                        // Card mode is cleared only after the fades and the delayed settle
                        // runnable are queued, while transitioning is already true.
                        controller.inCardMode = false;
                        FloatingBallController.animateToDefault(animator, animator.position(), true, 0L, 12);
                        return Unit.INSTANCE;
                    }
                // Shows a permission confirm card as an overlay window and returns true only if
                // the card was shown and is now the pending confirm. It does nothing and returns
                // false when a handoff overlay is up or the callback already has a result. Any
                // earlier pending confirm is answered DENY and its overlay dismissed first, so
                // only one confirm is pending at a time.
                case 7:
                    {
                        OverlayController controller = (OverlayController) first;
                        ConfirmRequest request = (ConfirmRequest) second;
                        OnceResult callback = (OnceResult) third;
                        boolean shown;
                        if (controller.handoffOverlay == null && callback.result == null) {
                            OnceResult previous = controller.pendingConfirmResult;
                            if (previous != null) {
                                OverlayController.completeConfirm(previous, controller, PermissionDecision.DENY);
                            }
                            controller.dismissConfirmOverlay();
                            // The theme follows the dark mode (or its override) itself.
                            OverlayTheme palette = controller.buildTheme();
                            // The deadline is in uptime milliseconds. For example, a timeoutMs of
                            // 30000 taken at uptime 1000000 gives 1030000, which the countdown
                            // ticker counts toward.
                            long deadline = SystemClock.uptimeMillis() + request.timeoutMs;
                            FrameLayout root = new FrameLayout(controller.service);
                            root.setPadding(Dimens.dp(controller.service, 6), Dimens.dp(controller.service, 8),
                                    Dimens.dp(controller.service, 6), Dimens.dp(controller.service, 6));
                            root.setClipToPadding(false);
                            LinearLayout card = new LinearLayout(controller.service);
                            card.setOrientation(1);
                            float radius = Dimens.dp(controller.service, 24);
                            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                    new int[]{palette.backgroundColor, palette.backgroundDeep});
                            background.setCornerRadius(radius);
                            background.setStroke(1, palette.strokeColor);
                            card.setBackground(background);
                            card.setElevation(Dimens.dp(controller.service, 8));
                            card.setPadding(Dimens.dp(controller.service, 18), Dimens.dp(controller.service, 16),
                                    Dimens.dp(controller.service, 18), Dimens.dp(controller.service, 14));
                            LinearLayout header = new LinearLayout(controller.service);
                            header.setGravity(Gravity.CENTER_VERTICAL);
                            String source = request.appLabel;
                            // A blank app label is treated as missing, so the title falls back to
                            // the generic string even on a first-in-app request.
                            if (source == null || StringsKt.isBlank(source)) {
                                source = null;
                            }
                            TextView title = new TextView(controller.service);
                            title.setText(request.firstInApp && source != null
                                    ? LocaleUtils.getFormattedString(controller.service, 2131624107, source)
                                    : LocaleUtils.getString(controller.service, 2131624090));
                            title.setTextSize(12.0F);
                            title.setTextColor(palette.accentColor);
                            title.setTypeface(Typeface.DEFAULT_BOLD);
                            // A zero width with weight 1 lets the title take the remaining space,
                            // leaving the countdown at the end of the header.
                            header.addView(title, new LinearLayout.LayoutParams(0, -2, 1.0F));
                            TextView countdown = new TextView(controller.service);
                            countdown.setTextSize(12.0F);
                            countdown.setTextColor(palette.textSecondary);
                            header.addView(countdown);
                            card.addView(header);
                            TextView message = new TextView(controller.service);
                            message.setText(request.sentence);
                            message.setTextSize(16.0F);
                            message.setTextColor(palette.textPrimary);
                            message.setLineSpacing(0.0F, 1.3F);
                            message.setPadding(0, Dimens.dp(controller.service, 8), 0, Dimens.dp(controller.service, 4));
                            // The sentence sits in a ScrollView, so long text scrolls inside the
                            // card and does not push the buttons out of it.
                            ScrollView scroll = new ScrollView(controller.service);
                            scroll.addView(message);
                            scroll.setVerticalScrollBarEnabled(false);
                            card.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            TextView hint = new TextView(controller.service);
                            hint.setText(LocaleUtils.getString(controller.service, 2131624152));
                            hint.setTextSize(12.0F);
                            hint.setTextColor(palette.hintColor);
                            hint.setLineSpacing(0.0F, 1.2F);
                            hint.setPadding(0, 0, 0, Dimens.dp(controller.service, 10));
                            card.addView(hint);
                            // buttons ignore taps until this moment
                            long enableAt = SystemClock.uptimeMillis() + 600L;
                            // Collects every guarded button so they can be dimmed together and
                            // restored after the tap delay.
                            ArrayList<GuardedTextView> buttons = new ArrayList<>();
                            // A visual scope means an alternative choice is offered. Remembering
                            // is offered only without a scope and when the request allows rounds.
                            // noChoices means no app packages are listed.
                            boolean hasAlternative = request.visualScope != null;
                            boolean offerRemember = !hasAlternative && request.allowRound;
                            boolean noChoices = request.appPackages.isEmpty();
                            GuardedTextView primary = new GuardedTextView(controller, controller.service, enableAt);
                            PhoneA11yService service = controller.service;
                            int textId;
                            // The primary label is the alternative text when a scope exists;
                            // otherwise it is one of two labels chosen by whether app packages are
                            // empty. The same two labels can reappear on the secondary button.
                            if (hasAlternative) {
                                textId = 2131624312;
                            } else if (noChoices) {
                                textId = 2131624091;
                            } else {
                                textId = 2131624092;
                            }
                            primary.setText(LocaleUtils.getString(service, textId));
                            controller.stylePanelButton(primary, palette.accentColor, palette.onAccent, palette);
                            primary.setOnClickListener(new PrimaryClickListener(hasAlternative, noChoices, callback, controller));
                            buttons.add(primary);
                            LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(-1, Dimens.dp(controller.service, 46));
                            primaryParams.bottomMargin = Dimens.dp(controller.service, 8);
                            card.addView(primary, primaryParams);
                            // The dismiss button comes from createButton with a DismissAction and
                            // is restyled below with an outlined ripple background.
                            View dismiss = controller.createButton(LocaleUtils.getString(controller.service, 2131624104),
                                    palette.textPrimary, palette, new DismissAction(0, callback, controller));
                            ColorStateList rippleColor = ColorStateList.valueOf(palette.rippleColor);
                            GradientDrawable outline = new GradientDrawable();
                            PhoneA11yService outlineService = controller.service;
                            outline.setCornerRadius(Dimens.dp(outlineService, 14));
                            outline.setStroke(Dimens.dp(outlineService, 1), palette.dividerColor);
                            // A transparent fill leaves only the 1 dp divider-colored outline
                            // visible under the ripple.
                            outline.setColor(0);
                            dismiss.setBackground(new RippleDrawable(rippleColor, outline, null));
                            // Since && binds before ||, a secondary button appears when there is a
                            // visual scope, or when remembering is offered and no packages are
                            // listed. For example, with no scope, allowRound true and empty
                            // packages, the primary shows the no-choices label and the secondary
                            // shows the other one. A non-empty package list gives the primary plus
                            // a full-width dismiss.
                            if (offerRemember && noChoices || hasAlternative) {
                                GuardedTextView secondary = new GuardedTextView(controller, controller.service, enableAt);
                                // Without offerRemember, this line is reached only because a scope
                                // exists, and the secondary then takes the no-choices label.
                                secondary.setText(LocaleUtils.getString(controller.service, offerRemember ? 2131624092 : 2131624091));
                                controller.stylePanelButton(secondary, palette.surfaceColor, palette.textPrimary, palette);
                                secondary.setOnClickListener(new SecondaryClickListener(offerRemember, callback, controller));
                                buttons.add(secondary);
                                LinearLayout row = new LinearLayout(controller.service);
                                row.setGravity(Gravity.CENTER_VERTICAL);
                                row.addView(secondary, new LinearLayout.LayoutParams(0, Dimens.dp(controller.service, 46), 1.0F));
                                // Dismiss shares the row with the secondary at equal weight,
                                // separated by an 8 dp start margin.
                                ViewGroup.MarginLayoutParams dismissParams = new LinearLayout.LayoutParams(0,
                                        Dimens.dp(controller.service, 46), 1.0F);
                                dismissParams.setMarginStart(Dimens.dp(controller.service, 8));
                                row.addView(dismiss, dismissParams);
                                card.addView(row);
                            } else {
                                card.addView(dismiss, new LinearLayout.LayoutParams(-1, Dimens.dp(controller.service, 46)));
                            }
                            root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            // Each guarded button starts at half alpha. The runnable posted next
                            // restores them after the same 600 ms during which taps are ignored.
                            int size = buttons.size();
                            int index = 0;
                            while (index < size) {
                                GuardedTextView button = buttons.get(index);
                                index++;
                                button.setAlpha(0.5F);
                            }
                            controller.mainHandler.postDelayed(new AlphaRestoreRunnable(0, buttons), 600L);
                            CountdownTicker countdownTask = new CountdownTicker(deadline, countdown, controller, callback, 0);
                            controller.applyOverlayVisibility(root);
                            // The window parameters and the card position are set up before the
                            // window is added.
                            WindowManager.LayoutParams windowParams = controller.buildOverlayParams(false);
                            controller.positionCard(root, windowParams, false);
                            // If the window cannot be added, the method returns false and no
                            // overlay state has been changed.
                            if (controller.addViewSafely(root, windowParams)) {
                                // the request may have been answered while the window was being added
                                if (callback.result == null) {
                                    // Overlay state is set only here, after the window exists and
                                    // the request is still open, so a failed or late add leaves no
                                    // pending confirm behind.
                                    controller.confirmOverlay = new AppDispatcher(root, windowParams, countdownTask, 13);
                                    root.addOnLayoutChangeListener(controller.layoutChangeListener);
                                    controller.pendingConfirmResult = callback;
                                    // The ticker is run once directly, after the window is
                                    // attached and the confirm is registered.
                                    countdownTask.run();
                                    controller.animateIn(root);
                                    controller.updateState(HandoffState.CONFIRM);
                                    controller.refreshStatus(true);
                                    shown = true;
                                } else {
                                    // The request was answered while the window was being added,
                                    // so the window is removed and nothing is registered.
                                    controller.removeViewSafely(root);
                                    shown = false;
                                }
                            } else {
                                shown = false;
                            }
                        } else {
                            shown = false;
                        }
                        return shown;
                    }
                // Runs the task on the calling thread and wraps its value, or any throwable, into
                // a result. Delivery to the callback is then posted to the runner's main handler,
                // so the callback runs on that handler's thread even when the task failed.
                case 8:
                    {
                        kotlin.jvm.functions.Function0 task = (kotlin.jvm.functions.Function0) first;
                        DiagnosticsPlugin runner = (DiagnosticsPlugin) second;
                        ResultCallback5 callback = (ResultCallback5) third;
                        Object outcome;
                        try {
                            outcome = Result.constructor_impl(task.invoke());
                        } catch (Throwable e) {
                            outcome = Failures.createFailure(e);
                        }
                        runner.mainHandler.post(new ResultDelivery(outcome, callback, 1));
                        return Unit.INSTANCE;
                    }
                // Reads a process output stream line by line until it ends, logging each line with
                // the tag and a redacted copy. Lines also go to onOutputLine, but only until the
                // runner is ready. The reader is closed both at the end and on failure.
                case 9:
                    {
                        Closeable reader = (BufferedReader) first;
                        RuntimeLauncher runner = (RuntimeLauncher) second;
                        String tag = (String) third;
                        // One redactor is created per stream and used for all of its lines.
                        LineRedactor redactor = new LineRedactor();
                        try {
                            try {
                                kotlin.sequences.Sequence lines = kotlin.io.TextStreamsKt.lineSequence((BufferedReader) reader);
                                for (Iterator iterator = kotlin.sequences.SequencesKt.asIterable(lines).iterator(); iterator.hasNext();) {
                                    String line = (String) iterator.next();
                                    runner.log.log(line, tag, redactor.redactLine(line));
                                    // The ready flag is checked on every line, so once the runner
                                    // is ready, later lines are only logged.
                                    if (!runner.ready) {
                                        runner.onOutputLine(line);
                                    }
                                }
                            } catch (Throwable e) {
                                // On a read failure, the reader is closed with that failure passed
                                // along and the failure is rethrown. An Exception is then
                                // swallowed by the outer catch, while an Error still leaves
                                // invoke.
                                Closeables2.closeFinally(reader, e);
                                throw e;
                            }
                            reader.close();
                        } catch (Exception e) {
                            // reading ends quietly when the stream fails or is closed
                        }
                        return Unit.INSTANCE;
                    }
                case 10:
                    {
                        RuntimeLauncher runner = (RuntimeLauncher) first;
                        String launchId = (String) second;
                        String launchToken = (String) third;
                        // The 90000 ms deadline is measured on the wall clock, so a clock change
                        // while waiting can shorten or stretch it.
                        long giveUpAt = System.currentTimeMillis() + 90000L;
                        while (System.currentTimeMillis() < giveUpAt && !runner.stopRequested) {
                            // The process and the port are read again on each pass rather than
                            // captured once.
                            Process process = runner.process;
                            if (process == null || !process.isAlive()) {
                                break;
                            }
                            int port = runner.port;
                            boolean connected;
                            try {
                                // Each probe opens a fresh socket with a 500 ms connect timeout
                                // and closes it at once. Any exception counts as not yet
                                // listening, so one pass can take about 750 ms.
                                Socket socket = new Socket();
                                try {
                                    socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
                                } catch (Throwable e) {
                                    Closeables2.closeFinally(socket, e);
                                    throw e;
                                }
                                socket.close();
                                connected = true;
                            } catch (Exception e) {
                                connected = false;
                            }
                            if (connected) {
                                runner.log.onListening(runner, launchId, launchToken);
                                return Unit.INSTANCE;
                            }
                            // An interrupt during the sleep leaves invoke as InterruptedException
                            // through sneakyThrow.
                            Thread.sleep(250L);
                        }
                        // Nothing is reported after a stop request or once the process has exited;
                        // only the timeout with a live process is reported.
                        if (!runner.stopRequested) {
                            Process process = runner.process;
                            if (process != null && process.isAlive()) {
                                runner.onStartFailed("token seen but port " + runner.port + " never accepted connections");
                            }
                        }
                        return Unit.INSTANCE;
                    }
                // Same flow as kind 8: the task runs here and its result is posted to the main
                // handler. Here ResultDelivery also receives the plugin.
                case 11:
                    {
                        Function0 task = (Function0) first;
                        FilesPlugin bridge = (FilesPlugin) second;
                        ResultCallback5 callback = (ResultCallback5) third;
                        Object outcome;
                        try {
                            outcome = Result.constructor_impl(task.invoke());
                        } catch (Throwable e) {
                            outcome = Failures.createFailure(e);
                        }
                        bridge.mainHandler.post(new ResultDelivery(outcome, callback, bridge, 2));
                        return Unit.INSTANCE;
                    }
                // Reports a skill install result to the callback as a map of result, current and
                // reason. current is false when the tracker is no longer current or the reason is
                // stale or cancelled, and in that case the reason sent is always stale. For
                // example, a current tracker with reason cancelled sends current false and reason
                // stale.
                case 12:
                    {
                        TaskControl tracker = (TaskControl) first;
                        SkillInstallResult result = (SkillInstallResult) second;
                        String status = result.reason;
                        Function1 callback = (Function1) third;
                        boolean current = tracker.isCurrent() && !Checks.areEqual(status, "stale")
                                && !Checks.areEqual(status, "cancelled");
                        String value = result.result;
                        ObjectPair resultPair = new ObjectPair("result", value);
                        ObjectPair currentPair = new ObjectPair("current", current);
                        String reason = !current ? "stale" : status;
                        callback.invoke(MapUtils.mapOf(resultPair, currentPair, new ObjectPair("reason", reason)));
                        return Unit.INSTANCE;
                    }
                // Read permission is checked at the moment of the call, and exactly one of the two
                // actions runs.
                case 13:
                    {
                        MediaStorePlugin gate = (MediaStorePlugin) first;
                        GuardedAction onEnabled = (GuardedAction) second;
                        ResultReplyTask onDisabled = (ResultReplyTask) third;
                        if (gate.hasReadPermission()) {
                            onEnabled.invoke();
                        } else {
                            onDisabled.invoke();
                        }
                        return Unit.INSTANCE;
                    }
                // Turns picked URIs into file entries, adds them to the session if the session
                // limits allow, and returns a list of maps with handle, name, bytes and mediaType.
                // A non-content URI, too few or too many files, a known size over the per-file
                // limit or a known total over the session limit each calls Errors.fail with a
                // reason. No entry is added to session.files unless every check passes.
                case 14:
                    {
                        ArrayList uris = (ArrayList) first;
                        PickSession session = (PickSession) second;
                        FilePickerPlugin plugin = (FilePickerPlugin) third;
                        ArrayList picked = new ArrayList<>(CollectionUtils.sizeOrDefault(uris));
                        int count = uris.size();
                        for (int index = 0; index < count; index++) {
                            Uri uri = (Uri) uris.get(index);
                            // Only content URIs are accepted, so a file or web URI fails the whole
                            // pick as unsupported.
                            if (!Checks.areEqual(uri.getScheme(), "content")) {
                                Errors.fail("unsupported URI");
                                return null;
                            }
                            String name = "file";
                            Context context = plugin.context;
                            if (context == null) {
                                Checks.uninitialized("context");
                                throw null;
                            }
                            // The query carries the session's cancellation signal and asks only
                            // for display name and size.
                            Cursor cursor = context.getContentResolver()
                                    .query(uri, new String[]{"_display_name", "_size"}, null, null, null, session.cancellation);
                            Long size;
                            // A null cursor, or one with no rows, leaves the name as file and the
                            // size unknown.
                            if (cursor != null) {
                                try {
                                    if (cursor.moveToFirst()) {
                                        int nameIndex = cursor.getColumnIndex("_display_name");
                                        int sizeIndex = cursor.getColumnIndex("_size");
                                        // getColumnIndex returns -1 for a missing column, and null
                                        // cells are skipped, so either case keeps the default.
                                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                                            name = cursor.getString(nameIndex);
                                        }
                                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                                            long value = cursor.getLong(sizeIndex);
                                            size = value;
                                            // A negative provider size is treated as unknown
                                            // rather than rejected.
                                            if (value < 0L) {
                                                size = null;
                                            }
                                        } else {
                                            size = null;
                                        }
                                    } else {
                                        size = null;
                                    }
                                } catch (Throwable e) {
                                    Closeables2.closeFinally(cursor, e);
                                    throw e;
                                }
                                cursor.close();
                            } else {
                                size = null;
                            }
                            // keep only the last path segment, without control characters, at most 128 chars
                            String afterSlash = StringUtils.substringAfterLast(name, '/', name);
                            String baseName = StringUtils.substringAfterLast(afterSlash, '\\', afterSlash);
                            StringBuilder builder = new StringBuilder();
                            int length = baseName.length();
                            for (int pos = 0; pos < length; pos++) {
                                char c = baseName.charAt(pos);
                                // Characters below space and DEL are dropped, for example tab and
                                // newline.
                                if (c >= ' ' && c != '\u007f') {
                                    builder.append(c);
                                }
                            }
                            String cleaned = builder.toString();
                            int limit = 128;
                            // If cutting at 128 would split a surrogate pair, with a high
                            // surrogate at 127 and a low one at 128, the cut is made at 127 so the
                            // name never ends in half a character.
                            if (cleaned.length() > 128 && Character.isHighSurrogate(cleaned.charAt(127))
                                    && Character.isLowSurrogate(cleaned.charAt(128))) {
                                limit = 127;
                            }
                            String displayName = StringUtils.take(limit, cleaned);
                            // fall back to "file" when no visible character is left
                            int pos = 0;
                            while (true) {
                                if (pos >= displayName.length()) {
                                    displayName = null;
                                    break;
                                }
                                char c = displayName.charAt(pos);
                                if (!(Character.isWhitespace(c) || Character.isSpaceChar(c)) && ('\u007f' > c || c >= '\u00a0') && c != '\ufeff') {
                                    break;
                                }
                                pos++;
                            }
                            if (displayName == null) {
                                displayName = "file";
                            }
                            Context typeContext = plugin.context;
                            if (typeContext == null) {
                                Checks.uninitialized("context");
                                throw null;
                            }
                            String type = typeContext.getContentResolver().getType(uri);
                            if (type != null) {
                                // The type and subtype must each start with a letter or digit and
                                // have at most 64 token characters, with no parameters allowed.
                                // For example, text/plain; charset=utf-8 fails and becomes
                                // application/octet-stream.
                                Pattern pattern = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9!#$&^_.+-]{0,63}/[A-Za-z0-9][A-Za-z0-9!#$&^_.+-]{0,63}$");
                                if (!pattern.matcher(type).matches()) {
                                    type = null;
                                }
                                if (type == null) {
                                    type = "application/octet-stream";
                                }
                            } else {
                                type = "application/octet-stream";
                            }
                            // Each entry gets a fresh handle, which later chunk reads and read
                            // counters are keyed by.
                            picked.add(new FileEntry2(Ids.newHandle(), uri, displayName, size, type));
                        }
                        UploadLimits limits = session.limits;
                        ArrayList sizes = new ArrayList<>(CollectionUtils.sizeOrDefault(picked));
                        for (Object file : picked) {
                            sizes.add(((FileEntry2) file).size);
                        }
                        int fileCount = sizes.size();
                        // The count must lie between 1 and maxFiles, so an empty pick also fails,
                        // as too-many-files.
                        if (1 <= fileCount && fileCount <= limits.maxFiles) {
                            if (!sizes.isEmpty()) {
                                // Unknown sizes pass here; each known size must be between 0 and
                                // maxFileBytes.
                                for (Object entry : sizes) {
                                    Long fileSize = (Long) entry;
                                    if (fileSize != null) {
                                        long maxFileBytes = limits.maxFileBytes;
                                        long value = fileSize;
                                        if (0L <= value && value <= maxFileBytes) {
                                            continue;
                                        }
                                        Errors.fail("too-large");
                                        return null;
                                    }
                                }
                            }
                            // Only known sizes are summed. For example, sizes 10, unknown and 30
                            // give a total of 40, which is checked against maxTotalBytes.
                            ArrayList knownSizes = new ArrayList<>();
                            for (Object entry : sizes) {
                                if (entry != null) {
                                    knownSizes.add(entry);
                                }
                            }
                            long total = 0L;
                            for (Object entry : knownSizes) {
                                total += ((Number) entry).longValue();
                            }
                            if (total <= limits.maxTotalBytes) {
                                // Entries are appended while holding the files list's own monitor,
                                // and only after every limit check has passed.
                                synchronized (session.files) {
                                    session.files.addAll(picked);
                                }
                                ArrayList descriptions = new ArrayList<>(CollectionUtils.sizeOrDefault(picked));
                                for (Object entry : picked) {
                                    FileEntry2 file = (FileEntry2) entry;
                                    ObjectPair[] fields = new ObjectPair[4];
                                    fields[0] = new ObjectPair("handle", file.handle);
                                    fields[1] = new ObjectPair("name", file.name);
                                    // bytes is null for a file whose size is unknown.
                                    fields[2] = new ObjectPair("bytes", file.size);
                                    fields[3] = new ObjectPair("mediaType", file.mime);
                                    descriptions.add(MapUtils.mapOf(fields));
                                }
                                return descriptions;
                            }
                            Errors.fail("too-large");
                        } else {
                            Errors.fail("too-many-files");
                        }
                        return null;
                    }
                // Reads the next chunk of a picked file, opening its stream on first use, and
                // returns a byte array. It returns null when the file was already closed or has
                // just reached its end. Chunk sizes are capped so the per-handle count and the
                // session total never pass maxFileBytes or maxTotalBytes; a read that would pass
                // either fails as too-large.
                case 15:
                    {
                        FileEntry2 file = (FileEntry2) first;
                        FilePickerPlugin plugin = (FilePickerPlugin) second;
                        PickSession session = (PickSession) third;
                        Object chunk = null;
                        if (!file.closed) {
                            FileInputStream stream = file.stream;
                            if (stream == null) {
                                Context context = plugin.context;
                                if (context == null) {
                                    Checks.uninitialized("context");
                                    throw null;
                                }
                                // The descriptor is opened read-only, with the session's
                                // cancellation signal.
                                AssetFileDescriptor descriptor = context.getContentResolver()
                                        .openAssetFileDescriptor(file.uri, "r", session.cancellation);
                                if (descriptor == null) {
                                    Errors.fail("cannot read selected file");
                                    return null;
                                }
                                // If creating the stream throws, the descriptor is closed and the
                                // exception rethrown.
                                try {
                                    stream = descriptor.createInputStream();
                                    // The stream is cached on the entry so later calls continue
                                    // from the same position.
                                    file.stream = stream;
                                } catch (Exception e) {
                                    descriptor.close();
                                    throw e;
                                }
                            }
                            if (session.active) {
                                UploadLimits limits = session.limits;
                                String handle = file.handle;
                                int maxFileBytes = limits.maxFileBytes;
                                Integer alreadyRead = (Integer) ((LinkedHashMap) limits.readByHandle).get(handle);
                                // read no more than either limit still allows, plus one byte to notice an overflow
                                int chunkSize = Math.min(65536,
                                        Math.min(maxFileBytes - (alreadyRead != null ? alreadyRead.intValue() : 0) + 1,
                                                limits.maxTotalBytes - limits.totalRead + 1));
                                // For example, with maxFileBytes 100000, 99990 bytes already read
                                // and plenty of total room, the chunk is min(65536, 11, ...) = 11.
                                // Receiving all 11 bytes proves the file is larger than allowed.
                                byte[] buffer = new byte[chunkSize];
                                int read = stream.read(buffer);
                                // A read that returns zero bytes is not retried; it calls
                                // Errors.fail with empty file chunk.
                                if (read != 0) {
                                    // At end of stream the stream is closed and forgotten and the
                                    // entry is marked closed, so this call and later ones return
                                    // null.
                                    if (read < 0) {
                                        stream.close();
                                        file.stream = null;
                                        file.closed = true;
                                    } else {
                                        UploadLimits currentLimits = session.limits;
                                        String currentHandle = file.handle;
                                        LinkedHashMap readByHandle = (LinkedHashMap) currentLimits.readByHandle;
                                        Integer previous = (Integer) readByHandle.get(currentHandle);
                                        int before = previous != null ? previous.intValue() : 0;
                                        long readBytes = read;
                                        long after = before + readBytes;
                                        // A chunk counts only if both the per-handle and session
                                        // totals stay within their limits. In the example above,
                                        // the 11 bytes read give 100001, over 100000, so the read
                                        // fails as too-large.
                                        if (read >= 0 && after <= currentLimits.maxFileBytes
                                                && currentLimits.totalRead + readBytes <= currentLimits.maxTotalBytes) {
                                            // Counters change only for accepted chunks, and the
                                            // per-handle count is stored as an int.
                                            readByHandle.put(currentHandle, (int) after);
                                            currentLimits.totalRead += read;
                                            // A full buffer is returned as it is; a short read is
                                            // copied to exactly the bytes read.
                                            if (read == chunkSize) {
                                                chunk = buffer;
                                            } else {
                                                chunk = Arrays.copyOf(buffer, read);
                                            }
                                        } else {
                                            Errors.fail("too-large");
                                        }
                                    }
                                } else {
                                    Errors.fail("empty file chunk");
                                }
                            } else {
                                // If the session is no longer active, the stream is closed and the
                                // read is reported as cancelled.
                                stream.close();
                                Errors.fail("cancelled");
                            }
                        }
                        return chunk;
                    }
                // Adds the view to the given WindowManager on the calling thread; any exception
                // from addView propagates through sneakyThrow.
                case 16:
                    ((WindowManager) first).addView((View) second, (WindowManager.LayoutParams) third);
                    return Unit.INSTANCE;
                // Handles one pet menu action, but only while the menu reference is still live; a
                // stale menu does nothing and returns Unit. Each live action first records the
                // current time as activity, and most then dismiss the menu before acting.
                case 17:
                    {
                        TaskRevisionRef menu = (TaskRevisionRef) first;
                        PromptAction action = (PromptAction) second;
                        State session = (State) third;
                        PetOverlayController overlay = PetOverlayController.INSTANCE;
                        if (PetOverlayController.isLive(menu)) {
                            StoreFactory watch = CompanionScreenBridge.storeFactory;
                            PetSettings state = PetOverlayController.settings;
                            state.markActivity(System.currentTimeMillis());
                            switch (action) {
                                case ASK:
                                case NEW_CHAT:
                                    MenuController.dismissMenu();
                                    // Ask and new chat share one path; only NEW_CHAT passes true
                                    // to showAsk.
                                    PetOverlayController.showAsk(action == PromptAction.NEW_CHAT);
                                    break;
                                case SCREENSHOT:
                                    {
                                        // The open menu's slot is looked up and checked again,
                                        // since the menu may have changed since this task was
                                        // created.
                                        TaskRevisionRef current = (TaskRevisionRef) PetOverlayController.viewSlots.get(MenuController.openMenu);
                                        if (!PetOverlayController.isLive(current)) {
                                            break;
                                        }
                                        // The capture gate is the pet's suppressor: it holds the
                                        // request while the shot is taken, and the pet is hidden.
                                        Guard gate = PetOverlayController.suppressor;
                                        ScreenshotRequest capture;
                                        // No capture starts while the suppressor already holds one
                                        // or another screenshot request exists, so repeated taps
                                        // start at most one capture. The new request is stored in
                                        // the gate before anything is hidden.
                                        if (gate.isActive() || ScreenshotCapture.activeRequest != null) {
                                            capture = null;
                                        } else {
                                            capture = new ScreenshotRequest(true);
                                            gate.current = capture;
                                        }
                                        if (capture == null) {
                                            break;
                                        }
                                        // The menu, ask box, hint, choices and bubble are all
                                        // hidden, and the overlay updated, before takeScreenshot
                                        // is called. Any running bubble animation is cancelled
                                        // before the bubble is made invisible.
                                        MenuController.dismissMenu();
                                        PetOverlayController.dismissAsk();
                                        PetWindowManager.setHintVisible(false);
                                        PetOverlayController.dismissChoices(false);
                                        View bubble = PetOverlayController.activeBubble;
                                        if (bubble != null) {
                                            ViewPropertyAnimator animator = bubble.animate();
                                            if (animator != null) {
                                                animator.cancel();
                                            }
                                        }
                                        View hiddenBubble = PetOverlayController.activeBubble;
                                        if (hiddenBubble != null) {
                                            hiddenBubble.setVisibility(View.INVISIBLE);
                                        }
                                        overlay.update();
                                        Context app = PetOverlayController.appContext;
                                        if (app == null) {
                                            Checks.uninitialized("app");
                                            throw null;
                                        }
                                        // The capture request and the menu's slot are passed to
                                        // the completion task.
                                        ScreenshotCapture.takeScreenshot(app, new IconLookupTask(capture, current, 18));
                                        break;
                                    }
                                case STOP:
                                    {
                                        MenuController.dismissMenu();
                                        // With a null session, stop is still sent, with null host
                                        // and sessionId.
                                        String host = session != null ? session.host : null;
                                        ObjectPair hostPair = new ObjectPair("host", host);
                                        Object sessionId = null;
                                        if (session != null) {
                                            sessionId = session.sessionId;
                                        }
                                        PetOverlayController.sendEvent("stop", MapUtils.mapOf(hostPair, new ObjectPair("sessionId", sessionId)),
                                                new CommandCallback(28));
                                        break;
                                    }
                                case SWITCH_HOST:
                                    {
                                        // The host picker is the pet's choice panel over the
                                        // hosts; it takes the menu's window slot.
                                        Context pickerContext = PetOverlayController.overlayContext;
                                        if (pickerContext == null) {
                                            break;
                                        }
                                        WindowManager.LayoutParams params = PetOverlayController.createOverlayParams(0, 0, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                                        // The hosts come from the pet state and fall back to an
                                        // empty list when there is no state.
                                        State active = state.pet;
                                        Iterable hosts = null;
                                        if (active != null) {
                                            hosts = active.hosts;
                                        }
                                        if (hosts == null) {
                                            hosts = EmptyList.INSTANCE;
                                        }
                                        // Each host's label serves as both id and text. The rows
                                        // and entries lists are kept index-aligned for
                                        // HostSelection.
                                        ArrayList<ChoiceItem> rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hosts, 10));
                                        ArrayList<HostEntry> entries = new ArrayList<>();
                                        for (HostEntry entry : (Iterable<HostEntry>) hosts) {
                                            rows.add(new ChoiceItem(entry.label, entry.label, entry.current));
                                            entries.add(entry);
                                        }
                                        MenuController.dismissMenu();
                                        // The MENU window slot is acquired after the menu is
                                        // dismissed. A missing slot or window manager ends the
                                        // action with nothing shown.
                                        TaskRevisionRef pickerSlot = PetOverlayController.windowSlots.acquire(BubbleKind.MENU);
                                        WindowManager manager = PetOverlayController.windowManager;
                                        if (pickerSlot == null || manager == null) {
                                            break;
                                        }
                                        // The panel's theme follows the night-mode bits of the
                                        // picker context's current configuration.
                                        BubbleTheme theme = (pickerContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? BubbleTheme.DARK : BubbleTheme.LIGHT;
                                        ChoicePanel picker = new ChoicePanel(pickerContext, rows, true,
                                                new Palette(theme.surface, theme.outline, theme.text, theme.highlight), theme.highlight,
                                                new HostSelection(pickerSlot, entries, rows));
                                        // If the picker window cannot be shown, the menu stays
                                        // closed and nothing is remembered.
                                        if (!PetOverlayController.layoutChoices(picker, params)
                                                || !PetOverlayController.addOverlay(pickerSlot, picker, manager, params)) {
                                            break;
                                        }
                                        // The panel and its params are recorded, and its timeout
                                        // scheduled, only after the window was added.
                                        PetOverlayController.activePanel = picker;
                                        PetOverlayController.choicePanelParams = params;
                                        PetOverlayController.scheduleChoiceTimeout(pickerSlot);
                                        break;
                                    }
                                case SNOOZE:
                                    MenuController.dismissMenu();
                                    // Snoozing until tomorrow is left to the overlay.
                                    overlay.snoozeUntilTomorrow();
                                    break;
                                case SETTINGS:
                                    MenuController.dismissMenu();
                                    PetOverlayController.settingsPending = true;
                                    // The settings request is sent at once; it stays pending only
                                    // while no channel session can take it.
                                    PetOverlayController.flushOpenSettings();
                                    break;
                                case ROOM:
                                    MenuController.dismissMenu();
                                    // The companion's room is its page in the app.
                                    PetOverlayController.openCompanion();
                                    break;
                                case UNWATCH:
                                    {
                                        MenuController.dismissMenu();
                                        Context app = PetOverlayController.appContext;
                                        if (app == null) {
                                            Checks.uninitialized("app");
                                            throw null;
                                        }
                                        // Watching is disabled through a store opened on the app
                                        // context, then a short toast confirms it.
                                        watch.open(app).disable();
                                        Context toastContext = PetOverlayController.appContext;
                                        if (toastContext == null) {
                                            Checks.uninitialized("app");
                                            throw null;
                                        }
                                        Toast.makeText(toastContext, LocaleUtils.getString(toastContext, 2131624197), 0).show();
                                        break;
                                    }
                                case WATCH:
                                    {
                                        MenuController.dismissMenu();
                                        Context app = PetOverlayController.appContext;
                                        if (app == null) {
                                            Checks.uninitialized("app");
                                            throw null;
                                        }
                                        CompanionScreenSettings controller = watch.open(app);
                                        // The only setting applied is enabled set to true. If
                                        // applySettings returns false, nothing else happens.
                                        Map settings = Collections.singletonMap("enabled", Boolean.TRUE);
                                        if (!controller.applySettings(settings)) {
                                            break;
                                        }
                                        // applySettings has saved the settings; a new enable starts
                                        // unmuted.
                                        controller.clearMute();
                                        // When the accessibility service instance exists, nothing
                                        // more is done here. Otherwise the controller launches if
                                        // it is still the current owner, or else marks projection
                                        // as pending with its enabled value.
                                        if (io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService.instance != null) {
                                            break;
                                        }
                                        if (controller.isCurrentOwner(controller.revision, controller.owner)) {
                                            controller.launch();
                                            break;
                                        }
                                        controller.projectionPending = controller.enabled;
                                        break;
                                    }
                                case TUCK:
                                    MenuController.dismissMenu();
                                    // A dropped bubble marks the hold, which the state pass reads
                                    // as the reason to tuck the companion, animated.
                                    PetOverlayController.dropBubble();
                                    overlay.update();
                                    break;
                                case HIDE_HOUR:
                                    {
                                        MenuController.dismissMenu();
                                        // 3600000 ms is one hour from now on the wall clock,
                                        // followed by a toast.
                                        overlay.snoozeUntil(System.currentTimeMillis() + 3600000L);
                                        Context app = PetOverlayController.appContext;
                                        if (app == null) {
                                            Checks.uninitialized("app");
                                            throw null;
                                        }
                                        Toast.makeText(app, LocaleUtils.getString(app, 2131624189), 0).show();
                                        break;
                                    }
                                // Reached only for an enum constant not handled above.
                                default:
                                    Errors.noWhenBranch();
                                    return null;
                            }
                        }
                        return Unit.INSTANCE;
                    }
                // TCP variant of the bridge loop, which takes its token from the endpoint.
                case 18:
                    ((PhoneBridge) first).acceptLoop((ServerSocket) second, ((PhoneEndpoint) third).token);
                    return Unit.INSTANCE;
                case 19:
                    {
                        PhoneBridge bridge = (PhoneBridge) first;
                        Closeable connection = (Closeable) second;
                        ConnectionInfo info = (ConnectionInfo) third;
                        // putIfAbsent keeps the first info recorded for a connection; a second
                        // call for the same connection changes nothing.
                        bridge.pending.putIfAbsent(connection, info);
                        return Unit.INSTANCE;
                    }
                case 20:
                    return acceptLoop();
                // Same TCP loop as kind 18, but with the token given directly as a String.
                case 21:
                    ((PhoneBridge) first).acceptLoop((ServerSocket) second, (String) third);
                    return Unit.INSTANCE;
                case 22:
                    {
                        Caller caller = (Caller) first;
                        BridgeDispatcher dispatcher = (BridgeDispatcher) second;
                        String body = (String) third;
                        // The body is processed with the elapsed-realtime clock as its start time,
                        // then encoded as JSON and framed with the caller's requestId.
                        String requestId = caller.requestId;
                        return ResponseFraming.frame(ResponseFraming.toJson(dispatcher.processor.process(null, caller, body,
                                SystemClock.elapsedRealtime(), new TimingHook(7))), requestId);
                    }
                case 23:
                    return runDiagnostics();
                case 24:
                    {
                        PhoneRunner runner = (PhoneRunner) first;
                        BridgeDispatcher dispatcher = (BridgeDispatcher) second;
                        RequestNonce nonce = (RequestNonce) third;
                        // The dispatcher and the nonce are paired into one task that the runner
                        // executes, and the runner's result is returned.
                        return runner.run(new PairedTask(dispatcher, nonce, 1));
                    }
                case 25:
                    {
                        RefusalGate gate = (RefusalGate) first;
                        RequestKey key = (RequestKey) second;
                        ServiceHolder holder = (ServiceHolder) third;
                        // The request must be allowed by the gate and the holder must be ready;
                        // isAllowed is evaluated first, and a false result skips the readiness
                        // check.
                        return gate.isAllowed(key) && holder.isReady();
                    }
                case 26:
                    return takePendingRefusal();
                case 27:
                    {
                        RefusalGate gate = (RefusalGate) first;
                        IncomingCall call = (IncomingCall) second;
                        RequestKey key = (RequestKey) third;
                        // Returns whatever the gate's handler produces for this call and key.
                        return gate.handler.handle(call, key);
                    }
                case 28:
                    return routeRequest();
                default:
                    {
                        RefusalGate gate = (RefusalGate) first;
                        Refusal refusal = (Refusal) second;
                        RequestKey key = (RequestKey) third;
                        // The refusal code gets the refused: prefix before lookup. A code with no
                        // matching ErrorCode stores null, which also discards any earlier pending
                        // refusal.
                        String code = "refused:".concat(refusal.code);
                        ErrorCode error = ErrorCodeCompanion.fromString(code);
                        ObjectPair pending = null;
                        if (error != null) {
                            pending = new ObjectPair(key, error);
                        }
                        gate.pendingRefusal = pending;
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Only this line lets checked exceptions thrown by the branches leave invoke, whose
            // signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions that invoke() does not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
