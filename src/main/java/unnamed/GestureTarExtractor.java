package unnamed;

import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * The phone engine's policy engine: what the user's phone policies (setPolicies) allow on which
 * app, read through policiesRef each time so that a change applies at once. It refuses the app's
 * own screens (unless unlocked), the packages the user denies, and typing into secret fields
 * (unless unlocked); it asks the user, through the gate, before every write in the packages listed
 * for it (except those always allowed; task mode offers to allow them for the rest of the task),
 * and before long presses and swipes at screenshot coordinates; always mode waives the asking.
 * Grants live on the ledger for the task: the task's as its flag, a screenshot's as the screen's
 * pending mark.
 * As a prompt manager's registry it holds the prompt a task waits on, while one is shown: handler
 * holds its PendingRequest, read and changed under guardState; a task that stops cancels it
 * (TaskCommandHandler kind 5).
 */
public final class GestureTarExtractor {
    public final Object guardState = new Object();
    public Object handler;
    public Function0 policiesRef;
    public Object ledger;
    public Function0 gateRef;
    public String ownPackage;
    public Object strings;

    private PhonePolicies policies() {
        PhonePolicies current = (PhonePolicies) policiesRef.invoke();
        return current != null ? current : new PhonePolicies();
    }

    private StatsTimer texts() {
        return (StatsTimer) strings;
    }

    /** The user chose never to be asked (always mode). */
    public static boolean isWaived(GestureTarExtractor engine) {
        return engine.policies().confirmMode == ApprovalMode.ALWAYS;
    }

    /** Refuses the app's own screens unless unlocked, and the packages the user denies. */
    public final Refusal checkOwnApp(String packageName, String appLabel) {
        if (packageName == null) {
            return null;
        }
        PhonePolicies policies = policies();
        String name = appLabel != null ? appLabel : packageName;
        if (packageName.equals(ownPackage) && !policies.unlocks.ownApp) {
            return new Refusal("own-app", "\u4e0d\u80fd\u64cd\u4f5c DSH \u81ea\u5df1\u7684\u754c\u9762\u3002\u76f4\u63a5\u5728\u56de\u590d\u91cc\u544a\u8bc9\u7528\u6237\u8981\u505a\u4ec0\u4e48\u3002");
        }
        if (policies.denyPackages.contains(packageName)) {
            return new Refusal("denied", "\u7528\u6237\u7684\u624b\u673a\u64cd\u63a7\u7b56\u7565\u7981\u6b62 DSH \u64cd\u4f5c\u300c" + name + "\u300d\uff0c\u6ca1\u6709\u6267\u884c\u3002");
        }
        return null;
    }

    /** What may not be acted on may not be read either. */
    public final Refusal checkReadable(String packageName, String appLabel) {
        return checkOwnApp(packageName, appLabel);
    }

    /** The first refusal among the packages a read went through. */
    public final Refusal checkPackages(PhonePolicies policy, Set packages) {
        for (Object packageName : packages) {
            Refusal refusal = packageName instanceof String ? checkReadable((String) packageName, null) : null;
            if (refusal != null) {
                return refusal;
            }
        }
        return null;
    }

    /**
     * The snapshot itself when every package it was read from may be read; otherwise a blocked
     * copy (hidden) that keeps only the screen id and the app, without text or image.
     */
    public final ScreenSnapshot redact(ScreenSnapshot snapshot, PhonePolicies policy) {
        Refusal refusal = checkReadable(snapshot.packageName, snapshot.appLabel);
        if (refusal == null) {
            refusal = checkPackages(policy, snapshot.readPackages);
        }
        if (refusal == null) {
            return snapshot;
        }
        String app = snapshot.appLabel != null ? snapshot.appLabel : snapshot.packageName;
        return new ScreenSnapshot(snapshot.id, "\u5c4f\u5e55 " + snapshot.id + (app != null ? " \u00b7 " + app : ""),
                snapshot.appLabel, snapshot.packageName, false, false, null, null, snapshot.readPackages, null,
                snapshot.imageReadPackages, true);
    }

