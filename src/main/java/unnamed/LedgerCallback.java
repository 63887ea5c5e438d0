package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two steps the engine runs against its ledger. Kind 2 is the check a launch runs under the
 * ledger's lock just before it starts: the app asked for, the handler app and the launch's target
 * package must all still pass the own-app check; the first refusal is stored (first wins) and the
 * launch does not start. Kind 3 runs under the lock while the call's token is current: it takes
 * the user's interjections queued during the call for the reply.
 */
public final class LedgerCallback implements Function0 {
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final PhoneActionExecutor executor;
    private final int kind;

    /** Kind 2: the app asked for, the handler app, the launch and the refusal reference. */
    public LedgerCallback(AppInfo app, AppInfo handlerApp, TargetIntent launch, AtomicReference reference,
            PhoneActionExecutor executor, int kind) {
        this.first = app;
        this.second = handlerApp;
        this.third = launch;
        this.fourth = reference;
        this.executor = executor;
        this.kind = kind;
    }

    /** Kind 3: the reply's spec, the token, the tool and the holder of the interjections. */
    public LedgerCallback(OptionSpec spec, PhoneActionExecutor executor, TaskOwner token, String tool, FlowSource interjections,
            int kind) {
        this.first = spec;
        this.second = token;
        this.third = tool;
        this.fourth = interjections;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            OperationLockManager ledger = executor.actionLedger;
            if (!ledger.queue.isEmpty()) {
                ((FlowSource) fourth).value = new ArrayList(ledger.queue);
                ledger.queue.clear();
            }
            return Unit.INSTANCE;
        }
        AtomicReference reference = (AtomicReference) fourth;
        GestureTarExtractor engine = executor.policyEngine;
        for (Object app : new Object[]{first, second}) {
            if (app != null && reference.get() == null) {
                AppInfo info = (AppInfo) app;
                Refusal refusal = engine.checkOwnApp(info.identity.packageName, info.label);
                if (refusal != null) {
                    while (!reference.compareAndSet(null, refusal) && reference.get() == null) {}
                }
            }
        }
        String target = ((TargetIntent) third).getTargetPackage();
        if (target != null && reference.get() == null) {
            Refusal refusal = engine.checkOwnApp(target, null);
            if (refusal != null) {
                while (!reference.compareAndSet(null, refusal) && reference.get() == null) {}
            }
        }
        return reference.get() == null;
    }
}
