package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/** Asked with each page's package while collect scrolls: a page the policy may not read stores its refusal (first wins) and ends the collect. */
public final class CollectPageCheck implements Function1 {
    private final String foreground;
    private final PhoneActionExecutor executor;
    private final AtomicReference reference;

    public CollectPageCheck(String foreground, PhoneActionExecutor executor, AtomicReference reference) {
        this.foreground = foreground;
        this.executor = executor;
        this.reference = reference;
    }

    @Override
    public Object invoke(Object page) {
        String packageName = page != null ? (String) page : foreground;
        Refusal refusal = executor.policyEngine.checkReadable(packageName, null);
        if (refusal != null) {
            while (!reference.compareAndSet(null, refusal) && reference.get() == null) {}
        }
        return reference.get() == null;
    }
}
