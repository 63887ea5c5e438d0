/*
 * Function1 that, depending on kind, either checks a companion map's scope or hands an address off
 * to a maps app. Kinds 0 and 1 pass a stored map's session id to
 * CompanionMapsPlugin.validateScope. Any other kind, including the 2 set by the four-argument
 * constructor, turns a CompanionMapArgument into a VIEW intent, pins it to a verified component or
 * wraps it in a chooser, rechecks scope, starts it from the activity and reports the outcome as a
 * FailureDetails. The constructors only capture the plugin, activity, task store and target string
 * that invoke uses.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class IntentDispatcher implements Function1 {
    public final int kind;
    public final CompanionTaskStore options;
    public final CompanionMapsPlugin owner;
    public final String target;
    public final Activity activity;

    /**
     * Always builds the dispatching variant, kind 2.
     */
    public IntentDispatcher(CompanionMapsPlugin companionMapsPlugin, Activity activity, CompanionTaskStore companionTaskStore, String str) {
        this.kind = 2;
        this.owner = companionMapsPlugin;
        this.activity = activity;
        this.options = companionTaskStore;
        this.target = str;
    }

    public IntentDispatcher(CompanionTaskStore companionTaskStore, CompanionMapsPlugin companionMapsPlugin, String str, Activity activity, int i) {
        this.kind = i;
        this.options = companionTaskStore;
        this.owner = companionMapsPlugin;
        this.target = str;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        String str = this.target;
        CompanionTaskStore companionTaskStore = this.options;
        Activity activity = this.activity;
        CompanionMapsPlugin companionMapsPlugin = this.owner;
        switch (i) {
            case 0:
                StoredCompanionMap storedMap = (StoredCompanionMap) obj;
                // getClass raises NullPointerException on a null map before its session id is
                // read.
                storedMap.getClass();
                return CompanionMapsPlugin.validateScope(companionMapsPlugin, str, activity, companionTaskStore, storedMap.sourceSessionId);
            // Behaves exactly like kind 0.
            case 1:
                StoredCompanionMap storedMap2 = (StoredCompanionMap) obj;
                storedMap2.getClass();
                return CompanionMapsPlugin.validateScope(companionMapsPlugin, str, activity, companionTaskStore, storedMap2.sourceSessionId);
            default:
                CompanionMapArgument value = (CompanionMapArgument) obj;
                value.getClass();
                AppSupportHelper appSupportHelper = companionMapsPlugin.platform;
                FailureDetails failureDetails = null;
                // platform must be set; throwUninitialized is called first so the failure names
                // the field.
                if (appSupportHelper == null) {
                    Equality.throwUninitialized("platform");
                    throw null;
                }
                // Without an activity nothing is started, and after Logger3.fail the result is
                // null.
                if (activity != null) {
                    CompanionMapTarget companionMapTarget = value.target;
                    String address = value.address;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(MapUris.fromAddress(address)));
                    String targetKind = value.targetKind;
                    // "choice" must arrive without a target, while "selected" and "default" need
                    // one. Any other kind, or a mismatch, goes to Logger3.fail and returns null.
                    if (targetKind.equals("choice")) {
                        if (companionMapTarget != null) {
                            Logger3.fail("Failed requirement.");
                            return failureDetails;
                        }
                    } else {
                        if (!targetKind.equals("selected") && !targetKind.equals("default")) {
                            Logger3.fail("Failed requirement.");
                            return failureDetails;
                        }
                        if (companionMapTarget == null) {
                            Logger3.fail("Required value was null.");
                            return failureDetails;
                        }
                        String str4 = companionMapTarget.activityName;
                        String str5 = companionMapTarget.packageName;
                        ComponentName componentName = new ComponentName(str5, str4);
                        ActivityInfo activityInfo;
                        try {
                            // Looks up the stored component again; a missing package or a denied
                            // lookup is reported as map_target_unavailable instead of throwing.
                            activityInfo = appSupportHelper.context.getPackageManager().getActivityInfo(componentName, 0);
                        } catch (PackageManager.NameNotFoundException | SecurityException unused) {
                            return new FailureDetails("not_dispatched", "waiting", "blocked", "not_performed", "map_target_unavailable");
                        }
                        // The resolved activity must still be the one that was stored
                        if (!appSupportHelper.isExportedAndEnabled(activityInfo) || activityInfo.applicationInfo.uid != companionMapTarget.uid || !Equality.areEqual(activityInfo.packageName, str5) || !Equality.areEqual(activityInfo.name, str4)) {
                            return new FailureDetails("not_dispatched", "waiting", "blocked", "not_performed", "map_target_changed");
                        }
                        // Makes the intent explicit so only the verified activity can receive it.
                        intent.setComponent(componentName);
                    }
                    if (targetKind.equals("choice")) {
                        // The chooser, created without a title, lets the user pick the handler.
                        intent = Intent.createChooser(intent, null);
                    }
                    // Scope is rechecked right before starting, with no session id, and a non-null
                    // reason blocks the dispatch.
                    String validateScope = CompanionMapsPlugin.validateScope(companionMapsPlugin, str, activity, companionTaskStore, null);
                    if (validateScope != null) {
                        failureDetails = new FailureDetails("not_dispatched", "waiting", "blocked", "not_performed", validateScope);
                    } else {
                        try {
                            activity.startActivity(intent);
                            // failureDetails also carries success: a chooser is reported as shown
                            // but unconfirmed, a direct start as dispatched and done.
                            failureDetails = targetKind.equals("choice")
                                    ? new FailureDetails("chooser_shown", "waiting", "returned", "unknown", "map_target_choice")
                                    : new FailureDetails("handoff_dispatched", "done", "returned", "succeeded", null);
                        } catch (ActivityNotFoundException unused2) {
                            failureDetails = new FailureDetails("not_dispatched", "failed", "failed", "not_performed", "map_handler_unavailable");
                        } catch (SecurityException unused3) {
                            failureDetails = new FailureDetails("not_dispatched", "failed", "failed", "not_performed", "map_system_denied");
                        } catch (RuntimeException unused4) {
                            // This catch comes after its subclasses ActivityNotFoundException and
                            // SecurityException so they keep their own reasons; any other runtime
                            // failure leaves the hand-off outcome unknown.
                            failureDetails = new FailureDetails("handoff_unconfirmed", "unknown", "failed", "unknown", "map_handoff_unconfirmed");
                        }
                    }
                } else {
                    Logger3.fail("Required value was null.");
                }
                return failureDetails;
        }
    }
}
