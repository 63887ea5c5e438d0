/*
 * Flutter plugin serving the "dsh/diagnostics" method channel. onAttachedToEngine stores the
 * application context, which the record calls need, and registers this object as the handler. The
 * activity callbacks bind the one ImeMonitor to the current activity and unbind it again.
 * onMethodCall routes each call: record calls pass their arguments to DiagnosticEvidence, while
 * engineLog and info run on a background scheduler. collectSystemIme shows an input-method prompt
 * dialog, and cancelSystemIme cancels the prompt.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;

import java.util.List;
import java.util.Map;

import kotlin.ranges.RangesKt;

/**
 * Plugin for diagnostics.
 */
public final class DiagnosticsPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {
    /**
     * Null until onAttachedToEngine runs; the record calls fail if it is still null.
     */
    public Context context;
    /**
     * One monitor reused across every activity attach and detach.
     */
    public final ImeMonitor systemImeMonitor = new ImeMonitor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        MethodChannel sender = new MethodChannel(binding.binaryMessenger, "dsh/diagnostics");
        sender.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        ImeMonitor imeMonitor = systemImeMonitor;
        // Detaching first drops any earlier activity before the new one is bound. hasFocus is
        // seeded from the window's current focus so collectSystemIme can check it right away.
        imeMonitor.detachActivity();
        imeMonitor.activity = activity;
        imeMonitor.hasFocus = activity.hasWindowFocus();
        activity.getApplication().registerActivityLifecycleCallbacks(imeMonitor);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The monitor is bound again in onReattachedToActivityForConfigChanges.
        systemImeMonitor.detachActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        ImeMonitor imeMonitor = systemImeMonitor;
        imeMonitor.detachActivity();
        imeMonitor.activity = activity;
        imeMonitor.hasFocus = activity.hasWindowFocus();
        activity.getApplication().registerActivityLifecycleCallbacks(imeMonitor);
    }

    @Override
    public void onDetachedFromActivity() {
        systemImeMonitor.detachActivity();
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback5 result) {
        Object arguments = call.arguments;
        ResultCallback5 asyncResult = result;
        switch (call.method) {
            case "recordAppError" -> {
                Object evidenceLock = DiagnosticEvidence.evidenceLock;
                Context context = this.context;
                // Before onAttachedToEngine there is no context, so the call fails instead of
                // reporting.
                if (context == null) {
                    Equality.throwUninitialized("context");
                    throw null;
                }

                // asyncResult is handed to report, so this branch does not answer it itself.
                DiagnosticEvidence.report(context, "appErrors", arguments, asyncResult);
            }
            case "recordVoiceStage" -> {
                Object evidenceLock = DiagnosticEvidence.evidenceLock;
                Context context = this.context;
                if (context == null) {
                    Equality.throwUninitialized("context");
                    throw null;
                }

                DiagnosticEvidence.report(context, "voiceStages", arguments, asyncResult);
            }
            case "engineLog" -> {
                Integer maxBytes = (Integer) call.argument("maxBytes");
                // maxBytes defaults to 524288 and is clamped to 1024–4194304. For example, 100
                // becomes 1024, 10000000 becomes 4194304, and a missing value stays 524288.
                int maxBytes2 = maxBytes != null ? maxBytes : 524288;
                int bytes = RangesKt.coerceIn(maxBytes2, 1024, 4194304);
                DiagnosticsAction action = new DiagnosticsAction(this, bytes, 0);
                BackgroundScheduler.schedule("dsh-diagnostics", new BridgeActionTask(action, this, asyncResult, 8), 23);
            }
            case "info" -> {
                // info follows the same background scheduling path as engineLog.
                TaskRouter action = new TaskRouter(18, this);
                BackgroundScheduler.schedule("dsh-diagnostics", new BridgeActionTask(action, this, asyncResult, 8), 23);
            }
            case "collectSystemIme" -> {
                ImeMonitor imeMonitor = systemImeMonitor;
                // Allows one prompt at a time: a pending or in-flight request makes this call
                // answer at once with a "busy" report.
                if (imeMonitor.pending == null && !imeMonitor.inFlight.get()) {
                    Activity activity = imeMonitor.activity;
                    // Only prompt on the default display of a focused, live activity.
                    if (activity != null && imeMonitor.hasFocus && !activity.isFinishing() && !activity.isDestroyed()) {
                        Display display = activity.getWindow().getDecorView().getDisplay();
                        // Display id 0 is the default display, so activities on secondary displays
                        // get no prompt.
                        if (display != null && display.getDisplayId() == 0) {
                            ImeRequest request = new ImeRequest(asyncResult);
                            // pending is set before the dialog is built, so a second
                            // collectSystemIme already sees "busy".
                            imeMonitor.pending = request;
                            try {
                                // The prompt view receives a time 600 ms after the current elapsed
                                // realtime.
                                ImePromptView promptView = new ImePromptView(activity, SystemClock.elapsedRealtime() + 600L,
                                        new ImeViewCallback(imeMonitor, request, activity));
                                promptView.setText(activity.getString(2131624060));
                                // Converts 24 dp to pixels; at density 2.0 the padding is 48 px on
                                // each side.
                                int padding = (int) (24.0F * promptView.getResources().getDisplayMetrics().density);
                                promptView.setPadding(padding, padding, padding, padding);
                                promptView.setOnClickListener(new ImeClickListener(imeMonitor, request, activity));
                                Dialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle(activity.getString(2131624061))
                                        .setMessage(activity.getString(2131624058))
                                        .setNegativeButton(activity.getString(2131624059),
                                                new ImeDismissListener(imeMonitor, request))
                                        .setView(promptView)
                                        .setOnCancelListener(new ImeCancelListener(imeMonitor, request)).create();
                                // Tapping outside does not close the dialog; only the negative
                                // button, the prompt view or a cancel ends it.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                // Keeps the shown dialog on the request so later handling can
                                // reach it.
                                request.dialog = dialog;
                                return;
                            } catch (Exception e) {
                                List entries = ImeTraceParser.logcatArgs;
                                // If building or showing the dialog throws, the monitor finishes
                                // the pending request with a "cancelled" report.
                                imeMonitor.finish(request, ImeTraceParser.buildReportNow("cancelled"));
                                return;
                            }
                        }
                    }
                    // Reached when there is no activity, or it lacks focus, is finishing or
                    // destroyed, or is not on the default display. The call answers "cancelled"
                    // without setting pending.
                    List entries = ImeTraceParser.logcatArgs;
                    Map map = ImeTraceParser.buildReportNow("cancelled");
                    asyncResult.success(map);
                    return;
                }
                List entries = ImeTraceParser.logcatArgs;
                Map map = ImeTraceParser.buildReportNow("busy");
                asyncResult.success(map);
            }
            case "cancelSystemIme" -> {
                // Cancels through the monitor, then answers null to the caller.
                systemImeMonitor.cancel();
                asyncResult.success(null);
            }
            // Any other method name is answered as not implemented.
            default -> asyncResult.notImplemented();
        }
    }
}