    /** A confirmation with the user's sentence for a package (no screenshot grant). */
    public final Verdict confirmation(String sentence, String packageName, String appLabel, String reason) {
        return new Confirmation(new ConfirmRequest(sentence, appLabel, packageName, false, 0L, null, null, null, 464),
                packageName, reason, appLabel);
    }

    public static Verdict decideGateDefaults(GestureTarExtractor engine, ActionKind kind, TextSource target,
            String packageName, String appLabel, String text, ObjectPair point, TapGesture gesture, AppState screen,
            TargetCoordinates coordinates, int mask) {
        return engine.decideGate(kind, target, packageName, appLabel, text, false, point, gesture, screen, coordinates);
    }

    /** The verdict on one gesture; see the class comment for the rules, in their order. */
    public final Verdict decideGate(ActionKind kind, TextSource target, String packageName, String appLabel, String text,
            boolean submit, ObjectPair point, TapGesture gesture, AppState screen, TargetCoordinates coordinates) {
        Refusal refusal = checkOwnApp(packageName, appLabel);
        if (refusal != null) {
            return refusal;
        }
        PhonePolicies policies = policies();
        if (kind == ActionKind.TYPE && TextSafety.isSecretField(target) && !policies.unlocks.secretFields) {
            return new Refusal("secret-field", "\u8fd9\u662f\u5bc6\u7801\u3001\u9a8c\u8bc1\u7801\u6216\u652f\u4ed8\u6846\uff0cDSH \u4e0d\u4ee3\u8f93\u5165\uff1b\u8bf7 handoff \u4ea4\u7ed9\u7528\u6237\u3002");
        }
        if (kind == ActionKind.TAP_XY && gesture != null && gesture.gesture != GestureType.TAP) {
            String sentence = gesture.gesture == GestureType.SWIPE
                    ? texts().format("phone_confirm_coordinate_swipe", "\u6ed1\u52a8\u5c4f\u5e55\u5750\u6807 (%1$d, %2$d) \u2192 (%3$d, %4$d)\uff1f",
                            gesture.x, gesture.y, gesture.x2, gesture.y2)
                    : texts().format("phone_confirm_coordinate_long", "\u957f\u6309\u5c4f\u5e55\u5750\u6807 (%1$d, %2$d)\uff1f", gesture.x, gesture.y);
            return confirmation(sentence, packageName, appLabel, "tap_xy");
        }
        if (policies.confirmMode == ApprovalMode.ALWAYS) {
            return NoVerdict.INSTANCE;
        }
        if (packageName == null || !policies.confirmEveryWritePackages.contains(packageName)
                || policies.alwaysAllowEnabled && policies.alwaysAllowPackages.contains(packageName)) {
            return NoVerdict.INSTANCE;
        }
        boolean forTask = policies.confirmMode == ApprovalMode.TASK;
        if (forTask) {
            OperationLockManager owner = (OperationLockManager) ledger;
            synchronized (owner.lock) {
                if (owner.flagged) {
                    return NoVerdict.INSTANCE;
                }
            }
        }
        String sentence;
        switch (kind) {
            case TYPE:
                sentence = submit ? texts().format("phone_confirm_submit", "\u8f93\u5165\u5e76\u63d0\u4ea4\uff1f")
                        : texts().format("phone_confirm_type", "\u8f93\u5165\u6587\u5b57\uff1f");
                break;
            case LONG_TAP:
                sentence = texts().format("phone_confirm_long_tap", "\u957f\u6309\uff1f");
                break;
            case SCROLL:
                sentence = texts().format("phone_confirm_scroll", "\u6eda\u52a8\uff1f");
                break;
            case TAP_XY:
                sentence = texts().format("phone_confirm_tap_xy", "\u70b9\u5c4f\u5e55\u5750\u6807\uff1f");
                break;
            case KEY:
                sentence = texts().format("phone_confirm_key", "\u6309\u952e\uff1f");
                break;
            default:
                sentence = texts().format("phone_confirm_tap", "\u70b9\u51fb\uff1f");
                break;
        }
        // In task mode the prompt also offers to allow the writes for the rest of the task.
        return new Confirmation(new ConfirmRequest(sentence, appLabel, packageName, false, 0L, null, null, null, forTask ? 496 : 464),
                packageName, forTask ? "first-task" : "write", appLabel);
    }

    /**
     * Asks the user about a confirmation, through the gate, with the waiter measuring the wait
     * (so it does not count against the tool's time); a refusal is denied with its code and
     * nothing needs nothing. Always mode allows without asking.
     */
    public final PolicyDecision confirm(Verdict verdict, ElapsedTimer waiter, TaskOwner token) {
        if (verdict instanceof Refusal) {
            Refusal refusal = (Refusal) verdict;
            return new Denied(refusal.message, "refused:" + refusal.code);
        }
        if (!(verdict instanceof Confirmation)) {
            return new Allowed("allowed");
        }
        if (isWaived(this)) {
            return new Allowed("allowed");
        }
        Confirmation confirmation = (Confirmation) verdict;
        PhonePromptManager gate = (PhonePromptManager) gateRef.invoke();
        if (gate == null) {
            return new Denied("\u73b0\u5728\u6ca1\u529e\u6cd5\u5411\u7528\u6237\u786e\u8ba4\uff08DSH \u4e0d\u80fd\u53d1\u901a\u77e5\uff0c\u60ac\u6d6e\u6761\u4e5f\u6ca1\u5f00\uff09\uff0c\u6ca1\u6709\u6267\u884c\u3002", "refused:no-gate");
        }
        ConfirmRequest request = ConfirmRequest.copy$default(confirmation.request, null, token, 1);
        PermissionDecision decision = (PermissionDecision) waiter.measure(() -> gate.confirm(request));
        OperationLockManager owner = (OperationLockManager) ledger;
        if (decision == null) {
            decision = PermissionDecision.STOP;
        }
        switch (decision) {
            case ALLOW_ONCE:
                return new Allowed("confirmed");
            case ALLOW_APP_FOR_TASK:
                // Offered in task mode only: the writes are allowed for the rest of the task.
                OperationLockManager.acquireWithSet$default(owner, token, true, null, null, 24);
                return new Allowed("confirmed-task");
            case ALLOW_VISUAL_FOR_TASK:
                VisualScope scope = request.getVisualScope();
                if (scope != null) {
                    synchronized (owner.lock) {
                        if (token.active && owner.isCurrent(token)) {
                            owner.screenPending.put(scope.getScreen(), scope);
                        }
                    }
                }
                return new Allowed("confirmed");
            case TIMEOUT:
                return new Denied("\u7b49\u5f85\u7528\u6237\u786e\u8ba4\u8d85\u65f6\uff0c\u6ca1\u6709\u6267\u884c\u3002\u4e0d\u8981\u81ea\u52a8\u91cd\u8bd5\u3002", "timeout");
            case UNAVAILABLE:
                return new Denied("\u73b0\u5728\u6ca1\u529e\u6cd5\u5411\u7528\u6237\u786e\u8ba4\uff08DSH \u4e0d\u80fd\u53d1\u901a\u77e5\uff0c\u60ac\u6d6e\u6761\u4e5f\u6ca1\u5f00\uff09\uff0c\u6ca1\u6709\u6267\u884c\u3002", "refused:no-gate");
            case STOP:
                owner.setPaused(token, true);
                return new Denied("\u4f60\u505c\u6b62\u4e86\u672c\u8f6e\u624b\u673a\u64cd\u4f5c\uff0c\u672c\u8f6e\u4e0d\u518d\u6267\u884c\u624b\u673a\u52a8\u4f5c\uff1b\u4e0b\u4e00\u8f6e\u4f1a\u6062\u590d\uff0c\u5c4a\u65f6\u4f1a\u91cd\u65b0\u5411\u4f60\u786e\u8ba4\u3002", "stopped");
            default:
                return new Denied("\u7528\u6237\u6ca1\u6709\u540c\u610f\u8fd9\u4e2a\u64cd\u4f5c\uff0c\u6ca1\u6709\u6267\u884c\u3002", "refused:user");
        }
    }
}
